package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZTradeTime

/**
 * The trading days and sessions of a market. [currentDay] is the latest day given.
 */
class TradeTime(tradeTime: DZTradeTime) {
    val marketId = tradeTime.market_id
    val tradeTimeId = tradeTime.trade_time_id
    val timeZone: String? = tradeTime.time_zone
    val days: List<TradeDay> = tradeTime.dataList?.map { TradeDay(it) } ?: emptyList()
    val currentDay: TradeDay? = days.lastOrNull()

    class TradeDay(day: DZTradeTime.DZTradeDay) {
        val day: String? = day.day//yyyyMMdd
        val sections: List<Section> = day.sections?.map { Section(it.open ?: "", it.close ?: "") } ?: emptyList()

        override fun toString(): String = "TradeDay[$day, $sections]"
    }

    /** One session; open and close are "yyyy-MM-dd HH:mm:ss". */
    data class Section(val open: String, val close: String)

    override fun toString(): String = "TradeTime[$marketId, $tradeTimeId, $days]"
}
