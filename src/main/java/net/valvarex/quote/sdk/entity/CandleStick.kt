/*
 * Wraps one kline item. Open, high, low, close and avg pass through Utils.formatPrice with
 * argument 5, and every other field is copied unchanged. prevClose is not filled from the item.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZQuoteKline

import net.valvarex.quote.sdk.Utils

class CandleStick(item: DZQuoteKline.DZQuoteKlineItem) {
    val time = item.time//时间（yyyyMMdd HH:mm:ss）
    val open = formatPrice(item.open)//开
    val high = formatPrice(item.high)//高
    val low = formatPrice(item.low)//低
    val close = formatPrice(item.close)//收
    val volume = item.volume//量
    val amount = item.amount//成交金额
    val tradeDay = item.trade_day//交易日
    val avg = formatPrice(item.avg)//均价
    val hold = item.hold//持仓量
    val tradeRate = item.trade_rate//换手率
    val circCapital = item.circ_capital//流通股本

    /**
     * Stays NaN until assigned after construction. NaN is unequal even to itself, so callers must
     * test it with isNaN().
     */
    var prevClose = Double.NaN//昨收价格：日线用昨天收盘价，周跟月线用上周期的收盘价

    private fun formatPrice(price: Double): Double {
        return Utils.formatPrice(price, 5)
    }

    override fun toString(): String {
        return "CandleStick[$time, $open, $close, $high, $low, $volume, $amount, $tradeDay, $avg, $hold, $tradeRate, $circCapital]"
    }


}
