/*
 * Merges the fields of ten groups into one list by asking each group for a fresh list and adding
 * them, in the order shown, to one set.
 */
package net.valvarex.quote.sdk

/**
 * Every field of the groups ([Field.allFields]). Each call returns a new list.
 */
class AllFastField : FastField {
    override fun getFields(): List<Field> {
        // The LinkedHashSet drops a field that several groups share and keeps the place where that
        // field was first added, so the order of the addAll calls sets the order of the result.
        return LinkedHashSet<Field>().apply {
            addAll(SymbolFastField().fields)
            addAll(QuotationFastField().fields)
            addAll(FinanceFastField().fields)
            addAll(HK10BuySellFastField().fields)
            addAll(SpecialStockFastField().fields)
            addAll(SpecialIndexFastField().fields)
            addAll(SpecialWarrantFastField().fields)
            addAll(SpecialFutureFastField().fields)
            addAll(SpecialOptionFastField().fields)
            addAll(SpecialFundFastField().fields)
        }.toList()
    }
}
