package net.valvarex.quote.sdk

/**
 * Five levels of a Hong Kong stock with brokers ([Field.hkBuySellFields5]). Each call returns a new list.
 */
class HK5BuySellFastField : FastField {
    override fun getFields(): List<Field> {
        return Field.values().filter { isLevel(it, 5) }
    }
}

/** Whether field is a live book field (buy_/sell_ price, volume or broker) below level [levels]. */
internal fun isLevel(field: Field, levels: Int): Boolean {
    val key = field.field
    if (!key.startsWith("buy_") && !key.startsWith("sell_")) return false
    val level = key.substringAfterLast('_').toIntOrNull() ?: return false
    return level < levels
}
