/*
 * Supplies the warrant and CBBC fields a quote request asks for, through the FastField contract.
 * getFields builds a new ArrayList on every call, so a caller can change its copy without
 * affecting other callers.
 */
package net.valvarex.quote.sdk

/**
 * Extra fields of warrants and CBBCs ([Field.warrantFields]). Each call returns a new list.
 */
class SpecialWarrantFastField : FastField {
    override fun getFields(): List<Field> {
        // The list keeps this literal order. expireDate, strikePrice and strikeRatio also appear
        // in SymbolFastField.
        return arrayListOf(
                Field.subscriptionRate, Field.leverageRatio, Field.premium, Field.warrantInMarket,
                Field.warrantInMarketPercent, Field.provisionForBadDebt, Field.lastTradeDay, Field.leverage,
                Field.delta, Field.breakEven, Field.stretchBand, Field.warrantExchangePrice,
                Field.warrantBreakEvenPrice, Field.warrantPriceInOut, Field.warrantDiffRecyclePriceRate,
                Field.warrantEffLeverageRatio, Field.inlineUpValue, Field.inlineDownValue, Field.inlineInBound,
                Field.strikePrice, Field.strikeRatio, Field.expireDate
        )
    }
}
