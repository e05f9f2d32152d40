/*
 * Keeps a WebSocket open to fetch block rankings and publishes them as industry, concept and area
 * lists. Each time the socket reports OPEN, requestAll sends three block-ranking requests, each
 * tagged with its own request id. Replies of type 1201 are parsed into HotStock lists, stored in
 * blockMap under their ReqID and posted to the LiveData matching that id. Replies of type 1203
 * with status 0 supply block ids for a follow-up detail request. onCleared disconnects the socket.
 */
package com.cyvivio.app.main.market.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.entity.HotStock
import com.cyvivio.app.main.market.quotation.CleanTimer
import com.cyvivio.app.main.market.quotation.MarketUtils
import com.cyvivio.app.main.market.quotation.PointSupplement
import com.cyvivio.app.main.market.quotation.RequestUtils
import com.dztech.http.JSONObjectWebSocketManager
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.ThreadUtils

import java.util.Observer

import org.json.JSONObject

class HsBlockViewModel: ViewModel() {

    val industryList = MutableLiveData<List<HotStock>>()
    val conceptList = MutableLiveData<List<HotStock>>()
    val areaList = MutableLiveData<List<HotStock>>()

    /**
     * Filled with each parsed 1201 reply under its ReqID. LinkedHashMap keeps the keys in
     * insertion order.
     */
    private val blockMap = LinkedHashMap<Int, MutableList<HotStock>>()

    private val wsPresenter :JSONObjectWebSocketManager

    init {
        val wsPath = APIConfig.getBigOrderServerWebSocketPath()

        wsPresenter = object : JSONObjectWebSocketManager(WS_NAME, wsPath) {}
        // The observer receives either a connection state, compared by identity with ===, or an
        // incoming JSONObject.
        wsPresenter.addObserver(Observer { _, arg ->
            if (arg === JSONObjectWebSocketManager.WSCState.OPEN) { //socket open
                LogUtils.DEBUG.i(WS_NAME, ">>open()")
                // Every OPEN notification re-requests all three rankings, so the lists refresh
                // whenever the socket opens.
                requestAll()
            } else if (arg === JSONObjectWebSocketManager.WSCState.CLOSE) { //socket close
                LogUtils.DEBUG.i(WS_NAME, ">>close()")
            } else if (arg is JSONObject){
                LogUtils.DEBUG.i(WS_NAME, ">>receive>>$arg")
                val json = arg
                val reqType = json.optInt("ReqType")
                val reqId = json.optInt("ReqID")
                val status = json.optInt("Status")
                json.optString("Msg")
                // A 1201 reply with no Data array posts nothing, so the earlier list stays
                // visible.
                if (reqType ==1201){
                    // Each reply is filled into a new list, so each post hands observers
                    // a separate list instance.
                    val list: MutableList<HotStock> = arrayListOf()
                    val array = json.optJSONArray("Data")
                    if (array != null) {
                        val len =array.length()
                        list.clear()
                        for (i in 0 until len){
                            val item = array.optJSONObject(i)
                            val obj = JsonUtil.jsonToBean(item.toString(), HotStock::class.java)
                            list.add(obj)
                        }
                        blockMap[reqId] = list

                        // ReqIDs other than 3, 4 and 5 are stored but not posted. For example,
                        // ReqID 4 goes to areaList, while ReqID 0 is only stored.
                        when (reqId) {
                            REQ_INDUSTRY -> industryList.postValue(list)
                            REQ_AREA -> areaList.postValue(list)
                            REQ_CONCEPT -> conceptList.postValue(list)
                        }
                    }
                }else if (reqType == 1203 && status == 0){
                    val array = json.optJSONArray("Data")
                    if (array != null) {
                        val idList = arrayListOf<Int>()
                        // Only the first MAX_COUNT ids are used. A reply with 10 blocks yields 6
                        // ids, and an empty array sends no detail request.
                        val len = array.length().coerceAtMost(MAX_COUNT)
                        if (len >0){
                            for (i in 0 until len){
                                val item = array.optJSONObject(i)
                                val blockId = item.optInt("BlockID")
                                idList.add(blockId)
                            }
                            // The incoming reqId is reused, so the detail reply carries the same
                            // id.
                            requestRankingDetail(idList, reqId)
                        }
                    }
                }

            }
        })
        // The observer is registered before connect, so the OPEN state reaches it and starts
        // requestAll.
        wsPresenter.connect()

        blockMap[54000] = arrayListOf()
        blockMap[53000] = arrayListOf()
        blockMap[52000] = arrayListOf()
    }

    override fun onCleared() {
        wsPresenter.disconnect()
    }



    /**
     * 54000 -> REQ_INDUSTRY, 52000 -> REQ_AREA, 53000 -> REQ_CONCEPT
     */
    fun requestBlockRanking(blockId: Int = 54000){
        ThreadUtils.requestSync {
            // When the socket is down, the request is dropped and a reconnect starts. The next
            // OPEN then resends all three rankings through requestAll.
            if (wsPresenter.isConnected) {
                // Block ids other than the three listed map to reqId 0. For example, 51000 gives
                // 0, whose reply is stored but never posted.
                val reqId = when (blockId) {
                    54000 -> REQ_INDUSTRY
                    52000 -> REQ_AREA
                    53000 -> REQ_CONCEPT
                    else -> 0
                }
                val request =
                    RequestUtils.getBlockRanking(blockId, 1, 0, MAX_COUNT, 201, reqId)
                LogUtils.DEBUG.i(WS_NAME, ">>send>>$request")
                wsPresenter.sendRequest(request)
            } else {
                wsPresenter.reconnect()
            }
        }
    }
    private fun requestRankingDetail(blockIdList: MutableList<Int>, reqId: Int){
        ThreadUtils.requestSync {
            if (wsPresenter.isConnected) {
            val request =
                RequestUtils.getBlockDetails(blockIdList.toIntArray(), reqId)
                LogUtils.DEBUG.i(WS_NAME, ">>send>>$request")
            wsPresenter.sendRequest(request)

            }else{
                // A dropped detail request is not retried; after reopening, only the three ranking
                // requests are sent.
                wsPresenter.reconnect()
            }
        }
    }

    fun requestAll(){
        requestBlockRanking(54000)
        requestBlockRanking(53000)
        requestBlockRanking(52000)
    }

    /**
     * Checks trading hours for the market returned by MarketUtils.get against the server time from
     * CleanTimer rather than the device clock.
     */
    fun isTradeTime(market: Int = 0): Boolean {
        return PointSupplement.getInstance().isTradeTime(
            MarketUtils.get(market),
            CleanTimer.getInstance().serverTime
        )
    }

    companion object {
        private const val MAX_COUNT = 6
        /**
         * These ids tag outgoing ranking requests so the 1201 reply can be routed to the right
         * LiveData.
         */
        private const val REQ_INDUSTRY = 3
        private const val REQ_AREA = 4
        private const val REQ_CONCEPT = 5
        private const val WS_NAME = "HS_BLOCK"
    }
}
