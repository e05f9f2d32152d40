/*
 * Supplies the default columns of the warrant and CBBC list through the FastField contract, as a
 * new ArrayList on every call.
 */
package net.valvarex.quote.sdk

/**
 * Default fields of the warrant and CBBC list. Each call returns a new list.
 */
class WarrantBullBearFastField : FastField {
    override fun getFields(): List<Field> {
        // Unlike SpecialWarrantFastField, this list puts identity and price fields first. It
        // leaves out stretchBand, warrantExchangePrice, warrantBreakEvenPrice, strike fields
        // aside, and every name field except name2.
        return arrayListOf(
                Field.exchangeId, Field.marketId, Field.code, Field.name2, Field.dec, Field.symbolFlag,
                Field.price, Field.change, Field.changePct, Field.prevClose, Field.volume, Field.amount,
                Field.strikePrice, Field.strikeRatio, Field.expireDate, Field.subscriptionRate,
                Field.leverageRatio, Field.premium, Field.warrantInMarket, Field.warrantInMarketPercent,
                Field.provisionForBadDebt, Field.lastTradeDay, Field.leverage, Field.delta, Field.breakEven,
                Field.warrantEffLeverageRatio, Field.warrantPriceInOut, Field.warrantDiffRecyclePriceRate,
                Field.inlineUpValue, Field.inlineDownValue, Field.inlineInBound
        )
    }
}
