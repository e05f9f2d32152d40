package com.cyvivio.app.main.market.chart.presenter

import com.cyvivio.app.main.market.chart.helper.TrendHelper
import com.cyvivio.app.main.market.quotation.SimpleStock
import net.valvarex.toolkit.listener.TCallback

/**
 * Fetches the intraday minutes of a stock for its trend indexes.
 */
interface TrendIndexDataProvider {
    fun getTrendDataList(simpleStock: SimpleStock, callback: TCallback<TrendHelper>)
}
