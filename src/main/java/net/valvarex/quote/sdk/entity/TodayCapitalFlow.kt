/*
 * Holds today's in and out amounts per order size, which Gson fills by the SerializedName keys.
 */
package net.valvarex.quote.sdk.entity

import com.google.gson.annotations.SerializedName

/**
 * Today's capital flow of a stock split by order size (amounts in yuan).
 */
class TodayCapitalFlow {
    @SerializedName("Market")
    var marketId: Int = 0
    @SerializedName("Code")
    var code: String? = null
    @SerializedName("SuperIn")
    var superIn: Double = 0.0
    @SerializedName("SuperOut")
    var superOut: Double = 0.0
    @SerializedName("BigIn")
    var bigIn: Double = 0.0
    @SerializedName("BigOut")
    var bigOut: Double = 0.0
    @SerializedName("MidIn")
    var midIn: Double = 0.0
    @SerializedName("MidOut")
    var midOut: Double = 0.0
    @SerializedName("SmallIn")
    var smallIn: Double = 0.0
    @SerializedName("SmallOut")
    var smallOut: Double = 0.0

    /**
     * Worked out on every read. For example, superIn 500, bigIn 300, superOut 200 and bigOut 100
     * give 500. The mid and small buckets are left out.
     */
    val mainNet: Double get() = superIn + bigIn - superOut - bigOut

    override fun toString(): String = "TodayCapitalFlow[$marketId, $code, main=$mainNet]"
}
