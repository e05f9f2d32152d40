/*
 * Keeps the latest quote list per stock key in one concurrent map that every thread shares until
 * clear empties it.
 */
package net.valvarex.quote.sdk

import net.valvarex.quote.sdk.entity.Quotation
import java.util.concurrent.ConcurrentHashMap

/**
 * The latest quote pushes per stock key.
 */
object QuotationCacheUtils {
    private val cache = ConcurrentHashMap<String, MutableList<Quotation>>()

    fun setData(key: String, list: MutableList<Quotation>) {
        // A new list replaces the key's old one whole; nothing is merged.
        cache[key] = list
    }

    fun getData(key: String): MutableList<Quotation>? = cache[key]

    fun clear() = cache.clear()
}
