package com.cyvivio.common.database.entity

import androidx.room.Entity

/**
 * Financial figures of one stock from the sort service (fields named as the service names them),
 * cached for the chart indicators: circulating market value, net-profit and revenue growth, and
 * the history of the circulating share capital. Values are kept as the service sent them (numbers,
 * or a table for the share history) and stored as JSON.
 */
@Entity(tableName = "index_stock_sort", primaryKeys = ["marketId", "code"])
data class IndexStockSortEntity(
    var marketId: Int = 0,
    var code: String = "",
    var net_profit_yoy: Any? = null,
    var tot_income_yoy: Any? = null,
    var history_float_share: Any? = null,
    var circ_market_value: Any? = null
) {
    /**
     * Whether the entry holds a stock's financial data: it names a stock and carries at least
     * one of growth or share history.
     */
    fun checkSymbols(): Boolean =
        code.isNotEmpty() && (net_profit_yoy != null || tot_income_yoy != null || history_float_share != null)
}
