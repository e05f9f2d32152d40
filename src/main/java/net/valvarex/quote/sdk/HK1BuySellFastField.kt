package net.valvarex.quote.sdk

/**
 * The best bid and ask of a Hong Kong stock with brokers ([Field.hkBuySellFields1]). Each call returns a new list.
 */
class HK1BuySellFastField : FastField {
    override fun getFields(): List<Field> {
        return arrayListOf(
                Field.buyPrice0, Field.buyVolume0, Field.buyBroker0, Field.sellPrice0, Field.sellVolume0,
                Field.sellBroker0
        )
    }
}
