package com.cyvivio.app.main.market.chart.handler

import com.cyvivio.app.main.index.IndexCacheUtils
import com.cyvivio.common.AppUtil
import com.fx.plusplus.FXValue
import com.fx.plusplus.IndexCallbackHandlerImpl
import org.json.JSONObject

/**
 * Answers the engine's finance requests (function 2) from the finance figures saved for the
 * current stock: "param" 1 total shares, 2 float shares, 3 earnings per share, 4 net assets per
 * share.
 */
class FinanceDataHandler : IndexCallbackHandlerImpl() {
    override fun <T> handleIndexCallback(indexName: String?, out: FXValue, funId: Int, jsonParams: JSONObject): Boolean {
        val finance = IndexCacheUtils.getIndexFinanceParams(AppUtil.getApp()) ?: return false
        val value = when (jsonParams.optInt("param")) {
            1 -> finance.allCapital
            2 -> finance.circCapital
            3 -> finance.perIncome
            4 -> finance.perPureAsset
            else -> return false
        }
        if (value.isNaN()) return false
        out.vt = FXValue.VT_FLOAT
        out.f = value.toFloat()
        return true
    }
}
