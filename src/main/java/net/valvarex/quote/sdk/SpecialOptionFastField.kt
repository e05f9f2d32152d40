package net.valvarex.quote.sdk

/**
 * Extra fields of options ([Field.optionFields]). Each call returns a new list.
 */
class SpecialOptionFastField : FastField {
    override fun getFields(): List<Field> {
        return arrayListOf(
                Field.optionMidPrice, Field.optionOptIv, Field.optionContractSize, Field.optionTimeValue,
                Field.optionIntrinsicValue, Field.optionUsEu, Field.optionTotalVolume, Field.delta,
                Field.strikePrice, Field.expireDate
        )
    }
}
