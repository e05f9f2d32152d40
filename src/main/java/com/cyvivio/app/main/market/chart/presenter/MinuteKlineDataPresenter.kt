/*
 * Loads and maintains the minute-kline candles for one stock's intraday chart.
 * fetchHistoryKlineData requests candles through QuotationPresenter and retries up to RETRY_COUNT
 * more times on an error or an empty reply. It fills gaps with MinuteKlineSupplementByTrend and
 * then replaces the cached klineList. updateMinuteKlineDataByPushing applies pushed Symbol quotes
 * to that cache, either updating the last candle or appending a new one, as CalculateKlinePushTime
 * decides. Writers and getKlineDataList lock this presenter's monitor before touching klineList;
 * readers get a copy. The finance and symbol fetches are one-shot wrappers that pass the first
 * element, or null, to the callback.
 */
package com.cyvivio.app.main.market.chart.presenter

import com.cyvivio.app.main.index.IndexCacheUtils
import com.cyvivio.app.main.market.chart.helper.TrendHelper
import com.cyvivio.app.main.market.quotation.MarketUtils
import com.cyvivio.app.main.market.quotation.MinuteKlineSupplementByTrend
import com.cyvivio.app.main.market.quotation.PointSupplement
import com.cyvivio.app.main.market.quotation.QuotationPresenter
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.market.quotation.entity.Finance
import com.cyvivio.app.main.market.quotation.entity.KlineDataSet
import com.cyvivio.app.main.market.quotation.entity.MarketInfo
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.common.BUtils

import net.valvarex.quote.chart.layer.CandleLine.CandleLineBean as CandleBean
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.listener.IUpdatable
import net.valvarex.toolkit.listener.TCallback
import net.valvarex.toolkit.log.LogUtils

/**
 * 分时K线数据交互类
 */
class MinuteKlineDataPresenter {

    var symbol: Symbol? = null
    var finance: Finance? = null
    /**
     * Set from each kline response's serverTime, even when that response carried no klines.
     */
    var serverTime: String? = null
    /**
     * Every write happens while holding this presenter's monitor; outside readers should use
     * getKlineDataList.
     */
    internal val klineList = mutableListOf<CandleBean>()
    /**
     * One instance is shared by all pushes, so it is re-seeded through setOCTime and reset on
     * every push.
     */
    private val calculateKlinePushTime: CalculateKlinePushTime by lazy {
        CalculateKlinePushTime()
    }

    /**
     * Uses the trade-time definition found for tradeTimeId and falls back to the market info, then
     * checks the minute taken from serverTime against it.
     */
    private fun isTradeTime(mi: MarketInfo, serverTime: String, tradeTimeId: Int): Boolean {
        val tt = MarketUtils.getTradeTime(BUtils.getApp(), tradeTimeId)
        return PointSupplement.getInstance().validTrendData(tt ?: mi, Stocks.getMinute(serverTime))
    }

    /**
     * Adds the two counts in positions, treating a null array as 0. For example, [200, 40] with
     * size 240 gives true. A non-null array needs at least two elements.
     */
    private fun isFirst(positions: IntArray?, size: Int): Boolean {
        val count = (positions?.get(0) ?: 0) + (positions?.get(1) ?: 0)
        return count >= size
    }

    /**
     * endTime is passed for both time arguments of the request. The bar count comes from the
     * market's lineCount, or 300 when the market is unknown.
     */
    internal fun fetchHistoryKlineData(
            stock: SimpleStock,
            helper: TrendHelper,
            endTime: String,
            klineType: Int = 1,
            retryCount: Int = RETRY_COUNT,
            callback: TCallback<List<CandleBean>>) {
        val presenter = QuotationPresenter()
        //获取分时K线需要分时交易时长
        val mi = MarketUtils.get(stock.marketId)
        // Each attempt, retries included, builds a new QuotationPresenter.
        presenter.requestKlineData(
                stock,
                mi?.lineCount ?: 300,
                IndexCacheUtils.readWeightType(BUtils.getApp()),
                klineType,
                2,
                endTime,
                endTime,
                object : IUpdatable<KlineDataSet> {
                    override fun onUpdateDataList(list: MutableList<KlineDataSet>?, code: Int, msg: String?) {
                        if (list.isNullOrEmpty()) {
                            // With RETRY_COUNT 3, a reply that is always empty causes four
                            // requests in total, after which the callback gets null with the last
                            // code and msg.
                            if (retryCount > 0) {
                                //list为空则递归调用
                                fetchHistoryKlineData(stock, helper, endTime, klineType, retryCount - 1, callback)
                            } else {
                                callback.nextStep(null, code, msg)
                            }
                            return
                        }

                        // Only the first data set in the reply is used.
                        val kds = list.first()
                        if (kds.klines.isNullOrEmpty()) {
                            // A data set without klines is not retried, and the cached list is
                            // left unchanged.
                            callback.nextStep(null, code, msg)
                        } else {
                            val b = MinuteKlineSupplementByTrend.checkSupplement(kds, helper)
                            // Locks the outer presenter explicitly, because inside this object
                            // expression a plain this would refer to the IUpdatable.
                            synchronized(this@MinuteKlineDataPresenter) {
                                klineList.clear()
                                klineList.addAll(b)
                            }
                            callback.nextStep(b, code, msg)
                        }
                        serverTime = kds.serverTime
                    }

                    // An empty reply ends the request at once with code 0, without any retry.
                    override fun onUpdateEmptyList(msg: String?) {
                        callback.nextStep(null, 0, msg)
                    }

                    override fun onUpdateError(code: Int, msg: String?) {
                        if (retryCount > 0) {
                            fetchHistoryKlineData(stock, helper, endTime, klineType, retryCount - 1, callback)
                        } else {
                            callback.nextStep(null, code, msg)
                        }
                    }
                })
    }

    /**
     * Always requests klineType 1 with the default retry budget.
     */
    fun fetchHistoryKlineDataByOneMinute(stock: SimpleStock, helper: TrendHelper, endTime: String, callback: TCallback<List<CandleBean>>) {
        fetchHistoryKlineData(stock, helper, endTime, 1, RETRY_COUNT, callback)
    }

    fun fetchFinanceData(stock: SimpleStock, callback: TCallback<Finance>) {
        val presenter = QuotationPresenter()
        val fu = object : IUpdatable<Finance> {
            override fun onUpdateDataList(list: MutableList<Finance>?, code: Int, msg: String?) {
                callback.nextStep(list?.firstOrNull(), code, msg)
            }

            override fun onUpdateEmptyList(msg: String?) {
                callback.nextStep(null, 0, msg)
            }

            override fun onUpdateError(code: Int, msg: String?) {
                callback.nextStep(null, code, msg)
            }
        }
        presenter.requestFinanceData(stock, fu)
    }

    fun fetchSymbolQuotation(stock: SimpleStock, callback: TCallback<Symbol>) {
        val presenter = QuotationPresenter()
        val upd = object : IUpdatable<Symbol> {
            override fun onUpdateDataList(list: MutableList<Symbol>?, code: Int, msg: String?) {
                callback.nextStep(list?.firstOrNull(), code, msg)
            }

            override fun onUpdateEmptyList(msg: String?) {
                callback.nextStep(null, 0, msg)
            }

            override fun onUpdateError(code: Int, msg: String?) {
                callback.nextStep(null, code, msg)
            }
        }
        presenter.requestSymbolQuotation(listOf(stock), upd)
    }

    /**
     * 根据Symbol更新现有的分时K线
     * @param symbol Symbol实体类
     * @param timeMode 分时周期
     * @param timePeriod 交易时间段
     * @param positions [今日分时K线数量，昨留标识的分时K线数量]
     * @param updateKlineForPushing K线更新回调
     */
    fun updateMinuteKlineDataByPushing(symbol: Symbol?, timeMode: Long, timePeriod: Long, positions: IntArray?, updateKlineForPushing: (List<CandleBean>) -> Unit) {
        // Nothing happens, and updateKlineForPushing is not called, when symbol is null, timeMode
        // is at most 1000, the cache is empty, it is outside trade time, or the push carries
        // nothing.
        if (symbol == null || timeMode <= 1000L) return
        try {
            synchronized(this@MinuteKlineDataPresenter) {
                if (klineList.isNotEmpty()) {
                    val size = klineList.size
                    // The pushed time and the last candle's time are parsed with the same pattern,
                    // so the calculator compares like with like.
                    val symbolTime = DateTimeUtils.convert2Time(symbol.time, "yyyy-M-d H:m:s")
                    val lastBean = klineList[size - 1]
                    val bt = DateTimeUtils.convert2Time(lastBean.time, "yyyy-M-d H:m:s")
                    val context = BUtils.getApp()
                    val mi = MarketUtils.get(context, symbol.market)
                    if (!isTradeTime(mi, symbol.time, symbol.tradeTimeId)) return
                    if (symbol.isPushingNothing()) return

                    val tt = MarketUtils.getTradeTime(symbol.tradeTimeId)
                    // The first open time comes from the trade-time definition when one exists,
                    // otherwise from the market.
                    val ofmt = tt?.firstOpen ?: mi.firstOpen
                    //重置关键参数
                    calculateKlinePushTime.setOCTime(mi, tt)
                    calculateKlinePushTime.reset(symbolTime, bt, timeMode, timePeriod, ofmt)
                    // Same period: the push is merged into the last candle, and that candle's time
                    // is moved to the calculated klineTime.
                    if (calculateKlinePushTime.isSameTimeKline()) {
                        //当前K线
                        val kt = calculateKlinePushTime.klineTime
                        symbol.update(lastBean)
                        lastBean.time = DateTimeUtils.getTime(kt)
                        lastBean.timeMills = kt
                    } else if (calculateKlinePushTime.isNewTimeKline()) {
                        //新增K线
                        val kt = calculateKlinePushTime.klineTime
                        val b = CandleBean()
                        //指标计算时的时间数字转K线显示时间
                        symbol.updateForAddition(b, lastBean.yesterdayPrice, lastBean.closePrice, lastBean.type)
                        b.time = DateTimeUtils.getTime(kt)
                        b.timeMills = kt
                        klineList.add(b)
                        //positions[今日分时K线数量,昨留标识的分时K线数量]
                        if (positions != null) {
                            // The caller's array is changed in place, so the caller's count of
                            // today's candles grows with each appended candle.
                            positions[0]++
                        }
                        LogUtils.DEBUG.d("[PUSH]", "追加一根新K线:${b.showString}")
                    }
                    // Receives the live klineList while the lock is still held. It is also called
                    // when the push fits neither case.
                    updateKlineForPushing(klineList)
                }
            }
        } catch (e: Exception) {
            // Any exception, including a date that fails to parse, is swallowed after printing its
            // stack trace.
            e.printStackTrace()
        }
    }

    /**
     * Returns a snapshot copied under the lock, so later pushes do not change what the caller
     * holds.
     */
    fun getKlineDataList(): List<CandleBean> {
        synchronized(this@MinuteKlineDataPresenter) {
            val list = mutableListOf<CandleBean>()
            list.addAll(klineList)
            return list
        }
    }

    companion object {
        private const val RETRY_COUNT = 3
    }
}
