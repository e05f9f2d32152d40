/*
 * Keeps broker-queue lists per stock key in one concurrent map that every caller shares until
 * clear empties it.
 */
package net.valvarex.quote.sdk

import net.valvarex.quote.sdk.entity.BrokerQueue
import java.util.concurrent.ConcurrentHashMap

/**
 * The latest broker-queue pushes per stock key.
 */
object BrokerCacheUtils {
    private val cache = ConcurrentHashMap<String, MutableList<BrokerQueue>>()

    fun setData(map: Map<String, MutableList<BrokerQueue>>) {
        // Keys absent from map keep the lists they already had.
        cache.putAll(map)
    }

    fun getData(key: String): MutableList<BrokerQueue>? = cache[key]

    fun clear() = cache.clear()
}
