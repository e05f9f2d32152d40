/*
 * Supplies a stock's identity and trading facts through the FastField contract, as a new ArrayList
 * on every call.
 */
package net.valvarex.quote.sdk

/**
 * Basic facts of a stock ([Field.symbolFields]). Each call returns a new list.
 */
class SymbolFastField : FastField {
    override fun getFields(): List<Field> {
        // expireDate, strikePrice and strikeRatio also appear in both warrant field lists, so a
        // merged list holds them twice unless duplicates are removed.
        return arrayListOf(
                Field.exchangeId, Field.marketId, Field.code, Field.tradeCode, Field.name2, Field.shortName,
                Field.traditionalName, Field.traditionalShortName, Field.englishName, Field.englistShortName,
                Field.dec, Field.symbolFlag, Field.tradeTimeId, Field.tradeTimeType, Field.lotSize,
                Field.roundLotSize, Field.minPriceDiff, Field.currencyCode, Field.spreadTableCode, Field.subType,
                Field.otherType, Field.expireDate, Field.strikePrice, Field.strikeRatio, Field.listingDate,
                Field.delistingDate
        )
    }
}
