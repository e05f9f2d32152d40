package com.cyvivio.app.main.market.quotation

import com.cyvivio.app.main.market.chart.helper.TrendHelper
import com.cyvivio.app.main.market.quotation.entity.KlineDataSet
import net.valvarex.quote.chart.layer.CandleLine.CandleLineBean

/**
 * Completes one-minute K-lines with today's trend: the K-line answer may lag behind the trend (its
 * last minutes not yet built) or miss single minutes. Every trend minute that has no candle of
 * its own is added as a one-minute candle built from the trend point; candles the answer has are
 * kept as they are. The result is in time order and re-indexed from 0.
 */
object MinuteKlineSupplementByTrend {

    private const val MINUTE = 60_000L

    @JvmStatic
    fun checkSupplement(kds: KlineDataSet, helper: TrendHelper?): List<CandleLineBean> {
        val klines = kds.klines ?: emptyList<CandleLineBean>()
        val byMinute = java.util.TreeMap<Long, CandleLineBean>()
        for (bean in klines) {
            byMinute[bean.timeMills / MINUTE] = bean
        }
        if (helper != null && helper.size() > 0) {
            val trendCandles = helper.toMinuteCandles()
            // Only the trend's day is supplemented: minutes before the first trend minute stay as
            // the answer gave them.
            for (bean in trendCandles) {
                if (bean.timeMills <= 0) continue
                val key = bean.timeMills / MINUTE
                if (!byMinute.containsKey(key)) {
                    byMinute[key] = bean
                }
            }
        }
        val result = ArrayList<CandleLineBean>(byMinute.size)
        var prevClose = Float.NaN
        for ((index, bean) in byMinute.values.withIndex()) {
            val copy = CandleLineBean(bean)
            copy.index = index
            if (!prevClose.isNaN() && (copy.yesterdayPrice.isNaN() || copy.yesterdayPrice == 0f)) {
                copy.yesterdayPrice = prevClose
            }
            prevClose = copy.closePrice
            result.add(copy)
        }
        return result
    }
}
