/*
 * Wraps one DZQuoteTrend minute, rounding each price field half-up to 5 decimals, and lets a
 * minute take over another's values in place through copy.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZQuoteTrend

import net.valvarex.quote.sdk.Utils

/**
 * One minute of a trend (minute line).
 */
class Trend(item: DZQuoteTrend.DZQuoteTrendItem) {
    /**
     * A null time becomes "", so time is never null.
     */
    var time: String = item.time ?: ""//时间（yyyy-MM-dd HH:mm:ss），为该分钟的结束时刻
    var tradeDay: String? = item.trade_day
    /**
     * Each price goes through formatPrice. NaN and infinities stay as they are.
     */
    var open = formatPrice(item.open)
    var high = formatPrice(item.high)
    var low = formatPrice(item.low)
    var close = formatPrice(item.close)//该分钟最新价
    var volume = item.volume
    var amount = item.amount
    var avg = formatPrice(item.avg)//均价
    var hold = item.hold
    var tradeRate = item.trade_rate
    var circCapital = item.circ_capital

    /** Takes every value of another minute. */
    fun copy(other: Trend) {
        time = other.time
        tradeDay = other.tradeDay
        open = other.open
        high = other.high
        low = other.low
        close = other.close
        volume = other.volume
        amount = other.amount
        avg = other.avg
        hold = other.hold
        tradeRate = other.tradeRate
        circCapital = other.circCapital
    }

    private fun formatPrice(price: Double): Double = Utils.formatPrice(price, 5)

    override fun toString(): String = "Trend[$time, $open, $high, $low, $close, $volume, $amount, $avg]"
}
