/*
 * Loads a list of stocks over a WebSocket and then fetches their quotations. The socket opens in
 * init. requestStockList turns a list type into sort and filter values and sends the built request
 * if connected. Otherwise it keeps the request in resendReq and reconnects, so the observer sends
 * it on the next OPEN state. The same observer turns replies of ReqType 1274 with Status 0 into
 * SimpleStock entries for requestStockQuoteDetails, which converts each returned Symbol into a
 * BaseStock and posts the list.
 */
package com.cyvivio.app.main.market.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.quotation.QuotationPresenter
import com.cyvivio.app.main.market.quotation.RequestUtils
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.dztech.http.JSONObjectWebSocketManager
import com.dztech.http.JSONObjectWebSocketManager.WSCState
import net.valvarex.toolkit.log.LogUtils

import net.valvarex.toolkit.listener.IUpdatable

import org.json.JSONObject

class SpecifyStocksViewModel: ViewModel() {

    val stockList = MutableLiveData<List<BaseStock>>()
    private val wsPresenter: JSONObjectWebSocketManager
    private val quotePresenter = QuotationPresenter()
    /**
     * Holds at most one request waiting for the connection; a later call while disconnected
     * replaces it.
     */
    private var resendReq = ""

    init {
        val wsPath = APIConfig.getBigOrderServerWebSocketPath()
        wsPresenter = object : JSONObjectWebSocketManager(WS_NAME, wsPath){}
        // The observer receives both connection states and decoded JSON messages, so each kind is
        // checked with is.
        wsPresenter.addObserver { observable, arg ->
            if(arg is WSCState){
                if(arg == WSCState.OPEN){
                    LogUtils.DEBUG.i(WS_NAME, ">>open()")
                    // Sends the request kept by requestStockList once the socket reopens, then
                    // clears it so later reconnects do not send it again.
                    if(resendReq != ""){
                        wsPresenter.sendRequest(resendReq)
                        LogUtils.DEBUG.i(WS_NAME, ">>重连后发送==>>$resendReq")
                        resendReq = ""
                    }
                }else if(arg == WSCState.CLOSE){
                    LogUtils.DEBUG.i(WS_NAME, ">>close()")
                }
            }
            if(arg is JSONObject){
                LogUtils.DEBUG.i(WS_NAME, ">>receive>>$arg")
                val reqType = arg.optInt("ReqType")
                val reqId = arg.optInt("ReqID")
                val status = arg.optInt("Status")
                val msg = arg.optString("Msg")
                // Only replies of type 1274 with Status 0 are handled; other types and failed
                // replies are only logged.
                if(reqType == 1274 && status == 0){
                    //所有数据
                    val result = arg.optJSONArray("Data")
                    if(result != null){
                        val resultCount = result.length()
                        //构造新的对象
                        val symbols = ArrayList<SimpleStock>()
                        // Each entry of Data becomes a SimpleStock built from its Market and Code,
                        // in the order of Data.
                        for(j in 0 until resultCount){
                            val json = result.optJSONObject(j)
                            val code = json.optString("Code")
                            val name = json.optString("Name")
                            val marketType = json.optInt("Market")
                            val type = json.optInt("Type")
                            symbols.add(SimpleStock(marketType, code))
                        }
                        // Quotations are fetched only for the stocks listed in this reply.
                        requestStockQuoteDetails(symbols)
                    }
                }
            }

        }
        wsPresenter.connect()
    }


    override fun onCleared() {
        // Closes without retry, so the socket does not reconnect after the ViewModel is gone.
        wsPresenter.disconnectWithoutRetry()
    }

    fun requestStockQuoteDetails(reqList: List<SimpleStock>){
        quotePresenter.requestSymbolQuotation(reqList, object : IUpdatable<Symbol>{
            override fun onUpdateDataList(data: List<Symbol>?, requestId: Int, source: String?) {
                // A null result still posts an empty list, replacing whatever list observers last
                // saw.
                val dataList = mutableListOf<BaseStock>()
                if(data != null){
                    data.forEach {
                        val baseStock =  BaseStock()
                        baseStock.copyOnly(it)
                        dataList.add(baseStock)
                    }
                }
                stockList.postValue(dataList)
            }

            // Empty and error responses post nothing, so stockList keeps its previous value.
            override fun onUpdateEmptyList(msg: String?) {

            }

            override fun onUpdateError(error: Int, msg: String?) {
            }

        })
    }

    fun requestStockList(type: Int){
        // The defaults of 1, 2 and 1 remain for any type not matched below,
        // TYPE_CONTINUE_RISE_LIMIT included.
        var sortType = 1
        var stockType = 2
        var order = 1
        when(type){
            TYPE_RISE_LIMIT ->{
                sortType = 1
                stockType = 1
                order = 1
            }
            // For example, TYPE_FALL_LIMIT gives sortType 2, stockType 1 and order 0, and the type
            // value 60667 is also passed to the request builder.
            TYPE_FALL_LIMIT ->{
               sortType = 2
                stockType = 1
                order = 0
            }
            TYPE_TO_RISE_LIMIT ->{
                sortType = 1
                stockType = 5
                order = 1
            }
        }
        val request = RequestUtils.getLimitUpStocksRequest(
            sortType,
            stockType,
            0,
            -1,
            true,
            type,
            4,
            order
        )
        // When disconnected, the request is kept and sent by the observer after the reconnect
        // instead of being lost.
        if(wsPresenter.isConnected){
            wsPresenter.sendRequest(request)
            LogUtils.DEBUG.i(WS_NAME, ">>send==>>$request")
        }else{
            resendReq = request
            wsPresenter.reconnect()
            LogUtils.DEBUG.e(WS_NAME, "==连接已断开，请求未发送==")
        }
    }

    /**
     * The four type values are passed to the request builder unchanged; WS_NAME names the socket
     * and tags its log lines.
     */
    companion object{
        const val TYPE_RISE_LIMIT = 60666
        const val TYPE_FALL_LIMIT = 60667
        const val TYPE_TO_RISE_LIMIT = 60668
        const val TYPE_CONTINUE_RISE_LIMIT = 60669
        private const val WS_NAME = "rise_observe"

    }
}
