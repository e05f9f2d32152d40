package com.cyvivio.app.main.market.chart.viewmodel

import com.cyvivio.app.main.home.HomeRefreshThread
import com.cyvivio.app.main.market.chart.helper.TrendHelper
import com.cyvivio.app.main.market.entity.MerchAuctionData
import com.cyvivio.app.main.market.quotation.entity.Symbol
import net.valvarex.quote.chart.entity.IndexCacheData

/**
 * The trend-index work ChartViewModel runs on its IO scope.
 */

/** Indexes that are computed over the capital-trend rows, which are fetched first. */
private val CAPITAL_TREND_INDEXES = setOf("主力成本")

/**
 * Computes one trend index that was just chosen: a capital-trend index after its rows arrived,
 * any other at once over the minutes of helper.
 */
internal fun fetchTrendIndexDataTask(
    index: IndexCacheData,
    viewModel: ChartViewModel,
    marketId: Int,
    code: String?,
    helper: TrendHelper?
) {
    val id = index.id ?: return
    if (index.isMainSkill && id in CAPITAL_TREND_INDEXES) {
        viewModel.requestCapitalTrend(marketId, code ?: "", id, helper)
    } else if (index.isMainSkill) {
        viewModel.fetchTrendMainIndexData(listOf(id), helper)
    } else {
        viewModel.fetchTrendSubIndexData(listOf(id), helper)
    }
}

/**
 * After a push added a minute (isAppendTrend), the trend indexes are computed again over the
 * minutes; a push that only changed the last minute leaves them.
 */
internal fun updateMinuteKlineDataByPushingTask(
    trendHelper: TrendHelper?,
    isAppendTrend: Boolean,
    viewModel: ChartViewModel,
    symbol: Symbol?,
    mainSkills: List<String>,
    timeMode: Long,
    timePeriod: Long,
    positions: IntArray?,
    subSkills: List<String>
) {
    if (trendHelper == null || symbol == null || !isAppendTrend) return
    if (mainSkills.isNotEmpty()) viewModel.fetchTrendMainIndexData(mainSkills, trendHelper)
    if (subSkills.isNotEmpty()) viewModel.fetchTrendSubIndexData(subSkills, trendHelper)
}

/**
 * Shows the call auction when the trend setting asks for it (checkedId) and the market is in its
 * auction; otherwise clears it.
 */
internal fun handleTrendMerchAuctionDataTask(
    marketId: Int,
    viewModel: ChartViewModel,
    checkedId: Int,
    handleCallAuction: Runnable,
    code: String?
) {
    if (viewModel.isTrendMerchAuctionOpen(checkedId, marketId, handleCallAuction)) {
        viewModel.requestMerchAuction(marketId, code)
    } else {
        viewModel.merchAuctionData.postValue(false to MerchAuctionData())
    }
}

/** The refresh thread's tick: runs runnable (the thread itself skips ticks while paused). */
internal fun startTimerCallback(runnable: Runnable): (HomeRefreshThread, Long) -> Unit = { _, _ ->
    runnable.run()
}
