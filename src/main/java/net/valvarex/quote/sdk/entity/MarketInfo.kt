package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZMarketInfo

/**
 * Facts of a market.
 */
class MarketInfo(info: DZMarketInfo) {
    val exchangeId = info.exchange_id
    val marketId = info.market_id
    val symbolType = info.sym_type
    /** The unit volumes are shown in, e.g. 100 shares a lot. */
    val showVolumeUnit = info.show_volume_unit
    val marketName: String? = info.market_name
    val useSettle = info.use_settle
    val tradeTimeId = info.trade_time_id

    override fun toString(): String = "MarketInfo[$exchangeId, $marketId, $marketName, $tradeTimeId]"
}
