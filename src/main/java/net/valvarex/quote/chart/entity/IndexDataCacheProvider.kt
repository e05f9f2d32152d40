package net.valvarex.quote.chart.entity

/**
 * A cached row of outside data an index reads by time (seconds): getValue(type) gives the field
 * the index asks for by its type number.
 */
interface IndexDataCacheProvider {
    fun getTimestamp(): Long

    fun getValue(type: Int): Float
}
