package net.valvarex.quote.sdk

/**
 * Ten levels of a Hong Kong stock with brokers ([Field.hkBuySellFields10]). Each call returns a new list.
 */
class HK10BuySellFastField : FastField {
    override fun getFields(): List<Field> {
        return Field.values().filter { isLevel(it, 10) }
    }
}

