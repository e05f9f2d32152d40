/*
 * Fetches a list of stocks over a WebSocket, picks one at random, then fills LiveData with its
 * quote, its K-line bars and its department entries split into buy and sell sides.
 * requestBuySellDepartment sends the list request, and the socket observer passes each message to
 * onWsUpdate. A ReqType 3002 reply triggers requestStockInfo and requestDepartmentList, and a 3003
 * reply posts the two department lists. A request made while the socket is down is held in
 * resendReq and sent when OPEN arrives. The socket is connected in init, and
 * disconnectWithoutRetry is called in onCleared.
 */
package com.cyvivio.app.main.market.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cyvivio.app.main.market.chart.entity.KLineBean
import com.cyvivio.app.main.market.entity.LhbDepartment
import com.cyvivio.app.main.market.entity.LhbStock
import com.cyvivio.app.main.market.quotation.CleanTimer
import com.cyvivio.app.main.market.quotation.MarketUtils
import com.cyvivio.app.main.market.quotation.QuotationPresenter
import com.cyvivio.app.main.market.quotation.RequestUtils
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.entity.KlineDataSet
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.util.ServerManager
import com.dztech.http.JSONObjectWebSocketManager
import com.dztech.http.JSONObjectWebSocketManager.WSCState
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.log.LogUtils.DEBUG
import net.valvarex.toolkit.listener.IUpdatable
import org.json.JSONObject
import java.util.Observable
import java.util.Random

class DragonTigerStockViewModel : ViewModel() {

    /**
     * Holds entries whose rankType is 1, and sellDepartmentList gets every other rankType. Both
     * are filled only from a 3003 reply with Status 0.
     */
    val buyDepartmentList = MutableLiveData<MutableList<LhbDepartment>>()
    val sellDepartmentList = MutableLiveData<MutableList<LhbDepartment>>()
    /**
     * Set from the first Symbol in the quote callback; quote errors and empty replies leave the
     * previous value.
     */
    val symbol = MutableLiveData<Symbol>()
    val updateMap = MutableLiveData<MutableMap<String, String>>()
    val klineList = MutableLiveData<MutableList<KLineBean?>>()
    private val onListMap = mutableMapOf<String,String>()

    private val quotePresenter = QuotationPresenter()

    private val wsPresenter : JSONObjectWebSocketManager = object : JSONObjectWebSocketManager(WS_NAME, ServerManager.lhbWSServer) {}

    /**
     * Holds at most one request waiting for the socket to open. A second request made while
     * disconnected replaces the first, and the slot is cleared once it is sent on OPEN.
     */
    private var resendReq = ""

    companion object {
        const val KEY_ON_LIST_DATE = "on_list_date"
        const val KEY_ON_LIST_REASON = "on_list_reason"
        const val WS_NAME = "dragon_tiger_list"
        /**
         * Kept in the companion and given the model explicitly. The observer registered in init
         * forwards each notification here, whether it is a connection state or a received
         * JSONObject.
         */
        private fun onWsUpdate(model: DragonTigerStockViewModel, o: Observable, arg: Any?){
            if(arg == WSCState.OPEN){
                DEBUG.i(WS_NAME, ">>open()")
                if(model.resendReq != ""){
                    model.wsPresenter.sendRequest(model.resendReq)
                    DEBUG.i(WS_NAME, ">>重连后发送==>>"+model.resendReq)
                    model.resendReq = ""
                }
            } else if(arg == WSCState.CLOSE){
                DEBUG.i(WS_NAME, ">>close()")
            } else if(arg is JSONObject){
                DEBUG.i(WS_NAME, ">>receive>>$arg")
                val reqType = arg.optInt("ReqType")
                val reqId = arg.optInt("ReqID")
                val status = arg.optInt("Status")
                val msg = arg.optString("Msg")
                when(reqType){
                    3002->{
                        // Replies with a non-zero Status, or with a missing or empty Data array,
                        // are ignored, so nothing further is requested.
                        if(status == 0){
                            val data = arg.optJSONArray("Data")
                            if(data != null && data.length() > 0){
                                val stockList : List<LhbStock> = JsonUtil.jsonToBeanList(data, LhbStock::class.java)
                                // Picks one stock uniformly at random. With 5 entries, nextInt(5)
                                // yields an index from 0 to 4, so repeated list requests can show
                                // different stocks.
                                val index = Random().nextInt(data.length())
                                stockList[index]?.let { stock ->
                                    //请求动态数据,如，股价等
                                    model.requestStockInfo(SimpleStock(stock.market, stock.code))
                                    //请求买入卖出数据
                                    model.requestDepartmentList(stock.lhbId)
                                }
                            }
                        }
                    }
                    3003->{
                        if(status == 0){
                            val data = arg.optJSONArray("Data")
                            if(data != null){
                                DEBUG.i("龙虎榜数据："+data)
                                val list: MutableList<LhbDepartment> = JsonUtil.jsonToBeanList(data, LhbDepartment::class.java)
                                val buyDepartmentList = mutableListOf<LhbDepartment>()
                                val sellDepartmentList = mutableListOf<LhbDepartment>()
                                list.forEach { bean: LhbDepartment ->
                                    bean.net = bean.buy - bean.sell
                                    if(bean.rankType == 1){
                                        buyDepartmentList.add(bean)
                                    }else{
                                        sellDepartmentList.add(bean)
                                    }
                                }
                                // Both sorts order by ascending rankType. sortWith is stable, so
                                // the buy list, where every entry has rankType 1, keeps the
                                // received order.
                                buyDepartmentList.sortWith(Comparator { o1, o2 -> o1.rankType - o2.rankType })
                                sellDepartmentList.sortWith(Comparator { o1, o2 -> o1.rankType - o2.rankType })
                                model.buyDepartmentList.postValue(buyDepartmentList)
                                model.sellDepartmentList.postValue(sellDepartmentList)
                            }
                        }
                    }
                }
            }
        }
    }

    init {
        // The observer is added before connect() so onWsUpdate sees the connection's state
        // changes, including the OPEN that flushes resendReq.
        wsPresenter.addObserver { o, arg -> onWsUpdate(this, o, arg) }
        wsPresenter.connect()
    }

    override fun onCleared() {
        wsPresenter.disconnectWithoutRetry()
    }

    fun requestBuySellDepartment(){
        val tradeDate = MarketUtils.get(0).getCurrentTradeDay(CleanTimer.getInstance().serverTime)

        DEBUG.e(WS_NAME, "tradeDate=$tradeDate")
        // The trade day from getDate is shifted by 28,800,000 ms (eight hours) and divided by
        // 1000, so the request carries a time in seconds.
        val req = RequestUtils.getLhbList((DateTimeUtils.getDate(tradeDate)+ 28800000) / 1000, 666)
        if(wsPresenter.isConnected){
            wsPresenter.sendRequest(req)
            DEBUG.e(WS_NAME, "send=>>$req")
        }else{
            // While disconnected, the request is stored and a reconnect is started; onWsUpdate
            // sends it when OPEN arrives.
            resendReq = req
            wsPresenter.reconnect()
        }
    }

    fun requestDepartmentList(lhbID: Int){
        val req = RequestUtils.getLhbDetail(lhbID, 667)
        if(wsPresenter.isConnected){
            wsPresenter.sendRequest(req)
            DEBUG.e(WS_NAME, "send=>>$req")
        }else{
            // Shares the single resendReq slot with requestBuySellDepartment, so a pending list
            // request can be replaced by this one.
            resendReq = req
            wsPresenter.reconnect()
        }
    }

    /**
     * Issues two separate QuotationPresenter requests for the same stock, whose callbacks post to
     * symbol and klineList independently.
     */
    fun requestStockInfo(simpleStock: SimpleStock) {
        quotePresenter.requestSymbolQuotation(mutableListOf(simpleStock), object : IUpdatable<Symbol?> {
            override fun onUpdateDataList(data: MutableList<Symbol?>?, code: Int, msg: String?) {
                if (data != null) {
                    this@DragonTigerStockViewModel.symbol.postValue(data[0])
                }
            }

            override fun onUpdateEmptyList(msg: String?) {
            }

            override fun onUpdateError(code: Int, msg: String?) {
            }
        })
        quotePresenter.requestKlineData(simpleStock, 150, 1, 10, CleanTimer.getInstance().serverTime, object : IUpdatable<KlineDataSet> {
            override fun onUpdateDataList(data: MutableList<KlineDataSet>?, code: Int, msg: String?) {
                val list = mutableListOf<KLineBean?>()
                // Only the first KlineDataSet is used. Each bar becomes a KLineBean with its time
                // formatted as yyyy-MM-dd, and a null data list posts an empty list.
                data?.let { klines ->
                    klines[0].let { set ->
                        for (bean in set.klines) {
                            val time = bean.getTime("yyyy-MM-dd")
                            val open = bean.openPrice
                            val height = bean.heightPrice
                            val low = bean.lowPrice
                            val close = bean.closePrice
                            val yesterdayPrice = bean.yesterdayPrice
                            list.add(KLineBean(time, open, height, low, close, yesterdayPrice))
                        }
                    }
                }
                klineList.postValue(list)
            }

            override fun onUpdateEmptyList(msg: String?) {
                //数据为空
                klineList.postValue(mutableListOf())
            }

            override fun onUpdateError(code: Int, msg: String?) {
                // Empty and error results also post an empty list, so klineList is updated on
                // every callback.
                klineList.postValue(mutableListOf())
            }
        })
    }

}
