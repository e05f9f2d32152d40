/*
 * Holds one subject row that Gson fills from the plugin's JSON by the SerializedName keys. The
 * class is open so it can be subclassed.
 */
package net.valvarex.quote.sdk.entity

import com.google.gson.annotations.SerializedName

/**
 * A bullish subject (a block) of the bullish-subject plugin: its block, rises and counts.
 */
open class BullishStockSubject {
    /**
     * Every field is nullable. A key missing from the JSON keeps its default 0 or null. An
     * explicit JSON null sets null, so readers must handle both cases.
     */
    @SerializedName("BlockID")
    var blockId: Int? = 0
    @SerializedName("BlockMarket")
    var blockMarket: Int? = 0
    @SerializedName("BlockCode")
    var blockCode: String? = null
    @SerializedName("BlockName")
    var blockName: String? = null
    /** 当日涨幅，% */
    @SerializedName("BlockRise")
    var blockRise: Float? = 0f
    /**
     * These are the 3-, 5- and 10-day rises from the BlockRise3, BlockRise5 and BlockRise10 keys.
     */
    @SerializedName("BlockRise3")
    var blockRise3Days: Float? = 0f
    @SerializedName("BlockRise5")
    var blockRise5Days: Float? = 0f
    @SerializedName("BlockRise10")
    var blockRise10Days: Float? = 0f
    /** 本月涨停次数 */
    @SerializedName("StopCountMonth")
    var stopCountMonth: Int? = 0
    /** 当日涨停家数 */
    @SerializedName("StopCountDay")
    var stopCountDay: Int? = 0
    @SerializedName("RiseCount")
    var riseCount: Int? = 0
    @SerializedName("FallCount")
    var fallCount: Int? = 0
    /** 资金净流入 */
    @SerializedName("Captical")
    var captical: Double? = 0.0
    /**
     * The date below is in seconds, so multiply it by 1000L before using it as a Java millisecond
     * time.
     */
    @SerializedName("TotalAmount")
    var totalAmount: Double? = 0.0
    /** 题材时间，秒 */
    @SerializedName("Date")
    var date: Long? = 0L
    @SerializedName("Type")
    var type: Int? = 0
    /** 1 为新题材 */
    @SerializedName("IsNew")
    var isNew: Int? = 0

    /**
     * Shows only the first five fields. The counts, money and date are left out.
     */
    override fun toString(): String = "BullishStockSubject[$blockId, $blockMarket, $blockCode, $blockName, $blockRise]"
}
