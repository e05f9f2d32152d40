package com.cyvivio.app.main.market.chart.presenter

import com.cyvivio.app.main.market.quotation.entity.MarketInfo
import com.cyvivio.app.main.market.quotation.entity.SymbolOCTime

/**
 * Finds the minute K-line bar a quote push belongs to. Bars of timePeriod ms are counted in
 * trading minutes from the first session's open, so a 60-minute bar that starts at 11:00 ends at
 * 13:30 when the market breaks from 11:30 to 13:00. A bar is labelled with its end time.
 */
class CalculateKlinePushTime {

    private var sessions: List<Pair<Int, Int>> = emptyList()
    private var pushTime = 0L
    private var lastBarTime = 0L
    private var period = 60_000L
    private var dayStart = 0L

    /** End time (ms) of the bar the push falls in. */
    var klineTime: Long = 0L
        private set

    /** Takes the sessions (minutes of the day) of the trade time, else of the market. */
    fun setOCTime(marketInfo: MarketInfo?, tradeTime: SymbolOCTime?) {
        val list = tradeTime?.ocTimeList?.takeIf { it.isNotEmpty() } ?: marketInfo?.ocTimeList
        sessions = list?.map { it.open to it.close } ?: emptyList()
    }

    /**
     * @param symbolTime  time of the push (ms)
     * @param lastBarTime end time of the last bar held (ms)
     * @param timeMode    the step of the bars' times (60000 for minute bars)
     * @param timePeriod  length of a bar (ms)
     * @param firstOpen   first open of the day in minutes, used without sessions
     */
    fun reset(symbolTime: Long, lastBarTime: Long, timeMode: Long, timePeriod: Long, firstOpen: Int) {
        this.pushTime = symbolTime
        this.lastBarTime = lastBarTime
        this.period = if (timePeriod > 0) timePeriod else timeMode.coerceAtLeast(60_000L)
        val calendar = java.util.Calendar.getInstance()
        calendar.timeInMillis = symbolTime
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0)
        calendar.set(java.util.Calendar.MINUTE, 0)
        calendar.set(java.util.Calendar.SECOND, 0)
        calendar.set(java.util.Calendar.MILLISECOND, 0)
        dayStart = calendar.timeInMillis
        val list = if (sessions.isEmpty()) listOf(firstOpen to 24 * 60) else sessions
        klineTime = barEnd(list)
    }

    private fun barEnd(list: List<Pair<Int, Int>>): Long {
        val periodMinutes = (period / 60_000L).coerceAtLeast(1L)
        // Trading minutes from the first open up to the push (a push at 09:31:20 is in minute 2).
        val pushMinute = ((pushTime - dayStart) / 60_000L).toInt()
        var traded = 0L
        for ((open, close) in list) {
            when {
                pushMinute >= close -> traded += (close - open)
                pushMinute >= open -> {
                    traded += (pushMinute - open + 1)
                    break
                }
                else -> break
            }
        }
        if (traded <= 0) traded = 1
        val barEndTraded = ((traded + periodMinutes - 1) / periodMinutes) * periodMinutes
        // Map the traded-minute count of the bar's end back to a clock minute.
        var remaining = barEndTraded
        for ((open, close) in list) {
            val length = (close - open).toLong()
            if (remaining <= length) return dayStart + (open + remaining) * 60_000L
            remaining -= length
        }
        val last = list.last().second
        return dayStart + last * 60_000L
    }

    /** The push falls in the last bar held. */
    fun isSameTimeKline(): Boolean = klineTime == lastBarTime

    /** The push opens a bar after the last one held. */
    fun isNewTimeKline(): Boolean = klineTime > lastBarTime
}
