/*
 * Lists the quote-table fields in a fixed order, starting with the identity fields exchangeId,
 * marketId and code. Each call builds a new ArrayList that the caller may change.
 */
package net.valvarex.quote.sdk

/**
 * The quote table ([Field.quotationFields]). Each call returns a new list.
 */
class QuotationFastField : FastField {
    override fun getFields(): List<Field> {
        // AllFastField adds this group right after SymbolFastField, so a field both groups hold
        // keeps SymbolFastField's position in the merged list.
        return arrayListOf(
                Field.exchangeId, Field.marketId, Field.code, Field.name2, Field.dec, Field.symbolFlag,
                Field.time, Field.tradeDay, Field.price, Field.change, Field.changePct, Field.open2, Field.close,
                Field.high, Field.low, Field.avg, Field.settle, Field.prevClose, Field.prevSettle,
                Field.prevReferPrice, Field.currentVolume, Field.volume, Field.amount, Field.prevHold, Field.hold,
                Field.volumeRate, Field.strongRate, Field.buyVolume, Field.sellVolume, Field.tradeRate,
                Field.moneyIn, Field.riseRate, Field.sellAmount, Field.buyAmount, Field.tradeCount,
                Field.riseLimit, Field.fallLimit, Field.priceAmplitude, Field.orderRate, Field.orderDiff,
                Field.marketValue, Field.circValue, Field.dayChangeHold, Field.netHold, Field.tradeState,
                Field.quoteState, Field.weekRiseRate, Field.monthRiseRate, Field.yearRiseRate, Field.mainBuy
        )
    }
}
