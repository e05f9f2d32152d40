/*
 * Plugins keeps one lazily created WebSocket to the ranking server, sends ranking requests over
 * it, and hands parsed replies to the single registered listener. A request is sent at once when
 * the socket is connected; otherwise it is kept in wsResendReq, a reconnect is started, and update
 * sends it once the OPEN state arrives. Only the latest unsent request is kept, so a newer one
 * replaces an older one still waiting. Incoming JSON objects are dispatched on their ReqType, and
 * only type 3022 reaches the listener.
 */
package com.cyvivio.app.main.market.chart.presenter

import com.cyvivio.app.main.market.quotation.LhRankingBrokerOrgFund
import com.cyvivio.app.main.market.quotation.model.LhRankingBrokerOrgFundReq
import com.cyvivio.app.main.market.quotation.model.LhRankingBrokerOrgFundResp
import com.cyvivio.util.ServerManager
import com.dztech.http.JSONObjectWebSocketManager
import net.valvarex.toolkit.log.LogUtils
import org.json.JSONObject
import java.util.Observable
import java.util.Observer

/**
 * 请在下方增加app内的插件回调。
 */
object Plugins : Observer {

    /**
     * There is only one listener slot, so setting a new listener replaces the old one; while it is
     * null, replies are still parsed but then dropped.
     */
    var listener: PluginsListener? = null

    // 龙虎榜Plugin（需要新增感知的回调）
    interface PluginsListener {
        fun onUpdateLhRankingBrokerAndOrgFund(marketId: Int, code: String, list: List<LhRankingBrokerOrgFund>)
    }

    // websocket
    private const val WS_NAME = "龙虎榜插件"
    private var wsPresenter: JSONObjectWebSocketManager? = null
    private val url = ServerManager.getLhbWSServer()
    /**
     * Holds at most one pending request; it is emptied after being sent on OPEN.
     */
    private var wsResendReq: String = ""
    /**
     * The observer is added before connect(), so state changes raised while connecting already
     * reach update.
     */
    private fun getWsPresenter(): JSONObjectWebSocketManager? {
        if (wsPresenter == null) {
            wsPresenter = object : JSONObjectWebSocketManager(url) {}
            wsPresenter?.addObserver(this@Plugins)
            wsPresenter?.connect()
        }
        return wsPresenter
    }

    /**
     * 龙虎榜
     */
    fun requestLhRankingBrokerAndOrgFund(
        time: Long,
        marketId: Int,
        code: String
    ) {
        try {
            val ws = getWsPresenter()
            // The hash code of a new object is used as the request id, so ids differ between calls
            // but are not guaranteed to be unique.
            val req = LhRankingBrokerOrgFundReq(
                Any().hashCode(),
                time,
                marketId,
                code
            ).getRequest()
            if (ws != null && ws.isConnected) {
                LogUtils.DEBUG.e(WS_NAME,"send=>>$req")
                ws.sendRequest(req)
            } else {
                // 保存当前的请求，在连接后再发出
                wsResendReq = req
                ws?.reconnect()
                LogUtils.DEBUG.e(WS_NAME, "插件连接失败，重连")
            }
        } catch (e: Exception) {
            // A failure while building or sending is logged and swallowed, so the caller never
            // learns the request was lost.
            LogUtils.ERROR.e(e.message, e)
        }
    }

    fun clear() {
        // wsPresenter is not cleared here, so a later request reuses this manager and goes through
        // the reconnect path.
        wsPresenter?.disconnectWithoutRetry()
    }

    /**
     * WebSocket连接回调
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg == JSONObjectWebSocketManager.WSCState.OPEN) {
            LogUtils.DEBUG.i(WS_NAME,">>open()")
            // 执行保存的上一个请求
            if (wsResendReq != "") {
                getWsPresenter()?.sendRequest(this.wsResendReq)
                net.valvarex.toolkit.log.LogUtils.DEBUG.e(WS_NAME, "重连之后，发送上一次请求=>>${this.wsResendReq}")
                wsResendReq = ""
            }

        } else if (arg == JSONObjectWebSocketManager.WSCState.CLOSE) {
            LogUtils.DEBUG.i(WS_NAME,">>close()")

        } else if (arg is JSONObject) {
            LogUtils.DEBUG.i(WS_NAME,">>receive>>$arg")
            // optInt gives 0 when ReqType is missing, so such messages and unknown types are only
            // logged.
            when (arg.optInt("ReqType")) {
                // 龙虎榜部分
                3022 -> {
                    val resp = LhRankingBrokerOrgFundResp()
                    resp.parseBody(arg)
                    listener?.onUpdateLhRankingBrokerAndOrgFund(
                        resp.marketId,
                        resp.code,
                        resp.dataList
                    )
                }
            }
        }

    }
}
