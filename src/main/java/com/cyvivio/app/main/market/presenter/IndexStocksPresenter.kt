/*
 * Fetches index constituent ranking lists and delivers them as BaseStock lists through
 * IIndexStocksCallback. Percent rankings go through QuotationPresenter over the market set chosen
 * by getMarkets. Three-minute rankings are sent over an optional websocket. Replies with ReqType
 * 1269 are parsed into stocks whose names and prices are then filled in from a symbol-detail
 * request. Both paths report through the mutable callback field, so setting it to null silences
 * later results.
 */
package com.cyvivio.app.main.market.presenter

import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.quotation.QuotationPresenter
import com.cyvivio.app.main.market.quotation.RequestUtils
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.util.TransferUtils
import com.dztech.http.JSONObjectWebSocketManager
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.listener.IUpdatable
import net.valvarex.toolkit.listener.UpdatableAdapter
import org.json.JSONObject

/**
 * The websocket is created and connected only when needCreateWsConnection is true; otherwise
 * wsPresenter stays null and the three-minute requests do nothing.
 */
class IndexStocksPresenterKt(needCreateWsConnection: Boolean = false, var name: String, var callback: IIndexStocksCallback?) {

    interface IIndexStocksCallback {
        fun onResultCallback(list: List<BaseStock>?)
        fun onWsOpen()
    }

    companion object {
        val WS_ADDRESS: String = APIConfig.getBigOrderServerWebSocketPath()

        /**
         * For example, marketId 1000 with code "399006" gives 4, marketId 1000 with any other code
         * gives 2, and marketId 5 gives 0.
         */
        fun getMarketType(stock: SimpleStock): Int {
            /**
             * 市场0：code为000688时为3，否则为1
             * 市场1000：code为399006时为4，否则为2
             * 其他：0
             */
            return when(stock.marketId) {
                0 -> {
                    if ("000688" == stock.code) {
                        3
                    } else {
                        1
                    }
                }
                1000 -> {
                    if ("399006" == stock.code) {
                        4
                    } else {
                        2
                    }
                }
                else -> {
                    0
                }
            }
        }

        /**
         * The returned entries use an empty code, so they name whole markets rather than single
         * symbols; for example, type 1 gives markets 1 and 7, and unknown types fall back to
         * market 0.
         */
        fun getMarkets(stock: SimpleStock): List<SimpleStock> {
            val markets = when(getMarketType(stock)) {
                0 -> { arrayListOf(SimpleStock(1, ""), SimpleStock(7, ""), SimpleStock(1001, ""), SimpleStock(1008, ""))}
                1 -> { arrayListOf(SimpleStock(1, ""), SimpleStock(7, ""))}
                2 -> { arrayListOf(SimpleStock(1001, ""), SimpleStock(1008, ""))}
                3 -> { arrayListOf(SimpleStock(7, ""))}
                4 -> { arrayListOf(SimpleStock(1008, ""))}
                else -> { arrayListOf(SimpleStock(0, ""))}
            }
            return markets
        }
    }

    /**
     * Null when no connection was requested, so every use goes through a safe call.
     */
    private var wsPresenter: JSONObjectWebSocketManager? = null

    init {
        if (needCreateWsConnection) {
            wsPresenter = JSONObjectWebSocketManager(name, WS_ADDRESS)
            wsPresenter?.setName(name)
            // The observer receives either a WSCState value or a parsed JSONObject message; only
            // OPEN triggers the callback, and CLOSE is only logged.
            wsPresenter?.addObserver { _, arg ->
                if (arg == JSONObjectWebSocketManager.WSCState.OPEN) {
                    LogUtils.DEBUG.i(this.name, ">>open()")
                    this.callback?.onWsOpen()
                } else if (arg == JSONObjectWebSocketManager.WSCState.CLOSE) {
                    LogUtils.DEBUG.i(this.name, ">>close()")
                } else if (arg is JSONObject) {
                    LogUtils.DEBUG.i(this.name, ">>receive>>$arg")
                    val json = arg
                    val reqType = json.optInt("ReqType")
                    // Messages with any other ReqType are ignored.
                    if (reqType == 1269) {
                        val data = json.optJSONObject("Data")
                        if (data != null) {
                            val count = data.optInt("CurCount")
                            // CurCount only presizes the lists; the real length comes from
                            // HSSortLists.
                            val list = ArrayList<BaseStock>(count)
                            val symbolList = ArrayList<SimpleStock>(count)
                            val array = data.optJSONArray("HSSortLists")
                            if (array != null) {
                                val len = array.length()
                                for (i in 0 until len) {
                                    val hs = array.optJSONObject(i)
                                    if (hs != null) {
                                        val market = hs.optInt("Market")
                                        val code = hs.optString("Code")
                                        val stock = BaseStock(market, code)
                                        // The ranking value is carried in buyPrice0 rather than in
                                        // a field of its own.
                                        stock.buyPrice0 = hs.optDouble("Value")
                                        list.add(stock)

                                        symbolList.add(SimpleStock(market, code))
                                    }
                                }
                            }
                            handleWebSocketResult(list, symbolList)
                        } else {
                            // A reply without Data reaches handleWebSocketResult with empty lists,
                            // where the isNotEmpty check stops it, so the callback is not invoked.
                            handleWebSocketResult(emptyList(), emptyList())
                        }
                    }
                }
            }
            wsPresenter?.connect()
        }
    }

    /**
     * resultList and stocks are built in the same order from the same entries; the detail request
     * uses stocks, and the matches are written back into resultList.
     */
    private fun handleWebSocketResult(resultList: List<BaseStock>, stocks: List<SimpleStock>) {
        if (stocks.isNotEmpty()) {
            QuotationPresenter()
                .requestSymbolDetail(stocks, true, object: UpdatableAdapter<Symbol>() {
                    override fun onUpdateDataList(list: MutableList<Symbol>?, code: Int, msg: String?) {
                        val map = TransferUtils.transferListToMap(list)
                        for (baseStock in resultList) {
                            // Stocks with no matching symbol keep only market, code and buyPrice0.
                            val symbol = map[baseStock.key] as Symbol?
                            if (symbol != null) {
                                baseStock.name = symbol.name
                                baseStock.price = symbol.price
                                baseStock.lastClose = symbol.lastClose
                            }
                        }
                        callback?.onResultCallback(resultList)
                    }

                    // On error or an empty reply, the unenriched list is still delivered, so the
                    // caller always gets the ranking.
                    override fun onUpdateError(code: Int, msg: String?) {
                        callback?.onResultCallback(resultList)
                    }

                    override fun onUpdateEmptyList(msg: String?) {
                        callback?.onResultCallback(resultList)
                    }
                })
        }
    }

    /**
     * Closes the socket without scheduling a retry; after this, request3MinutesSymbolPctRanking
     * would call reconnect instead.
     */
    fun onClear() {
        wsPresenter?.disconnectWithoutRetry()
    }

    fun requestSymbolPctRankingTop10(desc: Int, stock: SimpleStock) {
        requestSymbolPctRanking(desc, 0, 10, stock)
    }

    fun requestSymbolPctRanking(desc: Int, begin: Int, count: Int, stock: SimpleStock) {
        LogUtils.DEBUG.d(name, "requestSymbolPctRanking(begin=$begin, count=$count, stock=[$stock])")
        QuotationPresenter()
            .requestSymbolRankingListPct(getMarkets(stock), desc, begin, count, object: IUpdatable<Symbol> {
                override fun onUpdateDataList(list: MutableList<Symbol>?, code: Int, msg: String?) {
                    // A non-empty list with a nonzero code, or a null list with code 0, falls
                    // through without invoking the callback.
                    if (!list.isNullOrEmpty() && code == 0) {
                        val datas = list.map {
                            val stock = BaseStock()
                            stock.marketId = it.market
                            stock.code = it.code
                            stock.copy(it)
                            stock
                        }
                        callback?.onResultCallback(datas)
                    }
                }

                override fun onUpdateError(code: Int, msg: String?) {
                    LogUtils.DEBUG.d(name, "code=$code, msg=$msg")
                    callback?.onResultCallback(emptyList())
                }

                override fun onUpdateEmptyList(msg: String?) {
                    LogUtils.DEBUG.d(name, "msg=$msg")
                    callback?.onResultCallback(emptyList())
                }
            })
    }

    fun request3MinutesSymbolPctRankingTop10(desc: Int, stock: SimpleStock) {
        request3MinutesSymbolPctRanking(desc, 0, 10, stock)
    }

    fun request3MinutesSymbolPctRanking(desc: Int, begin: Int, count: Int, stock: SimpleStock) {
        // The ranking is requested by market type rather than by raw market id; for example,
        // marketId 0 with code "000688" sends type 3.
        val marketType = getMarketType(stock)
        if (wsPresenter != null && wsPresenter?.isConnected() == true) {
            val req = RequestUtils.getIndexStocksPctListRequest(0, marketType, desc, begin, count).toString()
            wsPresenter?.sendRequest(req)
            LogUtils.DEBUG.d(name, "req=$req")
        } else {
            // When disconnected, the request is not sent or queued; a successful reconnect fires
            // onWsOpen, after which the caller can issue it again.
            wsPresenter?.reconnect()
        }
    }

}
