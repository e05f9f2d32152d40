package net.valvarex.quote.sdk

/**
 * Five levels of bid and ask of an A share ([Field.aBuySellFields5]). Each call returns a new list.
 */
class A5BuySellFastField : FastField {
    override fun getFields(): List<Field> {
        return arrayListOf(
                Field.buyPrice0, Field.buyVolume0, Field.buyPrice1, Field.buyVolume1, Field.buyPrice2,
                Field.buyVolume2, Field.buyPrice3, Field.buyVolume3, Field.buyPrice4, Field.buyVolume4,
                Field.sellPrice0, Field.sellVolume0, Field.sellPrice1, Field.sellVolume1, Field.sellPrice2,
                Field.sellVolume2, Field.sellPrice3, Field.sellVolume3, Field.sellPrice4, Field.sellVolume4
        )
    }
}
