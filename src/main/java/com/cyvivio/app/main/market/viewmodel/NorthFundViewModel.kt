/*
 * Builds a set of trend curves for a group of quotation stocks and publishes them through
 * LiveData. Each request function fetches trend data for its stock list one stock at a time,
 * starting the next request from the callback of the previous one. Each result is filtered to the
 * market's open intervals, converted by subtracting it from a constant, and added point by point
 * into a running total. When the list runs out, a copy of the last received helper carries the
 * total, and the map keyed by curve colour id is posted. Results are also kept by position in
 * trendHelperMap, which getFundHistoryData reads back.
 */
package com.cyvivio.app.main.market.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cyvivio.app.main.market.chart.helper.TrendHelper
import com.cyvivio.app.main.market.quotation.CleanTimer
import com.cyvivio.app.main.market.quotation.MarketUtils
import com.cyvivio.app.main.market.quotation.PointSupplement
import com.cyvivio.app.main.market.quotation.QuotationPresenter
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.market.quotation.entity.OCTime
import com.cyvivio.common.BUtils
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.listener.IUpdatable
import java.util.Collections

class NorthFundViewModel: ViewModel() {

    internal val quotePresenter = QuotationPresenter()
    /**
     * Keyed by position rather than colour: 0 holds the summed curve and 1, 2 and onward hold the
     * stocks in request order. Both request functions write into it, so the later call overwrites
     * the earlier one's entries at the same positions.
     */
    internal val trendHelperMap = mutableMapOf<Int, TrendHelper>()
    /**
     * Receives the map keyed by colour id through postValue from the callback. It is also posted
     * empty when there is nothing to request.
     */
    val multipleTrendHelper: MutableLiveData<MutableMap<Int, TrendHelper>> = MutableLiveData()

    /**
     * Rebuilds a colour-keyed map from the cached positions: colour i gets trendHelperMap[i]. With
     * colours [a, b, c] and cached positions 0 and 1, the result is {a: sum, b: first stock}.
     * Positions without a cached helper are skipped.
     */
    fun getFundHistoryData(curveColorList: List<Int>) : MutableMap<Int, TrendHelper> {
        if (curveColorList.isEmpty()) return mutableMapOf()
        val list = mutableMapOf<Int, TrendHelper>()
        if (trendHelperMap.isNotEmpty()) {
            curveColorList.forEachIndexed { index, colorId ->
                trendHelperMap[index]?.apply {
                    list[colorId] = this
                }
            }
        }
        return list
    }

    fun requestFundFlowIn(curveColorList: List<Int>) {
        if (curveColorList.isEmpty()) {
            multipleTrendHelper.postValue(mutableMapOf())
            return
        }
        val stockList: MutableList<SimpleStock> = mutableListOf()
        // The first colour is reserved for the summed curve, so stock colours start at index 1.
        val sumListId = curveColorList[0]
        val colorSize = curveColorList.size
        val northStocks = Stocks.getNorthFlowInStocks()
        northStocks.forEachIndexed { index, simpleStock ->
            simpleStock.sortId = if (index == 0 && colorSize > 1) {
                curveColorList[1]
            } else if (index == 1 && colorSize > 2){
                curveColorList[2]
            } else {
                -1
            }
            stockList.add(simpleStock)
        }

        // The list works as a queue: each step removes its head, and the callback treats an empty
        // queue as the signal to finish.
        var stock: SimpleStock? = if (stockList.isNotEmpty()) stockList.removeAt(0) else null
        if (stock == null) {
            multipleTrendHelper.postValue(mutableMapOf())
            return
        }
        // Position in trendHelperMap of the stock currently being fetched; 0 stays reserved for
        // the sum.
        var index = 1
        val stockIsTradeTime = MarketUtils.get(0)
        val ocTimeList: List<OCTime>? = stockIsTradeTime?.ocTimeList
        val trendList = mutableMapOf<Int, TrendHelper>()
        val sumFlowInList: MutableList<Double> = mutableListOf()
        // Ends up as a copy of the most recently received helper, which then carries the summed
        // prices.
        var sumHelper: TrendHelper? = null
        val trendCallback = object: IUpdatable<TrendHelper> {
            override fun onUpdateDataList(list: MutableList<TrendHelper>?, extra: Int, error: String?) {
                if (list != null) {
                    // stock is reassigned later in this callback, so its current value is read
                    // once here.
                    val tmpStock = stock
                    // Size of the total before this stock is merged; zero means this is the first
                    // stock that returned data.
                    val tmpSum = sumFlowInList.size
                    if (tmpStock != null) {
                        trendList[tmpStock.sortId] = list[0]
                        val northPriceList = mutableListOf<Double>()
                        val northYList: MutableList<String?>? = list[0].parseTimeSharingPrice()
                        val timeList = list[0].trendTimeList
                        timeList.forEachIndexed { index, tTime ->
                            if (!ocTimeList.isNullOrEmpty()) {
                                ocTimeList.forEach {
                                    // A point is kept when its time falls inside an interval
                                    // shifted by one. With open 570 and close 690, times 571
                                    // through 691 pass. A time that lies inside several intervals
                                    // is added once per interval.
                                    if (it.open + 1 <= tTime && tTime <= it.close + 1) {
                                        northYList?.get(index)?.also { price ->
                                            northPriceList.add(calculateHSNetFundFlow(price.toDouble()))
                                        }
                                    }
                                }
                            } else {
                                // Without interval data, every point that has a price is kept.
                                northYList?.get(index)?.also { price ->
                                    northPriceList.add(calculateHSNetFundFlow(price.toDouble()))
                                }
                            }
                        }
                        list[0].replacePriceData(northPriceList, ocTimeList)
                        trendHelperMap[index] = list[0]
                        sumHelper = list[0].copy()
                        if (northPriceList.isNotEmpty()) LogUtils.DEBUG.e("north_flow_in", "stock=$stock[max=${Collections.max(northPriceList)}, min=${Collections.min(northPriceList)}], last=${northPriceList[northPriceList.size - 1]}")
                        // The first stock seeds the total, and each later one is added element by
                        // element. Points beyond the current total's length are dropped, so [1, 2]
                        // plus [10, 20, 30] gives [11, 22].
                        if (tmpSum == 0) {
                            sumFlowInList.addAll(northPriceList)
                        } else {
                            northPriceList.forEachIndexed { flowIndex, flowData ->
                                if (flowIndex < tmpSum) {
                                    sumFlowInList[flowIndex] += flowData
                                }
                            }
                        }
                    }
                }
                // When the queue is empty, the total is moved into the copied helper and stored
                // under position 0 and the first colour. The whole map is then posted once.
                if (stockList.isEmpty()) {
                    LogUtils.DEBUG.e("north_flow_in", "sum_last=${sumFlowInList.lastOrNull()}")
                    sumHelper?.replacePriceData(sumFlowInList, ocTimeList)
                    sumHelper?.let {
                        trendHelperMap[0] = it
                        trendList[sumListId] = it
                    }
                    multipleTrendHelper.postValue(trendList)
                } else {
                    // Otherwise the next stock is fetched with this same callback object, so this
                    // chain has only one request outstanding at a time.
                    stock = stockList.removeAt(0)
                    index += 1
                    quotePresenter.requestTrendData(BUtils.getApp(), stock, this)
                }
            }

            // An empty result skips the stock without touching the total, then finishes or moves
            // on as a data result would, without the debug log.
            override fun onUpdateEmptyList(emptyTip: String?) {
                if (stockList.isEmpty()) {
                    sumHelper?.replacePriceData(sumFlowInList, ocTimeList)
                    sumHelper?.let {
                        trendHelperMap[0] = it
                        trendList[sumListId] = it
                    }
                    multipleTrendHelper.postValue(trendList)
                } else {
                    stock = stockList.removeAt(0)
                    index += 1
                    quotePresenter.requestTrendData(BUtils.getApp(), stock, this)
                }
            }

            // Only logs: the queue does not advance from here and nothing is posted.
            override fun onUpdateError(errorCode: Int, error: String?) {
                LogUtils.DEBUG.e("north_flow_in", "code=$errorCode, msg=$error")
            }
        }
        // Starts the chain with the first stock; all further requests come from the callback.
        quotePresenter.requestTrendData(BUtils.getApp(), stock, trendCallback)
    }

    /**
     * Runs the same sequential chain as requestFundFlowIn, but over the south stock list, with the
     * intervals of market 2002 and the conversion based on 42000.
     */
    fun requestFundSouthFlowIn(curveColorList: List<Int>) {
        if (curveColorList.isEmpty()) {
            multipleTrendHelper.postValue(mutableMapOf())
            return
        }
        val stockList: MutableList<SimpleStock> = mutableListOf()
        val sumListId = curveColorList[0]
        val colorSize = curveColorList.size
        val northStocks = Stocks.getSouthFlowInStocks()
        northStocks.forEachIndexed { index, simpleStock ->
            simpleStock.sortId = if (index == 0 && colorSize > 1) {
                curveColorList[1]
            } else if (index == 1 && colorSize > 2){
                curveColorList[2]
            } else {
                -1
            }
            stockList.add(simpleStock)
        }

        var stock: SimpleStock? = if (stockList.isNotEmpty()) stockList.removeAt(0) else null
        if (stock == null) {
            multipleTrendHelper.postValue(mutableMapOf())
            return
        }
        var index = 1
        val stockIsTradeTime = MarketUtils.get(2002)
        // The !! throws when market 2002 has no entry or no interval list. The two assignments
        // below also need at least two intervals.
        val ocTimeList: MutableList<OCTime> = stockIsTradeTime?.ocTimeList!!

        // Overrides the first two closes to 720 and 960. This edits the list MarketUtils returned,
        // since no copy is made here.
        ocTimeList[0].close = 12 * 60
        ocTimeList[1].close = 16 * 60

        val trendList = mutableMapOf<Int, TrendHelper>()
        val sumFlowInList: MutableList<Double> = mutableListOf()
        var sumHelper: TrendHelper? = null
        val trendCallback = object: IUpdatable<TrendHelper> {
            override fun onUpdateDataList(list: MutableList<TrendHelper>?, extra: Int, error: String?) {
                if (list != null) {
                    val tmpStock = stock
                    val tmpSum = sumFlowInList.size
                    if (tmpStock != null) {
                        trendList[tmpStock.sortId] = list[0]
                        val northPriceList = mutableListOf<Double>()
                        val northYList: MutableList<String?>? = list[0].parseTimeSharingPrice()
                        val timeList = list[0].trendTimeList
                        // The time filter uses the overridden closes, so with a close of 720 the
                        // first interval admits times up to 721.
                        timeList.forEachIndexed { index, tTime ->
                            if(ocTimeList.isNotEmpty()){
                                ocTimeList.forEach {
                                    if (it.open + 1 <= tTime && tTime <= it.close + 1) {
                                        northYList?.get(index)?.also { price ->
                                            northPriceList.add(calculateNetFundFlow(price.toDouble()))
                                        }
                                    }
                                }
                            }else{
                                northYList?.get(index)?.also { price ->
                                    northPriceList.add(calculateNetFundFlow(price.toDouble()))
                                }
                            }
                        }
                        list[0].replacePriceData(northPriceList,ocTimeList)
                        trendHelperMap[index] = list[0]
                        sumHelper = list[0].copy()
                        if (northPriceList.isNotEmpty()) LogUtils.DEBUG.e("north_flow_in", "stock=$stock[max=${Collections.max(northPriceList)}, min=${Collections.min(northPriceList)}], last=${northPriceList[northPriceList.size - 1]}")
                        // The total is merged by the same rule as the north chain: the first stock
                        // seeds it, and later ones are added element by element and truncated to
                        // its length.
                        if (tmpSum == 0) {
                            sumFlowInList.addAll(northPriceList)
                        } else {
                            northPriceList.forEachIndexed { flowIndex, flowData ->
                                if (flowIndex < tmpSum) {
                                    sumFlowInList[flowIndex] += flowData
                                }
                            }
                        }
                    }
                }
                if (stockList.isEmpty()) {
                    LogUtils.DEBUG.e("north_flow_in", "sum_last=${sumFlowInList.lastOrNull()}")
                    sumHelper?.replacePriceData(sumFlowInList,ocTimeList)
                    sumHelper?.let {
                        trendHelperMap[0] = it
                        trendList[sumListId] = it
                    }
                    multipleTrendHelper.postValue(trendList)
                } else {
                    stock = stockList.removeAt(0)
                    index += 1
                    quotePresenter.requestTrendData(BUtils.getApp(), stock, this)
                }
            }

            // An empty result moves the queue on, or finishes with whatever total has been built
            // so far.
            override fun onUpdateEmptyList(emptyTip: String?) {
                if (stockList.isEmpty()) {
                    sumHelper?.replacePriceData(sumFlowInList,ocTimeList)
                    sumHelper?.let {
                        trendHelperMap[0] = it
                        trendList[sumListId] = it
                    }
                    multipleTrendHelper.postValue(trendList)
                } else {
                    stock = stockList.removeAt(0)
                    index += 1
                    quotePresenter.requestTrendData(BUtils.getApp(), stock, this)
                }
            }

            // Only logs, as in the north chain; the south queue stops here.
            override fun onUpdateError(errorCode: Int, error: String?) {
                LogUtils.DEBUG.e("north_flow_in", "code=$errorCode, msg=$error")
            }
        }
        quotePresenter.requestTrendData(BUtils.getApp(), stock, trendCallback)
    }

    /**
     * 指定市场当前是否处于交易时段
     */
    fun isTradeTime(market: Int = 0): Boolean {
        // Passes the market's information from MarketUtils, together with the server time from
        // CleanTimer, to PointSupplement for the check.
        return PointSupplement.getInstance().isTradeTime(MarketUtils.get(market), CleanTimer.getInstance().serverTime)
    }

    /**
     * 北向资金净流入点数
     */
    internal fun calculateHSNetFundFlow(amount: Double): Double {
        // Each raw price is subtracted from 52000, so 51500.0 becomes 500.0 and values above 52000
        // become negative.
        return 52000 - amount
    }

    /**
     * 南向资金净流入点数
     */
    internal fun calculateNetFundFlow(amount: Double): Double {
        // Works like the north conversion but uses 42000: 41000.0 gives 1000.0.
        return 42000 - amount
    }
}
