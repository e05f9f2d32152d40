package com.cyvivio.app.main.market.chart.fragment

import com.cyvivio.common.ext.IndexCacheType

/**
 * The K-line chart of the index thermometer (IndexThermometerFragment): a stock chart whose
 * indicators are those of the market-strategy cache (IndexCacheType.BIG_STRATEGY), that may hide
 * its full-screen button, and that tells its owner the day under the cross line (and the last day
 * once the cross line goes away), in milliseconds, so the owner shows that day's strategy reading.
 */
class BigStrategyChartFragment : StockChartFragment() {

    private var callBack: ((Long) -> Unit)? = null

    /** false hides the button that opens the chart in landscape. */
    fun setOpenFullScreenBtn(open: Boolean) {
        isOpenFullScreenBtn = open
    }

    /** Receives the time (ms) of the K-line day the cross line points at. */
    fun setCallBack(callBack: (Long) -> Unit) {
        this.callBack = callBack
    }

    override fun getIndexCacheType(): IndexCacheType {
        return IndexCacheType.BIG_STRATEGY
    }

    override fun updateMoveKLineData(time: Long) {
        super.updateMoveKLineData(time)
        callBack?.invoke(time)
    }
}
