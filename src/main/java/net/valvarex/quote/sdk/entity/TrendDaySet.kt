/*
 * Wraps a trend response that holds several days. Set-level prices and time are copied as-is, and
 * each day item becomes a TrendDay in source order.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZQuoteTrend

import java.util.ArrayList

import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.Utils

class TrendDaySet(set: DZQuoteTrend) {
    val marketId = set.market_id
    val code = set.code
    val prevClose = set.prev_close
    val prevSettle = set.prev_settle
    val prevReferPrice = set.prev_refer_price
    val time = set.time
    val trendDays = getTrendDayList(set.dataList)
    /**
     * Not taken from the bean. It stays NONE unless assigned after construction, and toString
     * prints it.
     */
    var usTickType: QuoteClient.UsTickType = QuoteClient.UsTickType.NONE

    /**
     * Null or empty days yield the shared emptyList(), so trendDays is never null.
     */
    private fun getTrendDayList(days: MutableList<DZQuoteTrend.DZQuoteTrendDayItem>?): List<TrendDay> {
        if (days == null || days.isEmpty()) {
            return emptyList()
        }
        val list = ArrayList<TrendDay>()
        for (i in days) {
            list.add(TrendDay(i))
        }
        return list
    }

    override fun toString(): String {
        // Shows the market through Utils.getMarketTypeBy(marketId) and prevClose through
        // Utils.formatStringPrice with argument 3.
        return "TrendDaySet[时间：$time, 市场：${Utils.getMarketTypeBy(marketId)}, 代码：$code，分笔类型：${usTickType}, 昨收：${
            Utils.formatStringPrice(prevClose, 3)
        }, $trendDays]"
    }
}
