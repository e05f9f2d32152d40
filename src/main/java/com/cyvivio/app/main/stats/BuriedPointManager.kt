/*
 * Reports usage events to the statistics endpoint: login, logout, a once-a-minute online
 * heartbeat, indicator snapshots and changes, click labels and added stocks. Every public method
 * shapes a JSON body and goes through submit. submit checks the enable switch, stamps the common
 * fields, attaches the session header and posts without waiting on the result. The heartbeat is a
 * self-rescheduling Runnable on a main-thread Handler, gated by heartbeatRunning.
 */
package com.cyvivio.app.main.stats

import android.os.Handler
import android.os.Looper
import com.cyvivio.app.base.APIConfig
import com.cyvivio.common.remote.UserAuthService
import com.cyvivio.util.AppConfig
import com.dztech.http.HttpUtils
import com.dztech.http.VolleyCompleteListener
import com.google.gson.Gson
import net.valvarex.toolkit.log.LogUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * 埋点上报：登录、登出、在线心跳、指标使用和点击统计。每个事件以 JSON 提交到
 * 账号服务的统计接口（APIConfig.getServerPath() + "/statistics-api/submit"，事件名在 event 字段），
 * 用户由请求头中的会话码识别。AppConfig.isBuriedPointEnable 为 false 时什么也不发。
 * 上报失败只记录日志，不影响界面。
 */
object BuriedPointManager {

    private const val TAG = "BuriedPoint"

    /** 统计服务的路径段，与 AppManager.API_STATISTICS 相同 */
    private const val API_STATISTICS = "statistics-api"

    /** 在线心跳间隔：60 秒 */
    private const val HEARTBEAT_INTERVAL_MS = 60_000L

    /**
     * Created on first use and bound to the main looper, so every heartbeat run happens on the
     * main thread whichever thread started the timer.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Volatile so a stop issued from another thread is seen by the next heartbeat run.
     */
    @Volatile
    private var heartbeatRunning = false

    private val heartbeatTask = object : Runnable {
        override fun run() {
            if (!heartbeatRunning) return
            submit("heartbeat", JSONObject())
            // Reschedules this same object, so each chain has one pending run and sends one
            // heartbeat per 60_000 ms after the first.
            handler.postDelayed(this, HEARTBEAT_INTERVAL_MS)
        }
    }

    /**
     * 开始在线心跳，立即发送一次，之后每分钟一次。重复调用不会叠加定时器。
     */
    @JvmStatic
    fun startHeartbeatTimer() {
        if (!AppConfig.isBuriedPointEnable) return
        // Removing any queued run before posting keeps a single chain. Two starts would otherwise
        // leave two self-rescheduling runs and double the rate.
        handler.removeCallbacks(heartbeatTask)
        heartbeatRunning = true
        handler.post(heartbeatTask)
    }

    @JvmStatic
    fun stopHeartbeatTimer() {
        // The flag is cleared first so a run already dispatched still stops at its guard instead
        // of rescheduling.
        heartbeatRunning = false
        handler.removeCallbacks(heartbeatTask)
    }

    @JvmStatic
    fun submitLogin() {
        submit("login", JSONObject())
    }

    @JvmStatic
    fun submitLogout() {
        submit("logout", JSONObject())
    }

    /**
     * 当前主图、副图指标的快照（进入主界面时上报一次）。
     */
    @JvmStatic
    fun submitIndexSnapshot(mainSkills: List<String>?, subSkills: List<String>?) {
        submit("indexSnapshot", JSONObject()
            .put("main", JSONArray(mainSkills.orEmpty()))
            .put("sub", JSONArray(subSkills.orEmpty())))
    }

    /**
     * 用户切换了单个主图或副图指标；未切换的一侧传空串。
     */
    @JvmStatic
    fun submitIndexChanged(mainSkill: String?, subSkill: String?) {
        // Null and empty both map to an empty list. For example, ("MACD", null) gives main
        // ["MACD"] and sub [], while (null, "") gives two empty lists that the overload below
        // drops.
        val main = if (mainSkill.isNullOrEmpty()) emptyList() else listOf(mainSkill)
        val sub = if (subSkill.isNullOrEmpty()) emptyList() else listOf(subSkill)
        submitIndexChanged(main, sub)
    }

    /**
     * 用户选用了一组主图、副图指标（如指标模板）。
     */
    @JvmStatic
    fun submitIndexChanged(mainSkills: List<String>, subSkills: List<String>) {
        if (mainSkills.isEmpty() && subSkills.isEmpty()) return
        submit("indexChanged", JSONObject()
            .put("main", JSONArray(mainSkills))
            .put("sub", JSONArray(subSkills)))
    }

    /**
     * 功能入口的点击计数，labels 为被点击的功能名。
     */
    @JvmStatic
    fun submitClickCount(labels: List<String>) {
        if (labels.isEmpty()) return
        submit("click", JSONObject().put("labels", JSONArray(labels)))
    }

    /**
     * 加入自选的股票（每项为带市场和代码的股票对象）。
     */
    @JvmStatic
    fun submitAddStock(stocks: List<*>) {
        if (stocks.isEmpty()) return
        val gson = Gson()
        val array = JSONArray()
        // Each non-null stock is turned into JSON text by Gson and parsed back into a JSONObject.
        // An element whose JSON is not an object, such as a String that becomes a quoted string,
        // throws, is logged and left out while the rest still go.
        stocks.forEach { stock ->
            if (stock != null) {
                try {
                    array.put(JSONObject(gson.toJson(stock)))
                } catch (e: Exception) {
                    LogUtils.DEBUG.e(TAG, "submitAddStock: $e")
                }
            }
        }
        submit("addStock", JSONObject().put("stocks", array))
    }

    private fun submit(event: String, body: JSONObject) {
        if (!AppConfig.isBuriedPointEnable) return
        val url = APIConfig.getServerPath() + "/" + API_STATISTICS + "/submit"
        // Common fields are written after the caller's fields, so a caller key named event,
        // terminal, version or time is overwritten.
        body.put("event", event)
        body.put("terminal", "Android")
        body.put("version", APIConfig.getVersion())
        body.put("time", System.currentTimeMillis())
        val headers = HashMap<String, String>()
        val sessionCode = UserAuthService.getSessionCode()
        if (sessionCode.isNotEmpty()) {
            headers["sessionCode"] = sessionCode
        }
        // Anything thrown while starting the request is caught and logged, so a reporting error
        // never reaches the calling screen.
        try {
            HttpUtils.post(url, body, headers, object : VolleyCompleteListener() {
                override fun onSuccessCode(response: JSONObject) {
                    LogUtils.DEBUG.d(TAG, "$event -> ${response.optInt("code")}")
                }

                override fun onErrorCode(code: Int, msg: String) {
                    LogUtils.DEBUG.d(TAG, "$event failed: $code $msg")
                }
            })
        } catch (e: Exception) {
            LogUtils.DEBUG.e(TAG, "$event not sent: $e")
        }
    }
}
