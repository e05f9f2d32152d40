/*
 * Wraps a DZDealStats bean: the stock key, the trade day and one DealStatistics per price row.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZDealStats
import net.valvarex.quote.sdk.Utils

/**
 * The day's deals of a stock summed per price.
 */
class DealStatisticsSet(stats: DZDealStats) {
    val marketId = stats.market_id
    val code: String? = stats.code
    val tradeDay: String? = stats.trade_day
    /**
     * A null list in the bean becomes an empty list, so this is never null.
     */
    val list: List<DealStatistics> = stats.dataList?.map { DealStatistics(it) } ?: emptyList()

    class DealStatistics(item: DZDealStats.DZDealStatsItem) {
        // Rounded half-up to 5 decimals by Utils.formatPrice, so 10.123456 becomes 10.12346. NaN
        // passes through unchanged.
        val price = Utils.formatPrice(item.price, 5)
        val volume = item.volume
        val buyVolume = item.buy_volume
        val sellVolume = item.sell_volume
        val amount = item.amount
        val count = item.count

        override fun toString(): String = "[$price, $volume, $buyVolume, $sellVolume]"
    }

    override fun toString(): String = "DealStatisticsSet[$marketId, $code, $list]"
}
