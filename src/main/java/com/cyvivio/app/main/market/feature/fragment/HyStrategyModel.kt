/*
 * Keeps one WebSocket to the big-order server and turns strategy stock-pool replies into a
 * LiveData list of CommodityMoneyFlow. A strategy request gets a 1207 reply that lists codes and
 * hit data. requestQuote then fetches quotes for those stocks, and money flow is requested over
 * the socket in chunks of at most 60. Each 1200 reply merges into the cache and triggers the next
 * chunk. The two cache lists are shared by the quote callback and the socket observer, and a
 * request made while disconnected is stored and sent on the next OPEN.
 */
package com.cyvivio.app.main.market.feature.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.main.market.feature.entity.CommodityMoneyFlow
import com.cyvivio.app.main.market.quotation.QuotationPresenter
import com.cyvivio.app.main.market.quotation.RequestUtils
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.user.bean.BannerInfo
import com.cyvivio.common.remote.UserAuthApi
import com.cyvivio.common.remote.UserAuthService
import com.dztech.http.JSONObjectWebSocketManager
import com.dztech.http.JSONObjectWebSocketManager.WSCState
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.ThreadUtils

import java.util.Observer

import net.valvarex.toolkit.listener.IUpdatable

import org.json.JSONObject

class HyStrategyModel : ViewModel() {

    private val quotePresenter = QuotationPresenter()
    /**
     * Holds one pending request, replayed on the next OPEN; an empty value means there is nothing
     * to replay. Each new request overwrites it, so only the latest survives.
     */
    private var wsResendReq = ""
    private val wsPresenter: JSONObjectWebSocketManager

    val commodityMoneyFlowList = MutableLiveData<List<CommodityMoneyFlow>>()
    /**
     * Stocks already sent for money flow; 1200 replies update these entries in place, and the list
     * itself is what gets posted.
     */
    private val commodityMoneyFlowCache = arrayListOf<CommodityMoneyFlow>()
    /**
     * Every stock from the latest quote reply; each 1200 reply removes the entries already cached,
     * so its size is the count still to request.
     */
    private val commodityMoneyFlowCacheBranch = arrayListOf<CommodityMoneyFlow>()

    val strategyBannerList = MutableLiveData<List<BannerInfo>>()

    private val api = UserAuthService(UserAuthApi.getInstance())

    init {
        wsPresenter = HyStrategyWebSocketManager(APIConfig.getBigOrderServerWebSocketPath())
        // The observer receives both connection-state values and parsed JSONObject messages, so
        // the state switch and the JSON check below are separate tests on the same argument.
        wsPresenter.addObserver(Observer { _, arg ->
            when (arg) {
                WSCState.OPEN -> {
                    LogUtils.DEBUG.i(WS_NAME, ">>open()")
                    // Replays the stored request once, then clears it so a further reconnect does
                    // not send it again.
                    if (wsResendReq != "") {
                        wsPresenter.sendRequest(wsResendReq)
                        LogUtils.DEBUG.e(WS_NAME, "重连之后，发送上一次请求=>>${wsResendReq}")
                        wsResendReq = ""
                    }
                }
                WSCState.CLOSE -> {
                    LogUtils.DEBUG.i(WS_NAME, ">>close()")
                }
            }
            if (arg is JSONObject) {
                LogUtils.DEBUG.i(WS_NAME, ">>receive>>$arg")
                val respType = arg.optInt("ReqType")
                val reqID = arg.optInt("ReqID")
                val status = arg.optInt("Status")
                val msg = arg.optString("Msg")

                when (respType) {
                    1200 -> {
                        if (status == 0) {    //回报成功
                            val data = arg.optJSONArray("Data")
                            if (data != null) {
                                val free = data.length()
                                for (i in 0 until free) {
                                    val jsonObj = data.optJSONObject(i)
                                    val moneyFlow = JsonUtil.jsonToBean(jsonObj.toString(), CommodityMoneyFlow::class.java)
                                    // Merges the reply into every cached entry whose code equals
                                    // moneyFlowCode; reply items with no cached match are dropped.
                                    commodityMoneyFlowCache.forEach {
                                        if (it.code == moneyFlow.moneyFlowCode) {
                                            it.copy(moneyFlow)
                                        }
                                    }

                                }

                                // 余下的股票每次最多再取 60 只
                                if (commodityMoneyFlowCacheBranch.size > 0) {
                                    // Drops the entries already cached, then moves the next up to
                                    // 60 into the cache and requests them. With 150 stocks, the
                                    // quote reply caches 60; the first 1200 reply leaves 90 here
                                    // and requests 60 more; the second leaves 30 and requests
                                    // them; the third empties this list, and the full 150 are
                                    // posted in that same pass.
                                    commodityMoneyFlowCacheBranch.removeAll(commodityMoneyFlowCache)
                                    val simplelist = ArrayList<SimpleStock>()
                                    commodityMoneyFlowCacheBranch.forEachIndexed { index, commodity ->
                                        if (index < 60) {
                                            simplelist.add(SimpleStock(commodity.market, commodity.code))
                                            commodityMoneyFlowCache.add(commodity)
                                        }
                                    }
                                    requestStockMoneyFlow(simplelist)
                                }

                                if (commodityMoneyFlowCacheBranch.size == 0) {
                                    // Posts the cache instance itself, the same ArrayList that
                                    // requestQuote clears when a new round starts.
                                    commodityMoneyFlowList.postValue(commodityMoneyFlowCache)
                                }
                                LogUtils.DEBUG.i("分段获取1200", "剩余：${commodityMoneyFlowCacheBranch.size}")
                            }
                        }
                    }
                    1207 -> {
                        //个股资金流向
                        try {
                            val data = arg.optJSONObject("Data")
                            val dataBody = data?.optJSONArray("Body")
                            val list = arrayListOf<SimpleStock>()
                            // A missing Data or Body gives a length of 0, which posts an empty
                            // list below.
                            val len = dataBody?.length() ?: 0

                            // This local list shadows the LiveData property, which is why the
                            // empty case below uses this.
                            val commodityMoneyFlowList = arrayListOf<CommodityMoneyFlow>()
                            for (i in 0 until len) {
                                val dataBodyItem = dataBody?.optJSONObject(i)
                                // Null items fall back to market -1, an empty code and a NaN
                                // price.
                                val market = dataBodyItem?.optInt("Market") ?: -1
                                val code = dataBodyItem?.optString("Code") ?: ""
                                val hitPrice = dataBodyItem?.optDouble("HitPrice") ?: Double.NaN
                                val hitTime = dataBodyItem?.optString("HitTime") ?: ""

                                list.add(SimpleStock(market, code))

                                val commodityMoneyFlow = CommodityMoneyFlow()
                                commodityMoneyFlow.market = market
                                commodityMoneyFlow.code = code
                                commodityMoneyFlow.hitPrice = hitPrice
                                commodityMoneyFlow.hitTime = hitTime

                                commodityMoneyFlowList.add(commodityMoneyFlow)
                            }
                            if (len > 0) {
                                // Quotes come before money flow; the hit price and time ride along
                                // in the list so requestQuote can pair them with the quotes by
                                // index.
                                requestQuote(list, commodityMoneyFlowList)
                            } else {
                                this.commodityMoneyFlowList.postValue(arrayListOf())
                            }
                        } catch (e: Exception) {
                            // Parsing failures are only logged, so observers get no value for that
                            // reply.
                            LogUtils.DEBUG.e("GddStrategyModel，1207:", e.message)
                        }
                    }
                }
            }
        })
        wsPresenter.connect()
    }

    override fun onCleared() {
        // The socket opened in init is closed when the ViewModel is cleared.
        wsPresenter.disconnectWithoutRetry()
    }

    /**
     * 获取股多多精选策略选股池
     */
    fun requestGddAiStrategyStockList(type: Long, timeSecond: Long) {
        ThreadUtils.requestSync() {
            LogUtils.DEBUG.d("股多多精选策略选股池", "mWsPresenter=${wsPresenter.isConnected}")
            // timeSecond is divided by 1000 before the request is built, so 5000 becomes 5.
            val req = RequestUtils.getAiStrategyRequest(type, timeSecond / 1000)
            // Stored even when the send succeeds, so any later OPEN replays this strategy request.
            wsResendReq = req
            if (wsPresenter.isConnected) {
                wsPresenter.sendRequest(req)
                LogUtils.DEBUG.d("股多多精选策略选股池", "req=${req}")
            } else {
                wsPresenter.reconnect()
            }
        }
    }

    /**
     * 获取三维擒龙精选策略选股池
     */
    fun requestThreeAiStrategyStockList(type: Long, timeSecond: Long, desc: Int, sorType: Int, pos: Int, cont: Int) {
        ThreadUtils.requestSync() {
            LogUtils.DEBUG.d("三维擒龙精选策略选股池", "mWsPresenter=${wsPresenter.isConnected}")
            // Same flow as the request above; desc, sorType, pos and cont go to the request
            // builder unchanged.
            val req = RequestUtils.getThreeRequest(type, timeSecond / 1000, desc, sorType, pos, cont)
            wsResendReq = req
            if (wsPresenter.isConnected) {
                wsPresenter.sendRequest(req)
                LogUtils.DEBUG.d("三维擒龙精选策略选股池", "req=${req}")
            } else {
                wsPresenter.reconnect()
            }
        }
    }

    fun requestQuote(reqList: List<SimpleStock>, commodityList: List<CommodityMoneyFlow>) {
        if (reqList.isNotEmpty()) {
            // Only non-empty lists reach the quote presenter; error and empty replies are ignored,
            // so nothing is posted in those cases.
            quotePresenter.requestSymbolQuotation(reqList, object : IUpdatable<Symbol> {
                override fun onUpdateError(code: Int, msg: String?) {

                }

                override fun onUpdateDataList(hqlist: List<Symbol>, code: Int, msg: String?) {
                    // Clearing both caches starts a fresh round, and any chunks of an earlier
                    // round that are still pending are discarded.
                    commodityMoneyFlowCache.clear()
                    commodityMoneyFlowCacheBranch.clear()

                    val simplelist = ArrayList<SimpleStock>()
                    hqlist.forEachIndexed { index, symbol ->
                        val commodity = CommodityMoneyFlow()
                        // Hit price and time are taken by position, so the quotes must come back
                        // in the same order as commodityList and must not outnumber it.
                        commodity.hitPrice = commodityList[index].hitPrice
                        commodity.hitTime = commodityList[index].hitTime
                        commodity.copy(symbol)
                        val simpleStock = SimpleStock(symbol.market, symbol.code)
                        // The first 60 go straight into the cache and the first request; every
                        // stock goes into the branch list, whose overlap with the cache is removed
                        // on the next 1200 reply.
                        if (index < 60) {
                            commodityMoneyFlowCache.add(commodity)
                            simplelist.add(simpleStock)
                        }
                        commodityMoneyFlowCacheBranch.add(commodity)
                    }
                    requestStockMoneyFlow(simplelist)

                }

                override fun onUpdateEmptyList(msg: String?) {
                }
            })
        }
    }

    fun requestStockMoneyFlow(stockList: List<SimpleStock>) {
        ThreadUtils.requestSync() {
            val req = RequestUtils.getStockListFunds(stockList, REQ_STOCKS_MONEY_FLOW)
            if (wsPresenter.isConnected) {
                LogUtils.DEBUG.e(WS_NAME, "send=>>$req")
                wsPresenter.sendRequest(req)
            } else {
                // Unlike the strategy requests, this one is stored only when the socket is
                // disconnected, and it replaces any stored strategy request.
                wsResendReq = req
                wsPresenter.reconnect()
                LogUtils.DEBUG.e(WS_NAME, "插件连接失败，重连")
            }
        }
    }


    companion object {
        private const val WS_NAME = "hy_strategy"
        const val REQ_STOCKS_MONEY_FLOW = 700

    }
}
