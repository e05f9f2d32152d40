/*
 * Holds one hot-list row that Gson fills by the SerializedName keys. Keys that are absent leave 0
 * or null.
 */
package net.valvarex.quote.sdk.entity

import com.google.gson.annotations.SerializedName

/**
 * One stock of a hot list.
 */
class HotStock {
    @SerializedName("Type")
    var type: Int = 0
    @SerializedName("Rank")
    var rank: Int = 0
    @SerializedName("Market")
    var marketId: Int = 0
    @SerializedName("Code")
    var code: String? = null
    @SerializedName("Name")
    var name: String? = null
    /** 热度值 */
    @SerializedName("Value")
    var value: Double = 0.0

    /**
     * Leaves value out of the text.
     */
    override fun toString(): String = "HotStock[$type, $rank, $marketId, $code, $name]"
}
