/*
 * Turns a TrendHelper's minutes into one-minute candles and posts them, with the requested index
 * types, to CalculateIndexThreadManager. The callback hands the results to the listener, but only
 * when that listener is a StockChartDataReceiver. Main and sub requests share withMinutes and
 * post, and differ only in the message code and in how the results are delivered. When the given
 * helper is null or empty, the minutes are fetched from the provider first.
 */
package com.cyvivio.app.main.market.chart.manager

import com.cyvivio.app.main.market.chart.helper.TrendHelper
import com.cyvivio.app.main.market.chart.presenter.CalculateIndexThreadManager
import com.cyvivio.app.main.market.chart.presenter.MessageEx
import com.cyvivio.app.main.market.chart.presenter.OnChartDataUpdateListener
import com.cyvivio.app.main.market.chart.presenter.StockChartDataReceiver
import com.cyvivio.app.main.market.chart.presenter.TrendIndexDataProvider
import com.cyvivio.app.main.market.quotation.SimpleStock
import net.valvarex.quote.chart.NewIndexMathTool
import net.valvarex.toolkit.listener.TCallback

/**
 * Computes the intraday (trend) indexes of a stock over its minutes as one-minute candles, and
 * hands them to the chart's data receiver. Without minutes at hand they are fetched first.
 */
class MinuteIndexManager(private val stock: SimpleStock, private val provider: TrendIndexDataProvider?) {

    /**
     * Results reach this listener only if it also implements StockChartDataReceiver.
     */
    private var listener: OnChartDataUpdateListener? = null

    fun setOnChartDataUpdateListener(listener: OnChartDataUpdateListener?) {
        this.listener = listener
    }

    fun fetchTrendMainIndexData(indexTypes: List<String>, helper: TrendHelper?) {
        // An empty list of index types returns at once, with no fetch and no calculation.
        if (indexTypes.isEmpty()) return
        withMinutes(helper) { minutes -> post(indexTypes, minutes, true) }
    }

    fun fetchTrendSubIndexData(indexTypes: List<String>, helper: TrendHelper?) {
        if (indexTypes.isEmpty()) return
        withMinutes(helper) { minutes -> post(indexTypes, minutes, false) }
    }

    private fun withMinutes(helper: TrendHelper?, block: (TrendHelper) -> Unit) {
        // A helper that already holds minutes is used directly, so no request is made.
        if (helper != null && helper.size() > 0) {
            block(helper)
            return
        }
        // Without a provider nothing happens. A fetched helper is used only when it is non-null
        // and the code is 0; any other result is dropped silently.
        provider?.getTrendDataList(stock, TCallback { data, code, _ ->
            if (data != null && code == 0) block(data)
        })
    }

    private fun post(indexTypes: List<String>, helper: TrendHelper, isMain: Boolean) {
        val what = if (isMain) MessageEx.WHAT_TREND_MAIN else MessageEx.WHAT_TREND_SUB
        // The receiver is captured when the message is posted, so replacing the listener
        // afterwards does not redirect this result.
        val receiver = listener as? StockChartDataReceiver
        // toMinuteCandles builds new beans at this point, so later pushes into the helper do not
        // change this calculation.
        CalculateIndexThreadManager.post(
            MessageEx(
                what, stock.marketId, stock.code, ArrayList(indexTypes), helper.toMinuteCandles(),
                NewIndexMathTool.KLTMinute, null, isMain, true
            ) { _, _, list ->
                if (isMain) {
                    // Main results are delivered as one list, while sub results are handed over
                    // one entry per call.
                    receiver?.updateTrendMainIndex(list)
                } else {
                    list.forEach { receiver?.updateTrendSubIndex(it) }
                }
            }
        )
    }
}
