package com.cyvivio.app.main.market.feature.entity

/**
 * One investment opportunity of the AI strategies (choose_stock/intelligence/get_invest_chance
 * "data" rows): a stock an index type chose, with its name.
 */
data class InvestmentOpportunity(
    var indexType: Int = 0,
    var indexName: String = "",
    var marketId: Int = 0,
    var stockCode: String = "",
    var stockName: String = ""
)
