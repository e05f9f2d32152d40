package com.cyvivio.app.main.market.chart.handler

import com.cyvivio.app.main.index.IndexCacheUtils
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.common.AppUtil
import com.fx.plusplus.FXValue
import com.fx.plusplus.IndexCallbackHandlerImpl
import org.json.JSONObject

/**
 * Answers the engine's requests for the current stock's quote (function 25) from the symbol
 * saved when the stock was opened: "param" 1 price, 2 previous close, 3 open, 4 high, 5 low,
 * 6 volume, 7 amount, 8 market id.
 */
class CurrentStockSymbolDataHandler(private val marketId: Int?, private val code: String?) : IndexCallbackHandlerImpl() {
    override fun <T> handleIndexCallback(indexName: String?, out: FXValue, funId: Int, jsonParams: JSONObject): Boolean {
        val key = Stocks.getKey(marketId ?: 0, code ?: "")
        val symbol = IndexCacheUtils.getCurrentStockSymbolParams(AppUtil.getApp(), key) ?: return false
        val param = jsonParams.optInt("param")
        if (param == 8) {
            out.vt = FXValue.VT_INT
            out.i = symbol.market
            return true
        }
        val value = when (param) {
            1 -> symbol.price
            2 -> symbol.lastClose
            3 -> symbol.open
            4 -> symbol.high
            5 -> symbol.low
            6 -> symbol.volume
            7 -> symbol.amount
            else -> return false
        }
        if (value.isNaN()) return false
        out.vt = FXValue.VT_FLOAT
        out.f = value.toFloat()
        return true
    }
}
