package net.valvarex.quote.sdk

/**
 * The best bid and ask of an A share ([Field.aBuySellFields1]). Each call returns a new list.
 */
class A1BuySellFastField : FastField {
    override fun getFields(): List<Field> {
        return arrayListOf(
                Field.buyPrice0, Field.buyVolume0, Field.sellPrice0, Field.sellVolume0
        )
    }
}
