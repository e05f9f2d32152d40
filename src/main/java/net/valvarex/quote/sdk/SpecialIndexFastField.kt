package net.valvarex.quote.sdk

/**
 * Extra fields of indexes ([Field.indexFields]). Each call returns a new list.
 */
class SpecialIndexFastField : FastField {
    override fun getFields(): List<Field> {
        return arrayListOf(
                Field.up, Field.down, Field.even, Field.indexName, Field.indexWeight, Field.indexSp,
                Field.mainFuturesExchangeId, Field.mainFuturesMarketId, Field.mainFuturesCode
        )
    }
}
