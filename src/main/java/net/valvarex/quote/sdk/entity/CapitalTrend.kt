package net.valvarex.quote.sdk.entity

import com.google.gson.annotations.SerializedName

/**
 * One minute of a stock's capital flow line: cumulative net inflows up to [time].
 */
class CapitalTrend {
    /** yyyy-MM-dd HH:mm:ss */
    @SerializedName("Time")
    var time: String? = null
    @SerializedName("Price")
    var price: Double = Double.NaN
    /** 主力（超大单+大单）累计净流入 */
    @SerializedName("MainNet")
    var mainNet: Double = 0.0
    /** 散户（中单+小单）累计净流入 */
    @SerializedName("RetailNet")
    var retailNet: Double = 0.0

    override fun toString(): String = "CapitalTrend[$time, $mainNet, $retailNet]"
}
