package com.cyvivio.app.main.market.viewmodel

import com.cyvivio.app.base.CyvivioApplication
import com.cyvivio.app.main.market.chart.helper.TrendHelper
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.entity.Symbol
import net.valvarex.toolkit.listener.IUpdatable
import net.valvarex.toolkit.log.LogUtils

/**
 * Fetches the intraday trends of the indexes the limit-up page compares, one after the other:
 * it starts with [first], and each answer asks for the next stock of [pendingList] until none is
 * left; then the trends, keyed by each stock's sortId (the curve colour the caller gave it), are
 * posted to the view model's compareTrendList. An empty answer skips that stock; an error ends the
 * chain with what has been collected. [responseStockList] holds the quotes of the compared stocks,
 * which arrive before the first trend.
 */
class CompareIndexTrendsCallback(
    private val pendingList: MutableList<SimpleStock>,
    private val model: RiseLimitViewModel,
    private val trendMap: MutableMap<Int, TrendHelper>,
    first: SimpleStock,
    private val app: CyvivioApplication,
    val responseStockList: List<Symbol>
) : IUpdatable<TrendHelper> {

    private var current: SimpleStock = first

    override fun onUpdateDataList(list: MutableList<TrendHelper>?, code: Int, msg: String?) {
        val helper = list?.firstOrNull()
        if (helper != null) {
            trendMap[current.sortId] = helper
        }
        next()
    }

    override fun onUpdateEmptyList(msg: String?) {
        next()
    }

    override fun onUpdateError(code: Int, msg: String?) {
        LogUtils.DEBUG.e(TAG, "trend of ${current.code} failed: $code $msg")
        model.compareTrendList.postValue(HashMap(trendMap))
    }

    private fun next() {
        if (pendingList.isEmpty()) {
            model.compareTrendList.postValue(HashMap(trendMap))
        } else {
            current = pendingList.removeAt(0)
            model.quotePresenter.requestTrendData(app, current, this)
        }
    }

    companion object {
        private const val TAG = "CompareIndexTrends"
    }
}
