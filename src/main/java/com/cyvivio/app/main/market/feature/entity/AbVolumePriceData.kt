package com.cyvivio.app.main.market.feature.entity

/**
 * One price level of the A/B handicap (a "Data" row of reply 1254): the price, when it last
 * traded ([time] in seconds), and the volume traded there split into active buys, active sells,
 * their total and the part matched neither way. [isSelected] marks the row picked in the list.
 */
class AbVolumePriceData(
    val time: Long = 0L,
    val price: Double = Double.NaN,
    buy: Long = 0L,
    sell: Long = 0L,
    buysell: Long = 0L,
    unmateched: Long = 0L
) {
    val buyNum: Long = buy
    val sellNum: Long = sell
    val buySellNum: Long = buysell
    val otherNum: Long = unmateched

    /** Market of the stock, for the price decimals. */
    var market: Int = 0

    var isSelected: Boolean = false
}
