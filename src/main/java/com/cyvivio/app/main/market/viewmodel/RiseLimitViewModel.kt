/*
 * Backs a market screen with two LiveData flows. Up/even/down counts for one day and across the
 * day come from a MarketItemPresenter bound to viewModelScope. Its callback posts those results
 * and can ask for a fresh fetch through requestAllUpEvenDown. Comparison trends first request
 * quotations for the whole list and publish them. Only then is the first stock handed to a trend
 * request, whose callback carries the rest of the list and a shared result map.
 */
package com.cyvivio.app.main.market.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyvivio.app.base.CyvivioApplication
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.chart.helper.TrendHelper
import com.cyvivio.app.main.market.entity.BigStrategyBean
import com.cyvivio.app.main.market.entity.UpEvenDown
import com.cyvivio.app.main.market.presenter.IUpdateMarketItem
import com.cyvivio.app.main.market.presenter.MarketItemPresenter
import com.cyvivio.app.main.market.quotation.CleanTimer
import com.cyvivio.app.main.market.quotation.MarketUtils
import com.cyvivio.app.main.market.quotation.PointSupplement
import com.cyvivio.app.main.market.quotation.QuotationPresenter
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.common.BUtils
import net.valvarex.toolkit.DateTimeUtils

import net.valvarex.toolkit.listener.IUpdatable

class RiseLimitViewModel : ViewModel() {

    /**
     * Fixed stock sent with both requests in requestAllUpEvenDown.
     */
    private val hsStock = SimpleStock(999, "101")

    val upEvenDown = MutableLiveData<UpEvenDown>()
    val upEvenDownTrend = MutableLiveData<List<UpEvenDown>>()
    val compareTrendList = MutableLiveData<Map<Int, TrendHelper>>()
    val compareSymbolList = MutableLiveData<List<Symbol>>()

    internal val quotePresenter = QuotationPresenter()
    private var risePresenter: MarketItemPresenter? = MarketItemPresenter(
        viewModelScope,
        object :IUpdateMarketItem{
            // The quotation, trend, strategy, index and error callbacks are empty, so only the two
            // up/even/down results reach LiveData.
            override fun onUpdateQuotation(symbol: Symbol?, reqId: Int, message: String?) {

            }

            override fun onUpdateTrendData(helper: TrendHelper?, reqId: Int, message: String?) {

            }

            override fun onUpdateBigStrategy(strategy: BigStrategyBean?) {

            }

            override fun onUpdateDayUpEvenDown(data: UpEvenDown?, requestID: Int) {
                // A null result is dropped, so observers keep the previous value.
                if(data != null){
                    upEvenDown.postValue(data)
                }
            }

            override fun onUpdateAllDayUpEvenDown(
                list: List<UpEvenDown>?,
                requestID: Int,
                code: Int,
                msg: String?
            ) {
                // Null and empty both become an empty list, so observers still get a post instead
                // of keeping the last trend.
                if(list != null && list.isNotEmpty()) {
                    upEvenDownTrend.postValue(list)
                }else{
                    upEvenDownTrend.postValue(arrayListOf())
                }
            }

            override fun updateStockIndex(index: List<BaseStock>?) {

            }

            // The presenter can trigger a refetch, which sends both requests again with the
            // current time.
            override fun requestUpEvenDown() {
                requestAllUpEvenDown()
            }

            override fun onErrorReceived(requestId: Int) {

            }

        }
    )

    /**
     * Releases the presenter when the ViewModel is discarded; work launched in viewModelScope is
     * cancelled with it.
     */
    override fun onCleared() {
        risePresenter?.clear()
    }

    fun requestAllUpEvenDown() {
        // Integer division by 1000, so any remainder below 1000 is dropped; the same value goes to
        // both requests.
        val time = DateTimeUtils.getCurrentTime() / 1000
        risePresenter?.requestDayUpEvenDownList(time, hsStock)
        risePresenter?.requestAllDayUpEvenDownList(time, hsStock)
    }

    /**
     * Checks trading hours against the server time held by CleanTimer, not the device clock.
     */
    fun isTradeTime(): Boolean {
        val hs300 = PointSupplement.getInstance().isTradeTime(
            MarketUtils.get(1),
            CleanTimer.getInstance().serverTime
        )
        return (hs300)
    }

    fun requestCompareIndexTrends(stockList: List<SimpleStock>) {
        // An empty input posts an empty map and sends no request.
        if (stockList.isEmpty()) {
            compareTrendList.postValue(mutableMapOf())
            return
        }
        val app = BUtils.getApp<CyvivioApplication>()
        // Works on a copy, so removing the first stock leaves the caller's list untouched.
        val pendingList = ArrayList<SimpleStock>()
        pendingList.addAll(stockList)
        val responseStockList = ArrayList<Symbol>()

        // With stocks A, B and C, quotations are asked for all three, A's trend is requested
        // first, and B and C wait in pendingList for the callback.
        val first = pendingList.removeAt(0)
        val trendMap = mutableMapOf<Int, TrendHelper>()

        // The callback shares trendMap, pendingList and responseStockList with this method, so its
        // results build on the same collections.
        val trendCallback = CompareIndexTrendsCallback(pendingList, this, trendMap, first, app, responseStockList)
        quotePresenter.requestSymbolQuotation(stockList, object: IUpdatable<Symbol>{
            override fun onUpdateDataList(data: List<Symbol>?, requestId: Int, source: String?) {
                if (data != null) {
                    responseStockList.addAll(data)
                    compareSymbolList.postValue(data)
                }
                // Runs even when the quotation data is null.
                quotePresenter.requestTrendData(app, first, trendCallback)
            }

            // Empty and error responses do nothing, so no trend request follows and
            // compareTrendList gets no post.
            override fun onUpdateEmptyList(msg: String?) {

            }

            override fun onUpdateError(error: Int, msg: String?) {

            }
        })
    }

}
