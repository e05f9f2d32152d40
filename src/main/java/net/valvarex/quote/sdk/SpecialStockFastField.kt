package net.valvarex.quote.sdk

/**
 * Extra fields of stocks: auction, circuit breaker, pre- and post-market, connect states ([Field.stockFields]). Each call returns a new list.
 */
class SpecialStockFastField : FastField {
    override fun getFields(): List<Field> {
        return arrayListOf(
                Field.auctionPrice, Field.auctionVolume, Field.auctionNoMatchVolume, Field.auctionRefPrice,
                Field.auctionLowPrice, Field.auctionUpPrice, Field.fuseBeginTime, Field.fuseEndTime,
                Field.fuseRefPrice, Field.fuseLowPrice, Field.fuseUpPrice, Field.prevTime, Field.prevTradeDay,
                Field.prevPrice, Field.prevVolume, Field.prevAmount, Field.prevCurVolume, Field.prevHigh,
                Field.prevLow, Field.postTime, Field.postTradeDay, Field.postPrice, Field.postVolume,
                Field.postAmount, Field.postCurVolume, Field.postHigh, Field.postLow, Field.ggtState,
                Field.sgtState, Field.hgtState
        )
    }
}
