package net.valvarex.quote.sdk.entity

import com.google.gson.annotations.SerializedName

/**
 * A block (industry, concept or region) a stock belongs to.
 */
class IndustryInfo {
    @SerializedName("BlockID")
    var blockId: Int = 0
    @SerializedName("BlockMarket")
    var blockMarket: Int = 0
    @SerializedName("BlockCode")
    var blockCode: String? = null
    @SerializedName("BlockName")
    var blockName: String? = null
    /** 1 行业，2 概念，3 地区 */
    @SerializedName("Type")
    var type: Int = 0
    @SerializedName("Level")
    var level: Int = 0
    /** 板块涨幅，% */
    @SerializedName("Rise")
    var rise: Double = Double.NaN

    override fun toString(): String = "IndustryInfo[$blockId, $blockCode, $blockName, $type]"
}
