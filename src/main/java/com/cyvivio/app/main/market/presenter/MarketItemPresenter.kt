/*
 * Fetches market quotes, up/even/down statistics, trend data and big-strategy index info, and
 * reports each result to an optional listener. Coroutine requests run in the injected scope, so
 * calling clear cancels any that are still running and makes later launches on it inert. Quotation
 * and trend requests go through QuotationPresenter callbacks instead. Past-day index info is read
 * from and written to a local database before and after the network request.
 */
package com.cyvivio.app.main.market.presenter

import android.content.Context
import com.cyvivio.app.main.market.chart.helper.TrendHelper
import com.cyvivio.app.main.market.entity.BigStrategyBean
import com.cyvivio.app.main.market.quotation.QuotationPresenter
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.repository.QuotePluginRepository
import com.cyvivio.app.main.market.util.TransferUtils
import com.cyvivio.common.database.DataBaseManager
import net.valvarex.toolkit.ThreadUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.listener.IUpdatable

class MarketItemPresenter(private val scope: CoroutineScope, var listener: IUpdateMarketItem?) {

    private val repository by lazy { QuotePluginRepository() }

    fun clear() {
        scope.cancel()
    }

    fun requestIndex(stocks: List<SimpleStock>) {
        ThreadUtils.requestSync {
            QuotationPresenter().requestSymbolQuotation(stocks, object : IUpdatable<Symbol> {
                override fun onUpdateDataList(list: MutableList<Symbol>, code: Int, msg: String) {
                    val stockList = TransferUtils.transferSymbol(list)
                    // Only the data-list callback converts symbols; empty and error results both
                    // report null.
                    listener?.updateStockIndex(stockList)
                }

                override fun onUpdateEmptyList(msg: String) {
                    listener?.updateStockIndex(null)
                }

                override fun onUpdateError(code: Int, msg: String) {
                    listener?.updateStockIndex(null)
                    // An error also sends a separate error notice with code 0, after the null
                    // index update.
                    listener?.onErrorReceived(0)
                }

            })
        }
    }

    fun requestDayUpEvenDownList(time: Long, stock: SimpleStock) {
        requestUpEvenDownList(0, time, stock)
    }

    fun requestAllDayUpEvenDownList(time: Long, stock: SimpleStock) {
        requestUpEvenDownList(3, time, stock)
    }

    /**
     * A failed result or null data produces no listener call at all; only successful data is
     * forwarded.
     */
    private fun requestUpEvenDownList(type: Int, time: Long, stock: SimpleStock) {
        scope.launch(Dispatchers.IO) {
            val result = repository.requestRiseFallInf(type, time, stock)
            if (result.isSuccess) {
                result.data?.let { data ->
                    withContext(Dispatchers.Main) {
                        data.staticList?.forEach {
                            // Each entry is stamped with the response's market, code and type
                            // before it reaches the listener.
                            it.copyInfo(data.market, data.code, data.type)
                        }
                        // Type 0 with a non-empty list sends only its first entry; type 0 with an
                        // empty or null list falls through to the all-day callback, as does type
                        // 3.
                        if (type == 0 && !data.staticList.isNullOrEmpty()) {
                            listener?.onUpdateDayUpEvenDown(data.staticList!!.first(), type)
                        } else {
                            // A missing status is reported as -1.
                            listener?.onUpdateAllDayUpEvenDown(data.staticList, type, result.status
                                    ?: -1, result.message)
                        }
                    }
                }
            }
        }
    }

    fun requestSymbolDetail(context: Context?, stock: SimpleStock?) {
        // If either argument is null, no request is made and the listener is never called.
        if (stock != null && context != null) {
            QuotationPresenter().apply {
                requestSymbolDetail(arrayListOf(stock), true, object : IUpdatable<Symbol> {

                    override fun onUpdateDataList(dataList: MutableList<Symbol>?, code: Int, msg: String?) {
                        // Only the first symbol is forwarded, even if the list holds more.
                        listener?.onUpdateQuotation(dataList?.get(0), code, msg)
                    }

                    override fun onUpdateEmptyList(msg: String?) {
                        listener?.onUpdateQuotation(null, 2018, msg)
                    }

                    override fun onUpdateError(code: Int, msg: String?) {
                        listener?.onUpdateQuotation(null, code, msg)
                    }
                })
                // The trend request is started on the same presenter right after the detail
                // request, so the two listener callbacks may arrive in either order.
                requestTrendData(context, stock, object : IUpdatable<TrendHelper> {
                    override fun onUpdateDataList(dataList: MutableList<TrendHelper>?, code: Int, msg: String?) {
                        val data = dataList?.get(0)
                        listener?.onUpdateTrendData(data, code, msg)
                    }

                    override fun onUpdateEmptyList(msg: String?) {
                        listener?.onUpdateTrendData(null, 2018, msg)
                    }

                    override fun onUpdateError(code: Int, msg: String?) {
                        listener?.onUpdateTrendData(null, code, msg)
                    }
                })
            }
        }
    }

    fun requestBigStrategy(time: Long, stock: SimpleStock) {
        scope.launch(Dispatchers.IO) {
            val result = repository.requestDPIndexInfo(time, stock)
            if (result.isSuccess) {
                // These callbacks run on the IO dispatcher, not the main thread; success with null
                // data reports nothing.
                result.data?.also { listener?.onUpdateBigStrategy(it) }
            } else {
                listener?.onUpdateBigStrategy(null)
            }
        }
    }

    // Data of past days is served from and stored in the local database.
    fun requestDPIndexInfo(timestamp: Long, simpleStock: SimpleStock) {
        scope.launch(Dispatchers.IO) {
            val bean: BigStrategyBean? = getBigStrategy(timestamp, simpleStock.marketId, simpleStock.code)
            // The cache is used only for timestamps before today's start: with todayZeroTimestamp
            // 1000, timestamp 900 plus a stored bean returns the bean, while 1000 or later always
            // goes to the network.
            if (todayZeroTimestamp > timestamp && bean != null){
                listener?.onUpdateBigStrategy(bean)
                return@launch
            }

            val result = repository.requestDPIndexInfo(timestamp, simpleStock)
            val data = result.data
            // Data is forwarded whether or not the result succeeded, so null can reach the
            // listener.
            listener?.onUpdateBigStrategy(data)
            if (todayZeroTimestamp > timestamp && data != null) {
                data.setData(timestamp, simpleStock.marketId, simpleStock.code)
                // Only past-day, non-null data is stamped with its key and stored, so the next
                // request for it is served from the database.
                insertBigStrategy(data)
            }
        }
    }

    // Start of today, in seconds.
    private val todayZeroTimestamp by lazy {
        // The current time is formatted with the time part set to midnight, parsed back to
        // milliseconds and divided by 1000. Being lazy, it is computed once per presenter.
        DateTimeUtils.getDate(DateTimeUtils.getTime(System.currentTimeMillis(), "yyyy-MM-dd 00:00:00")) / 1000
    }

    private fun insertBigStrategy(bigStrategyBean: BigStrategyBean) {
        // When the DAO is null, nothing is stored.
        DataBaseManager.bigStrategyBeanDao?.addBigStrategyBean(bigStrategyBean)
    }

    private fun getBigStrategy(timestamp: Long, marketId: Int, code: String): BigStrategyBean? {
        // When the DAO is null this returns null, so every request goes to the network.
        return DataBaseManager.bigStrategyBeanDao?.getDataByTimestamp(timestamp, marketId, code)
    }
}
