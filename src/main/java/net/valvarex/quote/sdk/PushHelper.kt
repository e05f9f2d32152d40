/*
 * Keeps the id returned by each PushManager subscription so that unsubscribe can cancel every
 * recorded one and then empty the list; binding and unbinding the client go straight to
 * PushManager.
 */
package net.valvarex.quote.sdk

/**
 * 推送辅助类
 */
class PushHelper {
    @JvmField
    val subscribeIds: MutableList<String> = ArrayList()

    fun bindClient(client: QuoteClient) {
        PushManager.bindClient(client)
    }

    fun subscribe(stock: SimpleStock, pushType: QuoteClient.PushType, push: Push?) {
        val id = PushManager.subscribe(
            PushManager.SubscribeInfo(
                stock.marketId,
                stock.code ?: "", pushType, push
            )
        )
        subscribeIds.add(id)
    }

    fun unbindClient() {
        PushManager.unbindClient()
    }

    fun unsubscribe() {
        for (id in subscribeIds) {
            PushManager.unsubscribe(id)
        }
        // Clearing after the loop means a second call sends no unsubscribes for ids already
        // cancelled.
        subscribeIds.clear()
    }

    fun subscribe(stocks: List<SimpleStock>, pushType: QuoteClient.PushType, push: Push?) {
        for (stock in stocks) {
            subscribe(stock, pushType, push)
        }
    }
}
