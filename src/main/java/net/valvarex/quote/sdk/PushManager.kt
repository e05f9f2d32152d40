/*
 * Acts as a single push receiver for the bound QuoteClient. It keeps a reference count per market,
 * code and push type, so the client gets an add-subscription request only on the first subscribe
 * and a remove request only on the last unsubscribe. Incoming broker, quote and tick batches are
 * grouped by item key and matched against live subscriptions by market and code. Each match writes
 * the batch to its cache and hands it to the CodeChangeNotifier listeners. bindClient has to come
 * before subscribe, because addSubscribe sends nothing while no client is bound.
 */
package net.valvarex.quote.sdk

import java.util.Collections
import net.valvarex.quote.sdk.entity.BrokerQueue
import net.valvarex.quote.sdk.entity.Quotation
import net.valvarex.quote.sdk.entity.TickSet
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.listener.KeyMark

object PushManager : NewPush {

    /**
     * The key joins market, code, push type and the listener's hash. For example, market 1, code
     * "A", type t and no push give "1_A_t_null". Different push objects on the same stream
     * therefore get separate keys.
     */
    data class SubscribeInfo(val marketId: Int,
                        val code: String,
                        val pushType: QuoteClient.PushType,
                        val push: Push? = null) : KeyMark {
        override fun getKey(): String {
            return "${marketId}_${code}_${pushType.type}_${push?.hashCode()}"
        }
    }

    private var client: QuoteClient? = null
    /**
     * Maps each full subscription key to its info. Unsubscribing leaves a null value in place
     * rather than removing the entry, and notifyAll skips those nulls.
     */
    private val subscribeMap: MutableMap<String, SubscribeInfo?> = Collections.synchronizedMap(linkedMapOf())
    /**
     * Counts live subscriptions per key with the push part dropped, for example "1_A_t".
     */
    private val subscribeCountMap = linkedMapOf<String, Int>()

    fun bindClient(client: QuoteClient?) {
        this.client = client
        this.client?.addOnPushReceiver(this)
    }

    /**
     * For example, two listeners with keys "1_A_t_11" and "1_A_t_22" share the counter "1_A_t".
     * The first call finds 0, sends the add request and sets the count to 1. The second call only
     * raises it to 2.
     */
    fun subscribe(info: SubscribeInfo): String {
        val key = info.key
        var subSubscribeId = getSubSubscribeId(key)
        var count = subscribeCountMap[subSubscribeId]?:0
        if (count == 0) {
            addSubscribe(info)
        }
        subscribeCountMap[subSubscribeId] = ++count
        subscribeMap[key] = info
        return key
    }

    // Drops the trailing push part of the subscription key, so all listeners of the same market, code and type share one counter
    private fun getSubSubscribeId(subscribeId: String): String {
        val lastIndex = subscribeId.lastIndexOf('_')
        return subscribeId.substring(0, lastIndex)
    }

    fun unsubscribe(info: SubscribeInfo) {
        unsubscribe(info.key)
    }

    /**
     * A count of 2 drops to 1 without any request. At 1 or below, including unknown ids, the count
     * is set to 0. A remove request is sent only if info was stored under this exact key.
     */
    fun unsubscribe(subscribeId: String) {
        var subSubscribeId = getSubSubscribeId(subscribeId)
        var count = subscribeCountMap[subSubscribeId] ?: 0
        if (count <= 1) {
            subscribeCountMap[subSubscribeId] = 0
            val subscribeInfo = subscribeMap[subscribeId]
            subscribeMap[subscribeId] = null
            if (subscribeInfo != null) {
                removeSubscribe(subscribeInfo)
            }
        } else {
            subscribeCountMap[subSubscribeId] = --count
        }
    }

    override fun onBrokerSetPush(list: List<BrokerQueue>?) {
        val pushMap = createBrokerQueuePushMap(list)
        // The whole map goes to the cache and listeners once for each broker subscription.
        notifyAll({ _, info ->
            info.pushType == QuoteClient.PushType.BROKER && pushMap.isNotEmpty()
        }, { _, _ ->
            BrokerCacheUtils.setData(pushMap)
            CodeChangeNotifier.brokerChanges.forEach {
                it.onCodeBrokerChange(pushMap)
            }
        })
    }

    override fun onQuoteListPush(list: List<Quotation>?) {
        val pushMap = createQuotePushMap(list)
        notifyAll({ key, info ->
            info.pushType == QuoteClient.PushType.QUOTE && pushMap[key]?.isNotEmpty() == true
        }, { key, info ->
            pushMap[key]?.let {
                QuotationCacheUtils.setData(key, it)
                // Unlike the tick path, only receivers watching this subscription's market and
                // code are called. A stream with several listeners triggers the cache write and
                // callbacks once per listener.
                CodeChangeNotifier.quoteChanges.filter {
                    it.getMarketId() == info.marketId && it.getCode() == info.code
                }.forEach { receiver ->
                    receiver.onCodeQuoteChange(info.marketId, info.code, it)
                }
            }
        })
    }

    override fun onTickListPush(list: List<TickSet>?) {
        val pushMap = createTickPushMap(list)
        notifyAll({ key, info ->
            (info.pushType == QuoteClient.PushType.TICK || info.pushType == QuoteClient.PushType.TICK_PREV
                    || info.pushType == QuoteClient.PushType.TICK_POST) && pushMap[key]?.isNotEmpty() == true
        }, { key, info ->
            pushMap[key]?.let {
                TickCacheUtils.setData(key, it)
                // Every tick receiver gets each matched batch, whatever market or code it watches.
                CodeChangeNotifier.tickChanges.forEach { receiver ->
                    receiver.onCodeTickChange(info.marketId, info.code, it)
                }
            }
        })
    }

    private fun notifyAll(isNotEmpty: (key: String, info: SubscribeInfo) -> Boolean,
                          notify: (key: String, info: SubscribeInfo) -> Unit) {
        // Iterating a copy taken under the map's lock lets callbacks subscribe or unsubscribe
        // without breaking the loop.
        for ((key, value) in synchronized(subscribeMap) { subscribeMap.entries.toList() }) {
            value ?: continue
            val id = UIUtils.getKey(value.marketId, value.code)
            // Every subscription reaches the callbacks; each callback checks the push type it needs.
            if (isNotEmpty(id, value)) {
                notify(id, value)
            }

        }
    }

    private fun removeSubscribe(info: SubscribeInfo) {
        val params = QuoteClient.PushParams(info.marketId, info.code, arrayListOf(info.pushType))
        client?.requestRemovingSubscriptionPush(arrayListOf(params), object : UpdateAdapter<String>() {
            override fun onUpdateDataList(dataList: MutableList<String>?, position: Int, item: String?) {
            }
        })
    }

    /**
     * The request result is ignored. Without a client nothing is sent, but the counts still
     * change.
     */
    private fun addSubscribe(info: SubscribeInfo) {
        val params = QuoteClient.PushParams(info.marketId, info.code, arrayListOf(info.pushType))
        client?.requestAddingSubscriptionPush(arrayListOf(params), object : UpdateAdapter<String>() {
            override fun onUpdateDataList(dataList: MutableList<String>?, position: Int, item: String?) {
            }
        })
    }

    /**
     * Subscriptions and counts are kept after unbinding.
     */
    fun unbindClient() {
        this.client?.removePushReceiver(this)
        this.client = null
    }

    private fun createBrokerQueuePushMap(list: List<BrokerQueue>?): MutableMap<String, MutableList<BrokerQueue>> {
        return createPushMap(list)
    }

    private fun createQuotePushMap(list: List<Quotation>?): MutableMap<String, MutableList<Quotation>> {
        return createPushMap(list)
    }

    private fun createTickPushMap(list: List<TickSet>?): MutableMap<String, MutableList<TickSet>> {
        return createPushMap(list)
    }

    /**
     * Groups items by their own key, keeping first-seen order. For example, keys A, B, A give
     * {A:[a1,a2], B:[b1]}. A null list gives an empty map, so no subscription matches.
     */
    private fun <T: KeyMark> createPushMap(list: List<T>?): MutableMap<String, MutableList<T>> {
        val pushMap = linkedMapOf<String, MutableList<T>>()
        list?.forEach {
            val key = it.key
            val cacheList = pushMap[key] ?: arrayListOf()
            cacheList.add(it)
            pushMap[key] = cacheList
        }
        return pushMap
    }
}
