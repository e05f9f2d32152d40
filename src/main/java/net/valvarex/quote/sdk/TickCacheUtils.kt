/*
 * Keeps one process-wide map from a stock key to its list of tick pushes, which any thread can
 * set, read or clear.
 */
package net.valvarex.quote.sdk

import net.valvarex.quote.sdk.entity.TickSet
import java.util.concurrent.ConcurrentHashMap

/**
 * The latest tick pushes per stock key.
 */
object TickCacheUtils {
    private val cache = ConcurrentHashMap<String, MutableList<TickSet>>()

    fun setData(key: String, list: MutableList<TickSet>) {
        // Replaces any earlier list under the key. The list is stored as passed in, so later
        // changes the caller makes to it show up here.
        cache[key] = list
    }

    fun getData(key: String): MutableList<TickSet>? = cache[key]

    fun clear() = cache.clear()
}
