/*
 * Wraps one day of trend data: the day, its prevClose, and one Trend per source item in order.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZQuoteTrend

import java.util.ArrayList

import net.valvarex.quote.sdk.Utils

class TrendDay(day: DZQuoteTrend.DZQuoteTrendDayItem) {
    val day = day.day//交易日（美股为日线间隔）
    var prevClose = day.prev_close//当日昨收
    val trends = getTrends(day.dataList)
    override fun toString(): String {
        return "TrendDay[交易日：$day，当日昨收：${
            Utils.formatStringPrice(prevClose, 3)
        }，分时数据：$trends]"
    }

    /**
     * Always returns a mutable list, including a new empty ArrayList when the input is null or
     * empty.
     */
    private fun getTrends(list: MutableList<DZQuoteTrend.DZQuoteTrendItem>?): MutableList<Trend> {
        if (list == null || list.isEmpty()) {
            return ArrayList()
        }
        val returnList = ArrayList<Trend>()
        for (i in list) {
            returnList.add(Trend(i))
        }
        return returnList
    }
}
