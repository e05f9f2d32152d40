package com.cyvivio.app.main.market.feature.entity

import com.cyvivio.app.main.market.quotation.SimpleStock

/**
 * One row of the abnormal fund list (a "Data" row of reply 1255): the stock, its last price and
 * change in percent, the active buy and sell volumes with their shares in percent, and the net
 * capital flow. The names come afterwards from the quote server.
 */
class AbnormalFundData(
    val id: Long,
    code: String,
    var name: String = "",
    var twname: String = "",
    var commoditycode: String = "",
    market: Int = 0,
    price: Double = Double.NaN,
    rise: Double = Double.NaN,
    buyVol: Long = 0L,
    sellVol: Long = 0L,
    buyRate: Double = Double.NaN,
    sellRate: Double = Double.NaN,
    captical: Double = Double.NaN
) : SimpleStock(market, code) {
    val now: Double = price
    val riselow: Double = rise
    val buyvolume: Double = buyVol.toDouble()
    val sellvolume: Double = sellVol.toDouble()
    val buyrate: Double = buyRate
    val sellrate: Double = sellRate
    val moneyin: Double = captical
}
