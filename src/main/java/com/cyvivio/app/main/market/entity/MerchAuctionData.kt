package com.cyvivio.app.main.market.entity

/**
 * The call auction of a stock before the open: per point (time in seconds) the indicative price,
 * the matched volume and the unmatched volume with its side (1 buy, -1 sell).
 */
class MerchAuctionData {
    var marketId: Int = 0
    var code: String? = null
    var prevClose: Double = Double.NaN
    var list: MutableList<MerchAuctionItem> = mutableListOf()

    class MerchAuctionItem {
        var time: Long = 0
        var price: Double = Double.NaN
        var matchVolume: Double = 0.0
        var unmatchVolume: Double = 0.0
        var direction: Int = 0
    }

    fun isEmpty(): Boolean = list.isEmpty()
}
