package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZBrokerQueue
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.listener.KeyMark

/**
 * The broker queue of a Hong Kong stock: broker ids on the buy and the sell side, in queue order.
 */
class BrokerQueue(queue: DZBrokerQueue) : KeyMark {
    val marketId = queue.market_id
    val code: String? = queue.code
    val time: String? = queue.time
    val buyBrokers: List<Int> = queue.buy_list ?: emptyList()
    val sellBrokers: List<Int> = queue.sell_list ?: emptyList()

    override fun getKey(): String = UIUtils.getKey(marketId, code)

    override fun toString(): String = "BrokerQueue[$marketId, $code, buy=$buyBrokers, sell=$sellBrokers]"
}
