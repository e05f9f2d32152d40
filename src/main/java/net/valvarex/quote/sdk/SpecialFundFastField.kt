/*
 * A FastField that returns a new list of nine fund-related fields on each call, always in the
 * order listed, for callers that need fund data.
 */
package net.valvarex.quote.sdk

class SpecialFundFastField : FastField {
    override fun getFields(): List<Field> {
        return arrayListOf(
                Field.fundAvgPrice,
                Field.fundAssetSize,
                Field.fundIssueSize,
                Field.fundCurrencyCode,
                Field.fundDivY,
                Field.fundNetValue,
                Field.fundAssetsClass,
                Field.fundAssetsClassTr,
                Field.regularPay
        )
    }
}
