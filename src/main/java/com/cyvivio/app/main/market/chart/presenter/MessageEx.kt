package com.cyvivio.app.main.market.chart.presenter

import com.cyvivio.app.main.market.quotation.entity.Finance
import net.valvarex.quote.chart.IndexTransfer
import net.valvarex.quote.chart.layer.CandleLine

/**
 * One index calculation for the calculate thread: which indexes of which stock, over which
 * candles (or minute candles for trend indexes), and who gets the results.
 */
class MessageEx(
    /** Message id; a later task with the same id cancels the pending one. */
    val what: Int,
    val marketId: Int,
    val code: String,
    val skillList: List<String>,
    val dataList: List<CandleLine.CandleLineBean>,
    /** K-line type of the candles (NewIndexMathTool KLT codes). */
    val indexKlineType: Int,
    val finance: Finance?,
    private val isMain: Boolean,
    private val isTrend: Boolean = false,
    val onResultListener: OnResultListener? = null
) {
    fun interface OnResultListener {
        fun onResult(marketId: Int, code: String, list: List<IndexTransfer>)
    }

    fun isMainSkill(): Boolean = isMain

    fun isTrendSkill(): Boolean = isTrend

    companion object {
        const val WHAT_KLINE_MAIN = 1001
        const val WHAT_KLINE_SUB = 1002
        const val WHAT_TREND_MAIN = 1003
        const val WHAT_TREND_SUB = 1004
    }
}
