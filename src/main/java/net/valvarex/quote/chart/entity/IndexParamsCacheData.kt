package net.valvarex.quote.chart.entity

/**
 * Daily index parameters of a stock from the gateway (core block rank, average rise, limit-up
 * count of its blocks, institution holdings, hot money flows), cached for the indexes that read
 * them. time is in seconds.
 *
 * Types read by indexes: 11 core block rank, 12 average rise, 13 limit-up count, 14 institution
 * holding rate, 15 last year's holding rate, 16 hot money bought, 17 hot money sold, 18 hot money
 * net (bought less sold).
 */
open class IndexParamsCacheData : IndexDataCacheProvider {
    var marketId: Int = 0
    var code: String = ""
    var time: Long = 0
    var coreBlockCount: Int = 0
    var avgRiseRate: Double = 0.0
    var limitUpCount: Int = 0
    var holdRate: Double = 0.0
    var holdRateLast: Double = 0.0
    var hotMoneyNetAmtBuy: Double = 0.0
    var hotMoneyNetAmtSell: Double = 0.0

    override fun getTimestamp(): Long = time

    override fun getValue(type: Int): Float = when (type) {
        11 -> coreBlockCount.toFloat()
        12 -> avgRiseRate.toFloat()
        13 -> limitUpCount.toFloat()
        14 -> holdRate.toFloat()
        15 -> holdRateLast.toFloat()
        16 -> hotMoneyNetAmtBuy.toFloat()
        17 -> hotMoneyNetAmtSell.toFloat()
        18 -> (hotMoneyNetAmtBuy - hotMoneyNetAmtSell).toFloat()
        else -> 0f
    }

    override fun toString(): String {
        return "IndexParamsCacheData(marketId=$marketId, code=$code, time=$time, coreBlockCount=$coreBlockCount, " +
                "avgRiseRate=$avgRiseRate, limitUpCount=$limitUpCount, holdRate=$holdRate, holdRateLast=$holdRateLast, " +
                "hotMoneyNetAmtBuy=$hotMoneyNetAmtBuy, hotMoneyNetAmtSell=$hotMoneyNetAmtSell)"
    }
}
