package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZQuoteTick
import net.valvarex.quote.sdk.Utils
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.listener.KeyMark

/**
 * One tick (deal).
 */
class Tick(item: DZQuoteTick.DZQuoteTickItem) : KeyMark {
    val time: String? = item.time//时间（yyyy-MM-dd HH:mm:ss.SSS）
    /** time in ms; 0 when it cannot be read. */
    val longTime: Long = parseTime(item.time)
    val index = item.index//当日序号
    val flag = item.flag//买卖方向：0 未知，1 买，2 卖
    val price = Utils.formatPrice(item.price, 5)
    val volume = item.volume
    val amount = item.amount
    val hold = item.hold
    val tradeDay: String? = item.trade_day
    val tradeType = item.trade_type

    /** A tick is told apart by its time and index. */
    override fun getKey(): String = "${time}_$index"

    override fun toString(): String = "Tick[$time, $index, $flag, $price, $volume, $amount]"

    private companion object {
        fun parseTime(time: String?): Long {
            if (time.isNullOrEmpty()) return 0L
            val format = if (time.contains('.')) "yyyy-MM-dd HH:mm:ss.SSS" else "yyyy-MM-dd HH:mm:ss"
            return try {
                DateTimeUtils.getTime(time, format)
            } catch (e: Exception) {
                0L
            }
        }
    }
}
