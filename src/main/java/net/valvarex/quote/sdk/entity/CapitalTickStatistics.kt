package net.valvarex.quote.sdk.entity

import com.google.gson.annotations.SerializedName

/**
 * Capital flow of a stock over a period, split by order size (amounts in yuan).
 */
class CapitalTickStatistics {
    @SerializedName("Market")
    var marketId: Int = 0
    @SerializedName("Code")
    var code: String? = null
    @SerializedName("Cycle")
    var cycle: Int = 0
    @SerializedName("SuperBuy")
    var superBuy: Double = 0.0
    @SerializedName("SuperSell")
    var superSell: Double = 0.0
    @SerializedName("BigBuy")
    var bigBuy: Double = 0.0
    @SerializedName("BigSell")
    var bigSell: Double = 0.0
    @SerializedName("MidBuy")
    var midBuy: Double = 0.0
    @SerializedName("MidSell")
    var midSell: Double = 0.0
    @SerializedName("SmallBuy")
    var smallBuy: Double = 0.0
    @SerializedName("SmallSell")
    var smallSell: Double = 0.0

    /** Super and big orders' net inflow. */
    val mainNet: Double get() = superBuy + bigBuy - superSell - bigSell

    override fun toString(): String = "CapitalTickStatistics[$marketId, $code, $cycle, main=$mainNet]"
}
