/*
 * Loads a ranked list of blocks over a WebSocket in two steps and exposes the connection state and
 * the resulting HotStock rows as LiveData. A reply with ReqType 1203 carrying BlockIDs makes
 * onWsUpdate send a detail request for those ids. The detail reply, ReqType 1201, is parsed into
 * HotStock beans and posted with its ReqID. Every send checks isConnected first and otherwise only
 * reconnects, dropping the request. status switches between STATUS_OPEN and STATUS_STANDBY so the
 * screen can ask again.
 */
package com.cyvivio.app.main.market.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.entity.HotStock
import com.cyvivio.app.main.market.quotation.RequestUtils
import com.cyvivio.util.Resource
import com.dztech.http.JSONObjectWebSocketManager
import com.dztech.http.JSONObjectWebSocketManager.WSCState
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.log.LogUtils.DEBUG
import net.valvarex.toolkit.ThreadUtils
import org.json.JSONObject
import java.util.Observable

class HSBlockListViewModel : ViewModel() {

    /**
     * Holds no value until the socket first opens or closes; it is then STATUS_OPEN or
     * STATUS_STANDBY.
     */
    val status = MutableLiveData<Int>()
    val blockList = MutableLiveData<Resource<MutableList<HotStock>>>()

    private val wsPresenter : JSONObjectWebSocketManager = object : JSONObjectWebSocketManager(WS_NAME, APIConfig.getBigOrderServerWebSocketPath()) {}

    companion object {
        private const val WS_NAME = "HS_BLOCK_LIST"
        private const val COUNT = 40//一次请求数量

        //连接状态
        const val STATUS_STANDBY = 0
        const val STATUS_OPEN = 11
        //请求类型
        const val REQ_NORMAL = 7
        const val REQ_MORE = 996

        private fun onWsUpdate(model: HSBlockListViewModel, o: Observable, arg: Any?){
            if(arg == WSCState.OPEN){
                DEBUG.i(WS_NAME, ">>open()")
                model.status.postValue(STATUS_OPEN)
            } else if(arg == WSCState.CLOSE){
                DEBUG.i(WS_NAME, ">>close()")
                model.status.postValue(STATUS_STANDBY)
            } else if(arg is JSONObject){
                DEBUG.i(WS_NAME, ">>receive>>$arg")
                val reqType = arg.optInt("ReqType")
                val reqId = arg.optInt("ReqID")
                val status = arg.optInt("Status")
                val msg = arg.optString("Msg")
                when(reqType){
                    1201->{
                        val list = mutableListOf<HotStock>()
                        val data = arg.optJSONArray("Data")
                        if(data != null){
                            val count = data.length()
                            for(idx in 0 until count){
                                val item = data.optJSONObject(idx)
                                val bean = JsonUtil.jsonToBean(item.toString(), HotStock::class.java)
                                list.add(bean)
                            }
                            // Posted whenever Data is present, without checking Status. An empty
                            // array posts an empty success list, and a missing Data posts nothing.
                            model.blockList.postValue(Resource.success(reqId, list))
                        }
                    }
                    1203->{
                        if(status == 0){
                            val data = arg.optJSONArray("Data")
                            if(data != null){
                                val blockIdList = mutableListOf<Int>()
                                val count = data.length()
                                // A ranking with no rows skips the detail request and posts an
                                // empty success list directly.
                                if(count > 0){
                                    for(idx in 0 until count){
                                        val item = data.optJSONObject(idx)
                                        val blockId = item.optInt("BlockID")
                                        blockIdList.add(blockId)
                                    }
                                    //排名查详情
                                    model.requestRankingDetail(blockIdList, reqId)
                                }else{
                                    model.blockList.postValue(Resource.success(reqId, mutableListOf()))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    init {
        wsPresenter.addObserver { o, arg -> onWsUpdate(this, o, arg) }
        wsPresenter.connect()
    }

    override fun onCleared() {
        wsPresenter.disconnectWithoutRetry()
    }

    /**
     * The first page starts at offset 0 with COUNT rows. When disconnected, this only reconnects;
     * the caller asks again on STATUS_OPEN.
     */
    fun requestBlockRanking(blockId: Int = 54000, type: Int, desc: Int) {
        ThreadUtils.requestSync {
            if(wsPresenter.isConnected){
                val req = RequestUtils.getBlockRanking(blockId, desc, 0, COUNT, type, REQ_NORMAL)
                DEBUG.i(WS_NAME, ">>send>>$req")
                wsPresenter.sendRequest(req)
            }else{
                wsPresenter.reconnect()
            }
        }
    }

    /**
     * begin takes the place of the 0 offset used for the first page. After two pages of COUNT (40)
     * rows, a caller would pass 80.
     */
    fun requestMoreBlockRanking(begin: Int, blockId: Int, type: Int, desc: Int) {
        ThreadUtils.requestSync {
            if(wsPresenter.isConnected){
                val req = RequestUtils.getBlockRanking(blockId, desc, begin, COUNT, type, REQ_MORE)
                DEBUG.i(WS_NAME, ">>send>>$req")
                wsPresenter.sendRequest(req)
            }else{
                // As in requestBlockRanking, a disconnected call only reconnects, and this request
                // is lost.
                wsPresenter.reconnect()
            }
        }
    }

    private fun requestRankingDetail(blockIdList: MutableList<Int>, reqId: Int) {
        ThreadUtils.requestSync {
            if(wsPresenter.isConnected){
                // Sends the block ids as one array with the reqId taken from the ranking reply.
                // The 1201 handler posts whatever ReqID its own reply carries.
                val req = RequestUtils.getBlockDetails(blockIdList.toIntArray(), reqId)
                DEBUG.i(WS_NAME, ">>send>>$req")
                wsPresenter.sendRequest(req)
            }else{
                // A disconnect here loses the detail step, so the ranking has to be requested
                // again after reconnecting.
                wsPresenter.reconnect()
            }
        }
    }

}
