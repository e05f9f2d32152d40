package com.cyvivio.app.main.market.chart.widget

/**
 * Takes the data a render draws.
 */
interface RenderDataProvider {
    fun setDataList(list: List<*>)
}
