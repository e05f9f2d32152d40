/*
 * Puts one facade over a quote socket connection. In SaaS mode the connection comes from the pool
 * in ClientManager; otherwise it is the single connection that ConnectionClient.get returns for
 * url. Connection events go to an OnConnectionStateListener, and subscription push responses are
 * turned into entity lists for every registered Push receiver. Data requests pass straight to the
 * QuoteResponsibility, SortServiceResponsibility, SearchResponsibility and PluginResponsibility
 * singletons, which connect binds to this client through ClientBridgeAdapter. When the wrapper
 * turns on token checking, connect runs an HTTP heartbeat first, and a Timer repeats it until
 * disconnect or a close of this url.
 */
package net.valvarex.quote.sdk

import android.util.Log

import dz.app.quote.DZRequest
import dz.app.quote.DZResponse
import dz.app.quote.DZResponseListener
import dz.app.quote.DZTResponse
import dz.app.quote.DZUtils
import dz.app.quote.model.DZSubscribePushResp
import dz.app.quote.network.DZStateCallback

import java.util.Collections
import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask

import javax.net.ssl.SSLContext

import net.valvarex.http.AbsHttpRequest
import net.valvarex.http.DZBaseApi
import net.valvarex.http.entity.HttpServiceConfig
import net.valvarex.quote.sdk.entity.AhAdr
import net.valvarex.quote.sdk.entity.AhInfo
import net.valvarex.quote.sdk.entity.BlockSort
import net.valvarex.quote.sdk.entity.BrokerInfo
import net.valvarex.quote.sdk.entity.BrokerQueue
import net.valvarex.quote.sdk.entity.BullishStockSubject
import net.valvarex.quote.sdk.entity.CandleStickSet
import net.valvarex.quote.sdk.entity.CapitalTickStatistics
import net.valvarex.quote.sdk.entity.CapitalTrend
import net.valvarex.quote.sdk.entity.DealStatisticsSet
import net.valvarex.quote.sdk.entity.HotStock
import net.valvarex.quote.sdk.entity.IndustryInfo
import net.valvarex.quote.sdk.entity.MarketInfo
import net.valvarex.quote.sdk.entity.Quotation
import net.valvarex.quote.sdk.entity.RaiseFallDistribution
import net.valvarex.quote.sdk.entity.SearchInfo
import net.valvarex.quote.sdk.entity.TickSet
import net.valvarex.quote.sdk.entity.TodayCapitalFlow
import net.valvarex.quote.sdk.entity.TradeTime
import net.valvarex.quote.sdk.entity.TrendDaySet
import net.valvarex.quote.sdk.extra.PluginTResponse
import net.valvarex.quote.sdk.responsibility.PluginResponsibility
import net.valvarex.quote.sdk.responsibility.QuoteResponsibility
import net.valvarex.quote.sdk.responsibility.SearchResponsibility
import net.valvarex.quote.sdk.responsibility.SortServiceResponsibility
import net.valvarex.toolkit.ThreadUtils
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 行情客户端
 */
class QuoteClient : DZResponseListener, DZStateCallback, ConnectionClient {

    /**
     * 状态回调接口
     */
    interface OnConnectionStateListener : DZStateCallback {
        /**
         * 连接状态反馈
         *
         * @param status 连接状态
         * @param reason 理由说明
         */
        fun onConnectionBinder(status: ConnectionStatus, reason: String)

        /**
         * 连接错误反馈
         *
         * @param reason 原因、说明
         * @param code   一般为服务端的错误码
         * @param msg    一般为服务端的错误信息
         */
        fun onResultError(reason: String?, code: Int, msg: String?)

        /**
         * 权限检测结果返回
         *
         * @param url  要连接/连接的目标socket地址
         * @param code 状态码
         * @param msg  消息
         */
        fun onPermissionResult(url: String?, code: Int, msg: String?)

        /**
         * token异常信息返回时
         *
         * @param type  异常信息类型
         * @param token 当前Client使用的token
         * @param msg   异常信息
         */
        fun onInvalidToken(type: TokenStatus, token: String, msg: String?)
    }

    /**
     * Client连接的状态回调的适配器
     * 完整继承自[NewStateCallbackAdapter]
     * 所以可单独使用，无需进行回调接口注册。
     */
    open class StateCallbackAdapter : NewStateCallbackAdapter(null)

    /**
     * 非单独使用的。需要使用其它适配器通过构造函数传入
     */
    open class NewStateCallbackAdapter(val listener: OnConnectionStateListener? = null) : OnConnectionStateListener {

        /**
         * Open, close and error each forward the raw event to the delegate and then report a
         * matching ConnectionStatus through onConnectionBinder. A delegate therefore gets two
         * callbacks per event, and a subclass that overrides onConnectionBinder sees every status.
         */
        override fun onOpen(url: String?) {
            this.listener?.onOpen(url)
            onConnectionBinder(ConnectionStatus.OPEN, "connection is open")
        }

        override fun onMessageSent(req: String?, isSuccess: Boolean) {
            this.listener?.onMessageSent(req, isSuccess)
        }

        override fun onMessageReceived(msg: String?) {
            this.listener?.onMessageReceived(msg)
        }

        override fun onClose(url: String?, errorCode: Int, reason: String?) {
            this.listener?.onClose(url, errorCode, reason)
            onConnectionBinder(ConnectionStatus.CLOSE, "connection is close")
        }

        override fun onError(url: String?, e: Exception?) {
            this.listener?.onError(url, e)
            onConnectionBinder(ConnectionStatus.ERROR, "connection is error")
        }

        /**
         * Every status passes through here, so subclasses such as the one in shutdownAndRebind
         * must call super to keep forwarding to the wrapped listener.
         */
        override fun onConnectionBinder(status: ConnectionStatus, reason: String) {
            this.listener?.onConnectionBinder(status, reason)
        }

        override fun onResultError(reason: String?, code: Int, msg: String?) {
            this.listener?.onResultError(reason, code, msg)
        }

        override fun onPermissionResult(url: String?, code: Int, msg: String?) {
            this.listener?.onPermissionResult(url, code, msg)
        }

        override fun onInvalidToken(type: TokenStatus, token: String, msg: String?) {
            this.listener?.onInvalidToken(type, token, msg)
        }
    }


    /**
     * token defaults to "", which makes impl use the url-only constructor, so the token is then
     * cut from the url's token= part.
     */
    class Builder @JvmOverloads constructor(private val url: String, private val token: String = "") {

        private var sslContext: SSLContext? = null
        private var connectionOption: ConnectionClient.ConnectionOption? = null
        private var globalResponseListener: DZResponseListener? = null
        private var onConnectionStateListener: OnConnectionStateListener? = null
        /**
         * Each client that impl builds is handed to pushManager.bindClient when a manager was set.
         */
        private var pushManager: PushManager? = null

        /** 推送监听器 */
        private var receiver: Push? = null

        //<editor-fold defaultstate="collapsed" desc="Ex Method 根据创建QuoteClient的方式而不同的 自有方法">
        /** 创建QuoteClient对象 */
        fun create(): QuoteClient {
            // impl is a getter, so every call to create or connect builds and sets up a new
            // QuoteClient; calling either twice yields two separate clients.
            return impl
        }

        /** 创建QuoteClient对象后进行连接 */
        fun connect(): QuoteClient {
            val client = impl
            client.connect()
            return client
        }

        /**
         * 设置Wss连接器
         *
         * @param sslContext 连接器
         * @return Builder
         */
        fun setSSLContext(sslContext: SSLContext?): Builder {
            this.sslContext = sslContext
            return this
        }

        /**
         * 注册socket网络监听。通过[OnConnectionStateListener.onInvalidToken]返回用户凭证是否过期
         *
         * @param onConnectionStateListener 网络监听接口
         * @return Builder
         */
        fun setOnConnectionStateListener(onConnectionStateListener: OnConnectionStateListener?): Builder {
            this.onConnectionStateListener = onConnectionStateListener
            return this
        }

        /** 连接配置选项 */
        fun setConnectionOption(connectionOption: ConnectionClient.ConnectionOption?): Builder {
            this.connectionOption = connectionOption
            return this
        }

        /** 注册普通返回结果的监听 */
        fun setGlobalResponseListener(globalResponseListener: DZResponseListener?): Builder {
            this.globalResponseListener = globalResponseListener
            return this
        }

        /** 注册推送接收监听器 */
        fun setOnPushReceiver(receiver: Push?): Builder {
            this.receiver = receiver
            return this
        }

        fun setPushManager(pushManager: PushManager?): Builder {
            this.pushManager = pushManager
            return this
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Inner Method">
        private val impl: QuoteClient get() {
            // The state listener is set first so any NO_CONNECTION report from the later setup
            // calls reaches it. setConnectionOption runs after setSSLContext and replaces
            // connectionOption with the builder's value. A non-null option then receives
            // ClientManager.sslContext, which setSSLContext stored, so the context carries over to
            // it.
            val client: QuoteClient = if (token.isNotEmpty()) QuoteClient(url, token) else QuoteClient(url)
            //链接状态监听
            client.setOnConnectionStateListener(onConnectionStateListener)
            //SSL上下文设置
            client.setSSLContext(sslContext)
            //设置选项
            client.setConnectionOption(connectionOption)
            //普通结果通知
            client.bindGlobalListener(globalResponseListener)
            //推送接收监听
            client.setOnPushReceiver(receiver)
            //推送管理注册
            pushManager?.bindClient(client)
            return client
        }
        //</editor-fold>
    }

    /**
     * These constants and marketInfoMap belong to the class, so every QuoteClient instance shares
     * them.
     */
    companion object {
        const val TAG = "新行情库>>"

        /** 成功状态码 */
        const val SUCCESS = 0

        /** 无数据 */
        const val EMPTY: Int = 221216

        /** 出错状态码 */
        const val ERROR: Int = -221216

        /** 无token: 没有token-凭证信息 */
        const val INVALID_TOKEN_NONE: Int = 327103

        /** 异常的token: token-凭证信息有误，例如过期等原因 */
        const val INVALID_TOKEN_CODE: Int = 327104

        /** 权限不足，登录有效，对于该品种无权限 */
        const val INVALID_QUOTE_PERMISSION: Int = 990151

        /** 心跳请求 uri */
        const val HEART_BEAT_URI = "user/heartbeat"

        /** 需要重试 */
        const val CAN_RETRY = true

        /** 重试次数 */
        const val RETRY_COUNT = 1

        /** 市场列表信息Map 集合 */
        val marketInfoMap: MutableMap<Int, MarketInfo> = LinkedHashMap()
    }

    enum class WarrantType(val type: Int) {
        Call(1), Put(2), Bull(3), Bear(4), InlineWarrant(5)
    }

    enum class AhType(val type: String) {
        A("a"), HK("hk"), AH("ah")
    }

    enum class PushType(val type: String) {
        /**行情推送 */
        QUOTE("quote"),

        /**分笔推送*/
        TICK("tick"),

        /**经纪队列推送*/
        BROKER("bq"),

        /**盘前分笔推送*/
        TICK_PREV("tick_prev"),

        /**盘后分笔推送*/
        TICK_POST("tick_post");
    }

    /**
     * RangeType, declared below, defaults to Range.LAST with count 240 and no begin or end.
     */
    enum class Range { TIME, FIRST, LAST, LOOP_PREV, LOOP_NEXT }
    enum class TickType { TRADING, PREV_TRADING, POST_TRADING}
    enum class UsTickType { NONE, PREV, IN, POST, ALL }
    /** 行业线、地区类型*/
    enum class IndustryType { ALL, INDUSTRY, CONCEPT, AREA}
    /** 权重类型 */
    enum class Weight(val mode: String) { NONE("none"), BEFORE("before"), AFTER("after")}

    /** 时间范围 */
    data class RangeType(var range: Range = Range.LAST, var begin: String? = null, var end: String? = null, var count: Int = 240)

    /**
     * 行情排序参数。
     *
     * ### 属性
     * - sortField：指标字段
     * - desc：是否为降序
     * - begin：开始下标 下标从0开始
     * - count：请求的数量
     * @see Field
     */
    data class SortParams(var sortField: Field? = null, var desc: Boolean = false, var begin: Int = 0, var count: Int = 20, var groupKey: Int = 0, var groupField: String? = null)

    /**
     * Unlike SortParams, which defaults to begin 0 and count 20, begin and count here have no
     * defaults and must always be given.
     */
    data class PluginSortParams(var sortType: Int = 0, var desc: Boolean = false, var begin: Int, var count: Int)

    /**
     * Defaults ask for the normal trading session with the "day" period, the BEFORE weight mode
     * and no combine mode.
     */
    data class KlineParams(var tickType: TickType = TickType.TRADING, var period: String = "day", var weightMode: Weight = Weight.BEFORE, var combineMode: String? = null)

    /**
     * One entry covers one market id and code; pushTypeList picks which push streams are meant for
     * that symbol.
     */
    data class PushParams(val marketId: Int, val code: String, val pushTypeList: List<PushType>)

    //<editor-fold defaultstate="collapsed" desc="Property">
    /** 连接配置选项 */
    @JvmField
    internal var connectionOption: ConnectionClient.ConnectionOption? = null

    /** 连接包装器 */
    @JvmField
    internal var clientWrapper: ClientWrapper? = null

    /**
     * Uses only ClientWrapper's default members. getClientWrapperImpl falls back to it whenever
     * clientWrapper is null.
     */
    private val defaultClientWrapper: ClientWrapper = object : ClientWrapper {}

    /** 当前Client使用的token */
    private var token: String? = null

    /**
     * Written only by requestServerTime, which stores the first string the server returns.
     */
    private var serverTime: String? = null

    /**
     * Decides, in every delegated call, whether the connection comes from the ClientManager pool
     * or from ConnectionClient.get(url). setClientWrapper sets it from the wrapper.
     */
    private var isUsingSaaS: Boolean = false

    /**
     * Ensures non-SaaS mode binds the responsibilities to url only once per client, however often
     * connect is called.
     */
    private var isBoundResponsibility = false

    /** 是否经过了权限验证 */
    private var afterCheckingPermission = false

    /** 对上层公开的连接状态回调 */
    private var stateListener: OnConnectionStateListener? = null

    /**
     * Besides being the connection address, it is compared with the address of each socket event
     * to decide whether stateListener hears it.
     */
    private var url: String = ""

    /** 推送接收对象缓存 */
    private val pushReceiverMap: MutableMap<Int, Push> = Collections.synchronizedMap(LinkedHashMap())

    /** 普通数据请求结果回调 */
    private var globalResponseListener: DZResponseListener? = null

    /** 心跳请求对象 */
    private var heartBeatRequest: HeartBeatRequest? = null

    /** 检测token，请求心跳的定时器 */
    private var heartBeatTimer: Timer? = null

    //</editor-fold>

    init {
        //Debug
        DZUtils.setPushDebug(BuildConfig.BUILD_TYPE != "release")
        // The class has no primary constructor, so this block runs inside each secondary
        // constructor before its body. The default wrapper therefore decides isUsingSaaS and
        // whether heartBeatRequest is created, and the constructor may swap the wrapper
        // afterwards. Debug output is on for every build type except release.
        DZUtils.setDebug(BuildConfig.BUILD_TYPE != "release")

        //关联Wrapper
        isUsingSaaS = this.defaultClientWrapper.isUsingSaaS()
        setClientWrapper(defaultClientWrapper)

        //初始化 heartBeatRequest
        checkHeartBeatRequest()
    }

    /**
     * @param url socket地址
     */
    private constructor(url: String) {
        // The token is read from the url. For example, a url ending in ?token=abc gives "abc", and
        // a url without token= gives "".
        this.url = url
        token = splitUrlForToken()

        //设置默认连接包装器
        setClientWrapper(defaultClientWrapper)
    }

    /**
     * 传参连接
     *
     * @param url   socket地址
     * @param token 用户凭证
     */
    private constructor(url: String, token: String) {
        // The wrapper set below reports SaaS as true. connect then goes through ClientManager and
        // refuses an empty token.
        this.url = url
        this.token = token

        this.setClientWrapper(object : ClientWrapper {
            override fun isUsingSaaS() = true
        })
    }

    /**
     * 启动连接。
     * @see connect
     */
    fun connect(token: String) {
        // In non-SaaS mode connect() reads the token from url again, so the value stored here only
        // lasts in SaaS mode.
        this.token = token
        connect()
    }

    /**
     * Both modes end by starting the heartbeat timer. When token checking is on, the actual
     * connect waits for the heartbeat result on a worker thread; otherwise it runs on the caller's
     * thread.
     */
    override fun connect() {
        if (!isUsingSaaS) {
            // Binding happens once. In SaaS mode, binding is instead driven by GOTO_CONNECT
            // statuses inside shutdownAndRebind.
            if (!isBoundResponsibility) {
                isBoundResponsibility = true
                bindResponsibilities(url)
            }

            token = splitUrlForToken()
            //检测是否进行token的心跳检测
            if (getClientWrapperImpl().isUsingCheckingToken()) {
                // The connection is opened only if the heartbeat code maps to TokenStatus.VALID.
                // With NOTHING, INVALID or INVALID_QUOTE_PERMISSION, connect silently does not
                // happen after onInvalidToken is reported.
                heartBeatInThread { getConnectionClientImpl()?.connect() }
            } else {
                getConnectionClientImpl()?.connect()
            }
        } else {
            // The throw comes before anything is closed, so existing pooled connections are left
            // untouched when the token is missing.
            if (this.token.isNullOrEmpty()) throw NullPointerException("token is null or empty.")

            // A token= in the url overrides the token passed to the constructor or to
            // connect(token).
            if (url.contains("token=")) {
                token = splitUrlForToken()
            }

            //检测是否进行token的心跳检测
            if (getClientWrapperImpl().isUsingCheckingToken()) {
                heartBeatInThread { shutdownAndRebind() }
            } else {
                shutdownAndRebind()
            }
        }

        // This runs on every path. startHeartBeatTimer itself schedules nothing when checking is
        // off or the heartbeat url is empty.
        startHeartBeatTimer()
    }

    private fun bindResponsibilities(url: String) {
        // Makes this client the global listener so onDataReceived sees every response. This
        // replaces any listener given earlier through bindGlobalListener, including the one
        // Builder set.
        bindGlobalListener(this)
        // Each responsibility gets its own adapter tied to this client and the given url. In SaaS
        // mode the url passed in is getWsUrl() of the current connection.
        PluginResponsibility.bindClient(ClientBridgeAdapter(this, url))
        SortServiceResponsibility.bindClient(ClientBridgeAdapter(this, url))
        QuoteResponsibility.bindClient(ClientBridgeAdapter(this, url))
        SearchResponsibility.bindClient(ClientBridgeAdapter(this, url))
    }

    /** 关闭或销毁socket。如果是SaaS，则关闭[ClientManager]中的所有连接 */
    override fun disconnect() {
        if (!isUsingSaaS) {
            getConnectionClientImpl()?.disconnect()
        } else {
            //批量关闭socket连接
            ClientManager.shutdownAll()
        }

        // The timer is stopped in both modes. A cancelled java.util.Timer cannot be reused, which
        // is why startHeartBeatTimer always creates a new one.
        stopHeartBeatTimer()
    }

    fun setToken(token: String) {
        // Non-SaaS clients ignore this call, because connect takes their token from the url.
        if (isUsingSaaS) {
            connect(token)
        }
    }

    /**是否已经检测了权限*/
    fun isCheckingPermissionSuccess() = afterCheckingPermission

    /**
     * 切分出token鉴权字段
     */
    private fun splitUrlForToken(): String {
        var token = ""
        // Everything after the first "token=" is taken as the token. For example, "?token=abc&x=1"
        // yields "abc&x=1".
        val tIndex = url.indexOf("token=")
        if (tIndex != -1) {
            token = url.substring(tIndex + "token=".length)
        }
        return token
    }
    //<editor-fold defaultstate="collapsed" desc="关于行情服务检测用户凭证的网络实现">
    /** 定时器。检测用户、行情权限 */
    private fun startHeartBeatTimer() {
        val clientWrapper = getClientWrapperImpl()
        if (clientWrapper.isUsingCheckingToken() && clientWrapper.getHeartBeatUrl().isNotEmpty()) {
            val delayTime = clientWrapper.getDelayTime()
            val intervalTime = clientWrapper.getIntervalTime()

            // Example: a delay of -1 becomes 5000 ms, while a delay of 0 stays 0, so the first
            // beat runs at once. Any interval of 0 or below becomes 3000 ms.
            val d = if (delayTime < 0L) 5000L else delayTime
            val i = if (intervalTime <= 0L) 3000L else intervalTime
            // Cancelling any previous timer keeps repeated connect calls from leaving several
            // timers beating at the same time.
            heartBeatTimer?.cancel()

            heartBeatTimer = Timer()
            heartBeatTimer?.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    // Each tick passes a no-op nextStep. A bad token is reported only through
                    // onInvalidToken inside heartBeat, and that callback runs on the Timer's
                    // thread.
                    heartBeat { _, _ -> }
                }
            }, d, i)
        }
    }

    private fun stopHeartBeatTimer() {
        heartBeatTimer?.cancel()
    }

    /**
     * 切换url Client时 进行检测用户凭证
     *
     * @param nextStep 检测结果回调
     */
    private fun heartBeat(nextStep: (Int, String) -> Unit) {
        // nextStep receives 0 when checking is off, -1 when the token or url is empty, and
        // otherwise the server's code. getTokenTypeBy maps both 0 and -1 to VALID.
        val wrapper = getClientWrapperImpl()
        val realUrl = wrapper.getHeartBeatUrl()

        if (wrapper.isUsingCheckingToken() && realUrl.isNotEmpty()) {
            if (realUrl.isNotEmpty() && !token.isNullOrEmpty()) {
                // The request object is created lazily, only once, with the heartbeat url read at
                // that moment.
                checkHeartBeatRequest()
                // The request goes to the heartbeat base url plus HEART_BEAT_URI. Any non-VALID
                // code is reported to stateListener before nextStep runs.
                heartBeatRequest?.heartBeat(realUrl + HEART_BEAT_URI, token!!) { code, msg ->
                    //检测是否需要进行上层回调
                    if (getTokenTypeBy(code) != TokenStatus.VALID) {
                        stateListener?.onInvalidToken(getTokenTypeBy(code), token ?: "", msg)
                    }

                    //继续下一步操作
                    nextStep(code, msg)
                }
            } else {
                nextStep(-1, "no token or no url")
            }
        } else {
            //继续下一步操作
            nextStep(0, "do not check token")
        }
    }
    //</editor-fold>

    override fun onOpen(address: String?) {
        // Only events for this client's own url reach stateListener, but all events are logged.
        if (address == this.url) {
            stateListener?.onOpen(address)
        }
        // substringBefore drops "token=" and everything after it, so the token never reaches the
        // log. A null address logs as "null".
        log("打开连接，address=${address?.substringBefore("token=")}")
    }

    override fun onMessageSent(req: String?, isSuccess: Boolean) {
        stateListener?.onMessageSent(req, isSuccess)
        log("发送消息，req=$req, isSuccess=$isSuccess")
    }

    override fun onDataReceived(resp: DZResponse?): Boolean {
        if (resp != null) {
            // Only a response whose getMf2() is 10 and getSf2() is 3 updates the permission flag.
            // Each later such response overwrites it, so a failing one turns it back to false.
            if (resp.getMf2() == 10 && resp.getSf2() == 3) {
                afterCheckingPermission = resp.code == SUCCESS
            }

            if (resp is DZSubscribePushResp) {
                doPushingReceived(resp)
            }
        }

        // Returns true for every response, null included.
        return true
    }

    private fun doPushingReceived(resp: DZSubscribePushResp) {
        //数据结构转换
        val quoteList: MutableList<Quotation>? = resp.dataQuoteList?.map { it -> Quotation(it) }?.toMutableList()
        val tickList: MutableList<TickSet>? = resp.dataTickList?.map { it -> TickSet(it) }?.toMutableList()
        val brokerQueueList = resp.dataBrokerQueueList?.map { it -> BrokerQueue(it) }?.toMutableList()

        // Iterating a synchronizedMap view needs the map's own lock. The values are copied under
        // that lock and the copy is iterated unlocked, so receivers can add or remove receivers
        // during their callbacks.
        synchronized(pushReceiverMap) { pushReceiverMap.values.toList() }.forEach {
            it.let { push ->
                if (quoteList != null && quoteList.isNotEmpty()) {
                    if (push is QuotePush) push.onQuoteListPush(quoteList)
                }

                if (tickList != null && tickList.isNotEmpty()) {
                    if (push is TickPush) push.onTickListPush(tickList)
                }

                if (brokerQueueList != null && brokerQueueList.isNotEmpty()) {
                    if (push is BrokerPush) push.onBrokerSetPush(brokerQueueList)
                }
            }
        }
    }

    override fun onMessageReceived(content: String?) {
        stateListener?.onMessageReceived(content)
        log("接收消息，content=$content")
    }

    /**
     * 连接中断后 回调
     *
     * @param address 连接地址
     * @param code    错误码
     * @param message 关闭原因
     */
    override fun onClose(address: String?, code: Int, message: String?) {
        if (address == url) {
            stateListener?.onClose(address, code, message)

            // The heartbeat timer stops only when the closed address is this client's url.
            stopHeartBeatTimer()
        }
        log("关闭连接，address=${address?.substringBefore("token=")}, code=$code, message=$message")
    }

    /**
     * 发生错误时 回调
     * @param address   连接地址
     * @param e         错误信息
     */
    override fun onError(address: String?, e: Exception?) {
        if (address == url) {
            stateListener?.onError(address, e)
        }
        log("错误，address=${address?.substringBefore("token=")}, e=$e")
    }

    /**
     * getWsUrl, isConnecting and isConnected look up the connection on each call. With none they
     * return "" or false, and stateListener is told NO_CONNECTION each time.
     */
    override fun getWsUrl(): String =
            getConnectionClientImpl()?.getWsUrl() ?: ""

    /** 是否正在连接 */
    override fun isConnecting() =
            getConnectionClientImpl()?.isConnecting() ?: false

    /** 当前连接是否ok*/
    override fun isConnected() =
            getConnectionClientImpl()?.isConnected() ?: false

    /**
     * 普通回调
     */
    override fun bindGlobalListener(listener: DZResponseListener?) {
        // getConnectionClientImpl already binds the stored listener when it is non-null. The
        // explicit call below also passes a null listener on to the connection.
        globalResponseListener = listener
        //绑定到connection
        getConnectionClientImpl()?.bindGlobalListener(listener)
    }

    override fun setOnConnectionStateListener(stateListener: OnConnectionStateListener?) {
        // The field is assigned before the lookup, so a NO_CONNECTION report from that lookup
        // reaches the new listener.
        this.stateListener = stateListener

        getConnectionClientImpl()?.setOnConnectionStateListener(stateListener)
    }

    private fun setClientWrapper(wrapper: ClientWrapper?) {
        // A null wrapper leaves isUsingSaaS as it was, and getClientWrapperImpl then falls back to
        // defaultClientWrapper.
        clientWrapper = wrapper

        if (wrapper != null) {
            isUsingSaaS = wrapper.isUsingSaaS()
        }
    }

    private fun shutdownAndRebind() {
        // Every pooled connection is closed before binding. The adapter captures the stateListener
        // of this moment, so a listener set later never reaches this adapter.
        ClientManager.shutdownAll()
        ClientManager.bindSaaS(url, token ?: "", object : NewStateCallbackAdapter(stateListener) {
            override fun onConnectionBinder(status: ConnectionStatus, reason: String) {
                super.onConnectionBinder(status, reason)

                // On each GOTO_CONNECT the responsibilities are bound again to the current
                // getWsUrl(), so after a reconnect requests go to the new connection.
                if (status == ConnectionStatus.GOTO_CONNECT) {
                    bindResponsibilities(getWsUrl())
                }
            }
        })
    }

    private fun getClientWrapperImpl() = clientWrapper ?: defaultClientWrapper

    private fun getConnectionClientImpl(): ConnectionClient? {
        // SaaS mode takes whatever ClientManager.getClient returns, while the other mode looks up
        // the connection registered for url.
        val connection = if (isUsingSaaS) {
            ClientManager.getClient()
        } else {
            ConnectionClient.get(url)
        }

        if (connection == null) {
            stateListener?.onConnectionBinder(ConnectionStatus.NO_CONNECTION, "connection is null")
        }

        // Options and the global listener are applied again on every lookup, so a connection that
        // was created or switched later still gets them.
        connectionOption?.let { connection?.setConnectionOption(it) }

        globalResponseListener?.let { connection?.bindGlobalListener(it) }

        return connection
    }

    override fun <T, R : DZTResponse<T>>
            requestPackaging(reqId: String?, reqTag: String?, req: DZRequest, listener: Updatable<T>?, retryCount: Int, tClass: Class<R>, doAgain: (Int) -> Unit) {
        // With no connection the request is dropped without calling the listener. Only the
        // NO_CONNECTION status signals it.
        getConnectionClientImpl()?.requestPackaging(reqId, reqTag, req, listener, retryCount, tClass, doAgain)
    }

    override fun <T, R : PluginTResponse<T>>
            requestPluginPackaging(reqId: Int, reqTag: String?, req: DZRequest, response: R, listener: Updatable<T>?, retryCount: Int, doAgain: (Int) -> Unit) {
        getConnectionClientImpl()?.requestPluginPackaging(reqId, reqTag, req, response, listener, retryCount, doAgain)
    }

    override fun <T, B, R : DZTResponse<B>>
            requestTransferPackaging(reqId: String?, reqTag: String?, req: DZRequest, listener: Updatable<T>?, retryCount: Int, tClass: Class<R>, transfer: (B) -> T, doAgain: (Int) -> Unit) {
        getConnectionClientImpl()?.requestTransferPackaging(reqId, reqTag, req, listener, retryCount, tClass, transfer, doAgain)
    }

    /**
     * 重新请求数据，一定次数后不再请求
     *
     * @param retryCount 重试次数
     * @param callbackInThread 重试后回调
     */
    override fun retry(retryCount: Int, callbackInThread: Runnable?) {
        getConnectionClientImpl()?.retry(retryCount, callbackInThread)
    }

    /**
     * Both accessors go through the same fallback and lookup, so getConnectionClient also applies
     * options again and may report NO_CONNECTION.
     */
    fun getClientWrapper() = getClientWrapperImpl()
    fun getConnectionClient() = getConnectionClientImpl()

    override fun requestSync(runnable: Runnable?) {
        getConnectionClientImpl()?.requestSync(runnable)
    }

    override fun sendSync(req: DZRequest, resp: DZResponseListener) {
        getConnectionClientImpl()?.sendSync(req, resp)
    }

    override fun setConnectionOption(options: ConnectionClient.ConnectionOption?) {
        connectionOption = options

        // The new options get the shared ClientManager.sslContext, which keeps an SSL context set
        // earlier through setSSLContext.
        connectionOption?.setSSLContext(ClientManager.sslContext)
    }

    /**
     * 原生请求
     */
    fun request(req: DZRequest, resp: DZResponseListener) {
        // Same as sendSync, so with no connection the request goes nowhere.
        sendSync(req, resp)
    }

    /**
     * 查询品种类型
     * @param stock 市场id+代码
     * @param result 结果回调
     */
    fun getSymbolType(stock: SimpleStock, result: Callback<SymbolType>?) {
        // The result matches on code only and takes the first hit. A null list or no matching
        // quotation gives the callback null.
        val fields = arrayListOf(Field.exchangeId, Field.marketId, Field.code, Field.name2, Field.symbolFlag)
        SortServiceResponsibility.requestSymbolQuotation(fields, arrayListOf(stock), Updatable<Quotation> { list, _, _ ->
            val quotation = list?.firstOrNull { it.code == stock.code }
            result?.onResult(quotation?.getSymbolType())
        })
    }

    /**
     * 请求交易时间列表
     * @param marketBlocks 市场+板块|品种
     * @param listener 异步基本类型回调
     * */
    fun requestTradeTime(marketBlocks: List<MarketBlock>, listener: Updatable<TradeTime>? = null) {
        QuoteResponsibility.requestTradeTime(marketBlocks, listener)
    }

    /**
     * 请求交易时间列表
     * @param marketIds 市场id
     * @param tradeTimeId 交易时间id
     * @param listener 异步基本类型回调
     * */
    fun requestTradeTime(marketIds: IntArray, tradeTimeId: Int = 0, listener: Updatable<TradeTime>? = null) {
        QuoteResponsibility.requestTradeTime(marketIds, tradeTimeId, listener)
    }

    /**
     * 请求市场信息列表
     * @param exchanges 交易所
     * @param markets 市场
     * @param listener 异步基本类型回调
     * */
    fun requestMarketInfoList(exchanges: IntArray?, markets: IntArray?, listener: Updatable<MarketInfo>? = null) {
        QuoteResponsibility.requestMarketInfoList(exchanges, markets, listener)
    }

    /**
     * 请求ah，b symbol
     * @param stock 市场id+代码
     * @param listener 异步基本类型回调
     * */
    fun requestQueryAhAdrInfoBy(stock: SimpleStock, listener: Updatable<AhAdr>? = null) {
        QuoteResponsibility.requestQueryAhAdrInfoBy(stock, listener)
    }

    /**
     * 请求交易日列表
     * @param marketId 市场
     * @param beginDay 起始日期
     * @param endDay 结束日期
     * @param listener 异步基本类型回调
     * */
    fun requestTradeDayList(marketId: Int, beginDay:String? = null , endDay:String? = null , listener: Updatable<String>?) {
        QuoteResponsibility.requestTradeDayList(marketId, beginDay,endDay,listener)
    }

    /**
     * 请求衍生品关联的品种
     * @param stock 市场id+代码
     * @param listener 异步基本类型回调
     */
    fun requestQueryStockByDerivative(stock: SimpleStock, listener: Updatable<SimpleStock>?) {
        QuoteResponsibility.requestQueryStockByDerivative(stock, listener)
    }

    /**
     * 请求成交明细的统计集合
     * @param stock 市场id+代码
     * @param listener 异步基本类型回调
     * */
    fun requestDealStatistics(stock: SimpleStock, listener: Updatable<DealStatisticsSet>? = null) {
        QuoteResponsibility.requestDealStatistics(stock, listener)
    }

    /**
     * 请求服务器时间
     * @param result 结果回调
     * */
    fun requestServerTime(result: Callback<String>?) {
        // The first string is cached in serverTime before the callback runs. An empty or null list
        // delivers null.
        QuoteResponsibility.requestServerTime(Updatable<String> { list, _, _ ->
            serverTime = list?.firstOrNull()
            result?.onResult(serverTime)
        })
    }

    /**
     * 请求分时图数据
     * @param stock 市场id+代码
     * @param lastDay 截止日期，可为空
     * @param listener 异步基本类型回调
     * @see TrendDaySet
     * */
    fun requestTrend(stock: SimpleStock, lastDay: String?, dayCount: Int = 1, usTickType: UsTickType = UsTickType.NONE, listener: Updatable<TrendDaySet>? = null) {
        QuoteResponsibility.requestTrend(stock,lastDay,dayCount, usTickType,listener)
    }

    /**
     * 请求K线集合
     * @param stock 市场id+代码
     * @param klineParams K线参数
     * @param klineRangeType K线时间范围
     * @param listener 异步基本类型回调
     * @see CandleStickSet
     * */
    fun requestCandleStick(stock: SimpleStock, klineParams: KlineParams, klineRangeType: RangeType, listener: Updatable<CandleStickSet>? = null) {
        QuoteResponsibility.requestCandleStick(stock,klineParams, klineRangeType, listener)
    }

    /**
     * 请求分笔数据列表
     * @param stock 市场id+代码
     * @param tickType tick类型
     * @param rangeType [RangeType]:时间范围
     * @param listener 异步基本类型回调
     * @see TickSet
     * */
    fun requestTickList(stock: SimpleStock, tickType: TickType = TickType.TRADING, rangeType: RangeType, listener: Updatable<TickSet>? = null) {
        QuoteResponsibility.requestTickList(stock, tickType, rangeType, listener)
    }

    /**
     * 请求最新分笔数据
     * @param stock 市场id+代码
     * @param tickType tick类型
     * @param count 数量
     * @param listener 异步基本类型回调
     * @see TickSet
     * */
    fun requestLatestTickList(stock: SimpleStock, tickType: TickType = TickType.TRADING, count: Int = 50, isPrev:Boolean = true, listener: Updatable<TickSet>? = null) {
        // Asks with no time and index 0, so the overload below with time and index is the one for
        // paging.
        QuoteResponsibility.requestLatestTickList(stock,tickType,null,null,0,count,isPrev, listener)
    }

    /**
     * 请求最新分笔数据
     * @param stock 市场id+代码
     * @param tickType tick类型
     * @param time 时间
     * @param index 下标
     * @param count 数量
     * @param listener 异步基本类型回调
     * @see TickSet
     * */
    fun requestLatestTickList(stock: SimpleStock, tickType: TickType = TickType.TRADING, time: String?, index:Int = 0, count: Int = 50, isPrev:Boolean = true, listener: Updatable<TickSet>? = null) {
        QuoteResponsibility.requestLatestTickList(stock,tickType, null, time, index,count,isPrev, listener)
    }

    /**
     * 请求经纪队列集合
     * @param stocks 市场id+代码
     * @param listener 异步基本类型回调
     * @see BrokerQueue
     * */
    fun requestBrokerQueueList(stocks: List<SimpleStock>, listener: Updatable<BrokerQueue>?) {
        QuoteResponsibility.requestBrokerQueueList(stocks, listener)
    }

    /**
     * 请求经纪商信息列表
     * @param listener 异步基本类型回调
     * @see BrokerInfo
     * */
    fun requestBrokerInfoList(listener: Updatable<BrokerInfo>? = null) {
        QuoteResponsibility.requestBrokerInfoList(listener)
    }

    /**
     * 请求成份股排行指标字段列表
     * @param stock 市场id+代码
     * @param sortParams 排序参数[SortParams]
     * @param listener 异步解析后回调
     * @see Quotation
     * */
    fun requestConstituentStockRanking(fields: List<Field>?, stock: SimpleStock, sortParams: SortParams, listener: Updatable<Quotation>?) {
        SortServiceResponsibility.requestConstituentStockRanking(fields, stock, sortParams, listener)
    }

    /**
     * 请求成份股排行，自定义字段及数据转换
     * */
    fun <R : DZTResponse<S>, S, T> requestConstituentStockRanking(fields: List<String>?, stock: SimpleStock, sortField: String?, sortParams: SortParams,
                                                                  responseClass: Class<R>, modelTransfer: ModelTransfer<S, T>, listener: Updatable<T>?) {
        // ModelTransfer is wrapped in a lambda. The generic overloads let the caller choose field
        // names, the response class and the mapping to its own model.
        SortServiceResponsibility.requestConstituentStockRanking(fields, stock, sortField, sortParams, responseClass,
                { modelTransfer.transfer(it) }, listener)
    }

    /**
     * 请求行情排行指标字段列表
     * @param stocks 品种列表
     * @param sortParams 排序参数[SortParams]，为空时按品种数量排序
     * @param listener 异步解析后回调
     * @see Quotation
     * */
    fun requestSymbolRanking(fields: List<Field>?, stocks: List<SimpleStock>, sortParams: SortParams?, listener: Updatable<Quotation>?) {
        // Example: 5 stocks with null params become SortParams(null, false, 0, 5), which means no
        // sort field, not descending, and all five from index 0.
        val params = sortParams ?: SortParams(null, false, 0, stocks.size)
        SortServiceResponsibility.requestSymbolRanking(fields, stocks, params, listener)
    }

    /**
     * 请求行情排行，自定义字段及数据转换
     * */
    fun <R : DZTResponse<S>, S, T> requestSymbolRanking(fields: List<String>?, stocks: List<SimpleStock>, sortField: String?, sortParams: SortParams?,
                                                        responseClass: Class<R>, modelTransfer: ModelTransfer<S, T>, listener: Updatable<T>?) {
        SortServiceResponsibility.requestSymbolRanking(fields, stocks, sortField, sortParams, responseClass,
                { modelTransfer.transfer(it) }, listener)
    }

    /**
     * 请求行情排行指标字段列表
     * @param markets 按市场列表
     * @param sortParams 排序参数[SortParams]
     * @param listener 异步解析后回调
     * @see Quotation
     * */
    fun requestSymbolRankingByMarket(fields: List<Field>?, markets: IntArray, sortParams: SortParams, listener: Updatable<Quotation>? = null) {
        SortServiceResponsibility.requestSymbolRankingByMarket(fields, markets, sortParams, listener)
    }

    /**
     * 按市场请求行情排行，自定义字段及数据转换
     * */
    fun <R : DZTResponse<S>, S, T> requestSymbolRankingByMarket(fields: List<String>?, markets: IntArray, sortField: String?, sortParams: SortParams,
                                                                responseClass: Class<R>, modelTransfer: ModelTransfer<S, T>, listener: Updatable<T>?) {
        SortServiceResponsibility.requestSymbolRankingByMarket(fields, markets, sortField, sortParams, responseClass,
                { modelTransfer.transfer(it) }, listener)
    }

    /**
     * 请求行情排行指标字段列表
     * @param blocks 市场+板块列表
     * @param sortParams 排序参数[SortParams]
     * @param listener 异步解析后回调
     * @see Quotation
     * */
    fun requestSymbolRankingByBlock(fields: List<Field>?, blocks: Array<String>, sortParams: SortParams, listener: Updatable<Quotation>? = null) {
        SortServiceResponsibility.requestSymbolRankingByBlock(fields, blocks, sortParams, listener)
    }

    /**
     * 按板块请求行情排行，自定义字段及数据转换
     * */
    fun <R : DZTResponse<S>, S, T> requestSymbolRankingByBlock(fields: List<String>?, blocks: Array<String>, sortField: String?, sortParams: SortParams,
                                                               responseClass: Class<R>, modelTransfer: ModelTransfer<S, T>, listener: Updatable<T>?) {
        SortServiceResponsibility.requestSymbolRankingByBlock(fields, blocks, sortField, sortParams, responseClass,
                { modelTransfer.transfer(it) }, listener)
    }

    /**
     * 请求盘口数据
     * @param stocks 市场id+代码
     * @param listener 异步解析后回调
     * @see Quotation
     * */
    fun requestSymbolQuotation(fields: List<Field>?, stocks: List<SimpleStock>, listener: Updatable<Quotation>? = null) {
        SortServiceResponsibility.requestSymbolQuotation(fields, stocks, listener)
    }

    /**
     * 请求盘口数据，自定义字段及数据转换
     * */
    fun <R : DZTResponse<S>, S, T> requestSymbolQuotation(fields: List<String>?, stocks: List<SimpleStock>, responseClass: Class<R>,
                                                          modelTransfer: ModelTransfer<S, T>, listener: Updatable<T>?) {
        SortServiceResponsibility.requestSymbolQuotation(fields, stocks, responseClass,
                { modelTransfer.transfer(it) }, listener)
    }

    /**
     * 请求搜索品种
     * @param content 关键字
     * @param markets 市场
     * @param blocks 排除的板块 如债券、基金
     * @param limitCount 显示数量
     * @param listener 异步解析后回调
     * @see SearchInfo
     * */
    fun requestSearching(content: String, markets: IntArray?, blocks:IntArray?, limitCount:Int = 100, listener: Updatable<SearchInfo>? = null) {
        SearchResponsibility.requestSearching(content, markets, blocks, limitCount, listener)
    }

    /**
     * 请求搜索衍生品
     * @param content 关键字
     * @param markets 市场
     * @param blocks 排除的板块 如债券、基金
     * @param limitCount 显示数量
     * @param listener 异步解析后回调
     * @see SearchInfo
     * */
    fun requestSearchingForOption(content: String, markets: IntArray?, blocks:IntArray?, limitCount:Int = 100, listener: Updatable<SearchInfo>? = null) {
        SearchResponsibility.requestSearchingForOption(content, markets, blocks, limitCount, listener)
    }

    /**
     * 请求搜索权证、牛熊
     * @param content 关键字
     * @param markets 市场
     * @param blocks 排除的板块 如债券、基金
     * @param limitCount 显示数量
     * @param listener 异步解析后回调
     * @see SearchInfo
     * */
    fun requestSearchingForWarrantCbbc(content: String, markets: IntArray?, blocks:IntArray?, limitCount:Int = 100, listener: Updatable<SearchInfo>? = null) {
        SearchResponsibility.requestSearchingForWarrantCbbc(content, markets, blocks, limitCount, listener)
    }

    /**
     * 请求行业列表
     * @param stock 市场+代码
     * @param type 所属类型
     * @param level 层级
     * @param listener 异步解析后回调
     * */
    fun requestIndustryListByStock(stock: SimpleStock, type: IndustryType = IndustryType.ALL, level:Int = 0, listener: Updatable<IndustryInfo>? = null) {
        PluginResponsibility.requestIndustryListByStock(stock,type, level, listener)
    }

    /**
     * 请求今日资金流
     * @param stock 市场+代码
     * @param listener 异步解析后回调
     * */
    fun requestTodayCapitalFlow(stock: SimpleStock, listener: Updatable<TodayCapitalFlow>? = null) {
        PluginResponsibility.requestTodayCapitalFlow(stock, listener)
    }

    /**
     * 请求获取某只股票（或板块）的大单统计
     * @param stock 市场+代码
     * @param listener 异步解析后回调
     * */
    fun requestCapitalTickStatistics(
        stock: SimpleStock,
        capitalTickCycle: CapitalTickCycle = CapitalTickCycle.TODAY,
        listener: Updatable<CapitalTickStatistics>? = null
    ) {
        PluginResponsibility.requestCapitalTickStatistics(stock, capitalTickCycle, listener)
    }

    /**
     * 请求资金流列表
     * @param stock 市场+代码
     * @param tradeDay 交易日
     * @param listener 异步解析后回调
     * */
    fun requestCapitalTrend(
        stock: SimpleStock,
        tradeDay: String? = null,
        listener: Updatable<CapitalTrend>? = null
    ) {
        PluginResponsibility.requestCapitalTrend(stock, tradeDay,listener)
    }

    /**
     * 请求板块涨跌统计
     * @param stock 市场+代码
     * @param listener 异步解析后回调
     * */
    fun requestRaiseFallDistribution(
        stock: SimpleStock,
        listener: Updatable<RaiseFallDistribution>? = null
    ) {
        PluginResponsibility.requestRaiseFallDistribution(stock,listener)
    }

    /**
     * 请求牛股题材列表
     * @param date 日期
     * @param subjectType 题材类型
     * @param sortParams 排序参数
     * @param listener 异步解析后回调
     * */
    fun requestBullishStockSubjectList(
        date: Long = 0L,
        subjectType: SubjectType = SubjectType.All,
        sortParams: PluginSortParams,
        listener: Updatable<BullishStockSubject>? = null
    ) {
        // The retry count is fixed at 1 here, whereas requestHotStockList and requestBlockSortList
        // let the caller choose it.
        PluginResponsibility.requestBullishStockSubjectList(date, subjectType, sortParams, listener, 1)
    }

    /**
     * 请求热搜股票信息内容
     * @param ids 热股类型列表
     * @param count 显示数量
     * @param listener 异步解析后回调
     * @param retryCount 重试次数
     * */
    fun requestHotStockList(
        ids: List<HotStockType>,
        count: Int,
        listener: Updatable<HotStock>? = null,
        retryCount: Int = 1
    ) {
        PluginResponsibility.requestHotStockList(ids, count, listener, retryCount)
    }

    /**
     * 请求板块内个股涨跌排序回调
     * @param blockId 板块id
     * @param level 层级
     * @param sortType 排序类型
     * @param sortParams 排序参数
     * @param listener 异步解析后回调
     * @param retryCount 重试次数
     * */
    fun requestBlockSortList(
        blockId: Int = 76,
        level: Int = 0,
        sortType: Int = 201,
        sortParams: SortParams,
        listener: Updatable<BlockSort>? = null,
        retryCount: Int = 1
    ) {
        PluginResponsibility.requestBlockSortList(blockId, level ,sortType, sortParams, listener, retryCount)
    }

    /**
     * 请求牛证、熊证、界内证
     * @param stock 市场+代码
     * @param warrantTypes 牛证等类型
     * @param fields 指标字段
     * @param sortParams 排序参数[SortParams]
     * @param listener 异步解析后回调
     * @see Quotation
     * */
    fun requestWarrantBullBearSymbolRankingList(stock: SimpleStock?, warrantTypes: List<WarrantType>? = null,
                                                fields: List<Field>?, sortParams: SortParams?, listener: Updatable<Quotation>? = null) {
        // stock, warrantTypes and sortParams may all be null and are passed through unchanged.
        QuoteResponsibility.requestWarrantBullBearSymbolRankingList(stock, warrantTypes, fields, sortParams, listener)
    }

    /**
     * 设置预设置订阅推送
     * @param pushParamList 订阅参数列表
     * @param listener 异步解析后回调
     * */
    fun requestSettingSubscriptionPush(pushParamList: List<PushParams>, listener: Updatable<String>? = null) {
        QuoteResponsibility.requestSettingSubscriptionPush(pushParamList, listener)
    }

    /**
     * 追加订阅推送
     * @param pushParamList 订阅参数列表
     * @param listener 异步解析后回调
     * */
    fun requestAddingSubscriptionPush(pushParamList: List<PushParams>, listener: Updatable<String>? = null) {
        QuoteResponsibility.requestAddingSubscriptionPush(pushParamList, listener)
    }

    /**
     * 取消订阅推送
     * @param pushParamList 订阅参数列表
     * @param listener 异步解析后回调
     * */
    fun requestRemovingSubscriptionPush(pushParamList: List<PushParams>?, listener: Updatable<String>? = null) {
        // Unlike setting and adding, the parameter list may be null here and is passed on as is.
        QuoteResponsibility.requestRemovingSubscriptionPush(pushParamList, listener)
    }

    /**
     * 请求AH symbol 列表
     * AhType [A]A股、[HK]港股、[AH]AH股
     * @param type [AhType]
     * @param fields 指标字段
     * @param sortParams 排序参数[SortParams]
     * @param listener 异步解析后回调
     * @see AhInfo
     * */
    fun requestAhSymbolRanking(type: AhType, fields: List<Field>?, sortParams: SortParams, listener: Updatable<AhInfo>? = null) {
        QuoteResponsibility.requestAhSymbolRanking(type, fields, sortParams, listener)
    }

    /**
     * 设置推送接收侦听器
     *
     * @param receiver 推送接收器
     */
    fun setOnPushReceiver(receiver: Push?) {
        // Adds rather than replaces, so receivers registered earlier keep getting pushes. A null
        // receiver is ignored.
        addOnPushReceiver(receiver)
    }

    //<editor-fold defaultstate="collapsed" desc="移除/添加PushReceiver">

    /** 添加into集合 */
    fun addOnPushReceiver(receiver: Push?): Int {
        // Returns 0 for null without storing anything.
        if (receiver == null) return 0

        // Receivers are keyed by hashCode. Adding the same receiver twice keeps one entry, and a
        // different receiver with an equal hashCode replaces the earlier one. The returned key
        // works with removePushReceiver(Int).
        val hashCode = receiver.hashCode()
        pushReceiverMap[hashCode] = receiver

        return hashCode
    }

    /** 移除 */
    fun removePushReceiver(receiver: Push) {
        // Removes whatever receiver is stored under this hashCode, which may be a different object
        // with the same hashCode.
        pushReceiverMap.remove(receiver.hashCode())
    }

    /** 移除 */
    fun removePushReceiver(receiverId: Int) = pushReceiverMap.remove(receiverId)
    //</editor-fold>

    /**
     * 上层提供 SSLContext
     *
     * @param sslContext 用来设置SSL连接的
     */
    fun setSSLContext(sslContext: SSLContext?) {
        // Stored on ClientManager, so the context is shared by every client and by the SaaS
        // connections. A null value clears that shared context but leaves connectionOption
        // untouched.
        ClientManager.sslContext = sslContext

        sslContext?.let {
            // An option is created when none exists, so the context is kept even though no
            // connection option was given.
            if(connectionOption == null){
                connectionOption = ConnectionClient.ConnectionOption()
            }

            connectionOption?.setSSLContext(it)
        }
    }

    //<editor-fold defaultstate="collapsed" desc="Inner Method">

    /** 检测token，产生heartBeatRequest */
    private fun checkHeartBeatRequest() {
        // Created at most once, and only when token checking is on. The heartbeat url is read at
        // creation time.
        if (getClientWrapperImpl().isUsingCheckingToken() && heartBeatRequest == null) {
            val realUrl = getClientWrapperImpl().getHeartBeatUrl()
            val debug = DZUtils.isDebug()
            // The debug flag follows DZUtils.isDebug, which init turns on for builds other than
            // release.
            val config = HttpServiceConfig("心跳请求", baseUrl = realUrl, debug = debug)
            heartBeatRequest = HeartBeatRequest(config)
        }
    }

    /** 让token检测在子线程中执行 */
    private fun heartBeatInThread(nextStep: () -> Unit) {
        // The heartbeat runs on a worker thread via ThreadUtils.requestSync, and nextStep runs
        // only when the resulting code maps to VALID.
        ThreadUtils.requestSync {
            heartBeat { code, _ ->
                if (getTokenTypeBy(code) == TokenStatus.VALID) nextStep()
            }
        }
    }

    /**
     * Example: 327104 gives INVALID, 327103 gives NOTHING, and 0, -1 or any other code gives
     * VALID.
     */
    internal fun getTokenTypeBy(code: Int) = when (code) {
        INVALID_TOKEN_NONE -> TokenStatus.NOTHING
        INVALID_TOKEN_CODE -> TokenStatus.INVALID
        INVALID_QUOTE_PERMISSION -> TokenStatus.INVALID_QUOTE_PERMISSION
        else -> TokenStatus.VALID
    }

    private fun log(msg: String) {
        // Every message is written at error level and prefixed with the thread name, so callbacks
        // from different threads can be told apart.
        Log.e(TAG, "ThreadName[${Thread.currentThread().name}]，resp=$msg")
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Inner Class">
    abstract class AbsRunnable(val tag: String) : Runnable

    /**
     * Built on AbsHttpRequest with the DZBaseApi interface and the config from
     * checkHeartBeatRequest.
     */
    class HeartBeatRequest(config: HttpServiceConfig) : AbsHttpRequest<DZBaseApi>(DZBaseApi::class.java, config, null) {

        /**
         * 心跳检测请求
         */
        fun heartBeat(url: String, token: String, nextStep: (Int, String) -> Unit) {
            // The token travels only in this map; the body below is empty.
            val map = LinkedHashMap<String, String>()
            map["token"] = token

            val response = api?.postApiCall(url, map, "".toRequestBody())

            // When api or its response is null, nextStep is never called. The caller then does not
            // continue, so heartBeatInThread does not connect.
            response?.let {
                val result = handleRequest("检测心跳", response)
                // heartBeat maps the handled result's code through getTokenTypeBy to decide
                // whether to report an invalid token.
                nextStep(result.code, result.message)
            }
        }

    }
    //</editor-fold>
}
