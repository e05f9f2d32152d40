/*
 * Keeps one ConnectionClient per websocket URL and passes quote requests, connection state and
 * responses between callers and the shared DZQuotationReceiverManager. The companion's
 * synchronized map creates, looks up and tears down clients. ConnectionClientImpl runs every send
 * on its own cached thread pool. It watches each incoming response for permission and token codes
 * and reports them to the state listener, then forwards the response to every bound listener. The
 * three request*Packaging methods wrap a DZRequest in a one-shot adapter. When a retry count is
 * left, the adapter reissues the request about one second after the socket opens.
 */
package net.valvarex.quote.sdk

import android.util.Log

import dz.app.quote.DZQuotationReceiverManager
import dz.app.quote.DZRequest
import dz.app.quote.DZResponse
import dz.app.quote.DZResponseListener
import dz.app.quote.DZResponseOnceAdapter
import dz.app.quote.DZTResponse
import dz.app.quote.DZUnknownResp
import dz.app.quote.model.DZResultResp
import dz.app.quote.network.DZNetWorkOptions

import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

import net.valvarex.quote.sdk.extra.DZConnectionReq
import net.valvarex.quote.sdk.extra.PluginResponseOnceAdapter
import net.valvarex.quote.sdk.extra.PluginTResponse
import net.valvarex.toolkit.ThreadUtils
import net.valvarex.toolkit.log.LogUtils

/**
 * Callers should obtain instances through companion get rather than building ConnectionClientImpl
 * directly, so that each URL keeps one entry in map.
 */
interface ConnectionClient {
    companion object {
        /**
         * With cancelCallback true, each client's state listener is set to null before it is
         * disconnected. The map is emptied afterwards, so the next get builds fresh clients.
         */
        @Synchronized
        fun clear(cancelCallback: Boolean = false) {
            val keySet = map.keys
            for (key in keySet) {
                if (cancelCallback) {
                    val client = map[key]
                    client?.setOnConnectionStateListener(null)
                }
                val client = map[key]
                client?.disconnect()
            }
            map.clear()
        }

        @Synchronized
        fun delete(url: String) {
            val client = map[url]
            client?.disconnect()
            // The key is kept with a null value rather than removed. get treats null as missing
            // and builds a new client, while getOnly returns null.
            map[url] = null
        }

        /**
         * Unlike get, this never creates a client, so it returns null for unknown or deleted URLs.
         */
        @Synchronized
        fun getOnly(url: String): ConnectionClient? {
            return map[url]
        }

        /**
         * Creates the client lazily on first use for a URL. Because it is synchronized on the
         * companion together with the other map methods, two threads asking for the same URL get
         * the same instance.
         */
        @Synchronized
        fun get(url: String): ConnectionClient? {
            val hasInit = map[url] != null
            if (!hasInit) {
                map[url] = ConnectionClientImpl(url)
            }
            return map[url]
        }

        const val TAG = "新行情库>>"
        /**
         * Read and written only through the synchronized companion methods above. Values are
         * nullable because delete leaves null entries.
         */
        val map: MutableMap<String, ConnectionClient?> = mutableMapOf()
        /**
         * ERROR is the code QuotationResponseOnceAdapter passes to onUpdateError for transport
         * errors and closes.
         */
        const val ERROR = -221216
        const val EMPTY = 221216
        /**
         * Compared against response codes in onDataReceived and plugin callbacks; any other value
         * there is handled as an error or a status case.
         */
        const val SUCCESS = 0
        const val INVALID_TOKEN_NONE = 327103//Token没传
        const val INVALID_TOKEN_CODE = 327104//Token被禁用，过期，失效
        const val INVALID_QUOTE_PERMISSION = 990151//无行情权限
    }

    /**
     * Only forwards the three DZNetWorkOptions constructors so callers can pass options through
     * setConnectionOption without importing the library type.
     */
    class ConnectionOption : DZNetWorkOptions {
        constructor() : super()
        constructor(readTimeOut: Long) : super(readTimeOut)
        constructor(payloadLength: Int, keepAlive: Boolean, readTimeOut: Long) : super(
            payloadLength,
            keepAlive,
            readTimeOut
        )
    }

    /**
     * Turns transport failures of a single request into onUpdateError calls on the caller's
     * Updatable, always with code ERROR.
     */
    abstract class QuotationResponseOnceAdapter<T : DZResponse> constructor(
        reqId: String?,
        val listener: Updatable<*>?,
    ) : DZResponseOnceAdapter<T>(reqId) {
        /**
         * Stays 0 unless setRetryCount is called. requestTransferPackaging sets it,
         * requestPackaging does not, so for the latter onClose always reports.
         */
        private var retryCount: Int = 0
        fun setRetryCount(retryCount: Int) {
            this.retryCount = retryCount
        }

        override fun onError(error: String?, throwable: Exception?) {
            super.onError(error, throwable)
            // The message falls back from error, to the exception text, to the fixed string
            // "response error".
            listener?.onUpdateError(ERROR, error ?: throwable?.toString() ?: "response error")
        }

        override fun onClose(reason: String?, code: Int, message: String?) {
            super.onClose(reason, code, message)
            // When retries remain, the close is not reported, since onOpen in the request methods
            // reissues the request instead. With retryCount 1 a close stays silent, and with 0 it
            // reaches the listener.
            if (retryCount <= 0) {
                listener?.onUpdateError(ERROR, "code=$code, msg=$message")
            }
        }
    }

    class ConnectionClientImpl constructor(val url: String) : ConnectionClient,
        DZResponseListener {
        /**
         * Copy-on-write lets onDataReceived iterate while other threads bind listeners or
         * disconnect clears them.
         */
        private val listeners: MutableList<DZResponseListener> = CopyOnWriteArrayList()
        private var stateListener: QuoteClient.OnConnectionStateListener? = null
        private var networkOptions: ConnectionOption? = null
        /**
         * Each client owns its own unbounded pool. Every sendSync, requestSync and retry task runs
         * here, never on the caller's thread.
         */
        val serviceForRequest: ExecutorService = Executors.newCachedThreadPool(DZDefaultThreadFactory("Req"))

        /**
         * Maps the two token codes to INVALID_TOKEN and the permission code to INVALID_PERMISSION.
         * Only those three codes reach it from onDataReceived.
         */
        private fun getConnectionStatusBy(code: Int): ConnectionStatus {
            return when (code) {
                INVALID_TOKEN_NONE, INVALID_TOKEN_CODE -> ConnectionStatus.INVALID_TOKEN
                INVALID_QUOTE_PERMISSION -> ConnectionStatus.INVALID_PERMISSION
                else -> ConnectionStatus.UNKNOWN
            }
        }

        /**
         * The VALID branch is not reached from onDataReceived, which calls this only for the three
         * invalid codes.
         */
        private fun getTokenTypeBy(code: Int): TokenStatus {
            return when (code) {
                INVALID_TOKEN_NONE -> TokenStatus.NOTHING
                INVALID_TOKEN_CODE -> TokenStatus.INVALID
                INVALID_QUOTE_PERMISSION -> TokenStatus.INVALID_QUOTE_PERMISSION
                else -> TokenStatus.VALID
            }
        }

        private fun log(resp: String) {
            Log.e(TAG, "ThreadName[${Thread.currentThread().name}]，resp=$resp")
        }

        /**
         * Registers this client for its URL as soon as it is built. connect registers again on
         * every call.
         */
        init {
            DZQuotationReceiverManager.get().bindGlobalListener(url, this)
        }

        /**
         * A null value clears the stored field but leaves the manager's options untouched. The
         * manager call takes no URL.
         */
        override fun setConnectionOption(options: ConnectionOption?) {
            networkOptions = options
            options?.let {
                DZQuotationReceiverManager.get().setNetworkOptions(networkOptions)
            }
        }

        /**
         * The listener is stored here for onDataReceived and also handed to the manager, whose
         * setter takes no URL.
         */
        override fun setOnConnectionStateListener(stateListener: QuoteClient.OnConnectionStateListener?) {
            this.stateListener = stateListener
            DZQuotationReceiverManager.get().setStateCallback(this.stateListener)
        }

        /**
         * A null runnable returns quietly without queuing anything.
         */
        override fun requestSync(runnable: Runnable?) {
            serviceForRequest.execute(runnable ?: return)
        }

        override fun getWsUrl(): String {
            return url
        }

        override fun isConnected(): Boolean {
            return DZQuotationReceiverManager.get().isConnected(url)
        }

        override fun isConnecting(): Boolean {
            return DZQuotationReceiverManager.get().isConnecting(url)
        }

        /**
         * Sends a DZConnectionReq only when the manager reports the URL neither connected nor
         * connecting. Otherwise it only rebinds this listener and logs both flags.
         */
        override fun connect() {
            val quotationReceiverManager = DZQuotationReceiverManager.get()
            if (!quotationReceiverManager.isConnected(url) && !quotationReceiverManager.isConnecting(
                    url
                )
            ) {
                val connectionReq = DZConnectionReq(url)
                // The request's hash code becomes the one-shot adapter's reqId. The adapter's
                // callbacks are empty, so only transport errors and closes reach its no-op
                // Updatable.
                val tag = connectionReq.hashCode().toString()
                quotationReceiverManager.bindGlobalListener(url, this)
                sendSync(
                    connectionReq,
                    object :
                        QuotationResponseOnceAdapter<DZResultResp>(tag, object : UpdateAdapter<Any>(){
                            override fun onUpdateDataList(
                                dataList: MutableList<Any>?,
                                code: Int,
                                message: String?
                            ) {
                            }
                        }) {
                        override fun onNewDataReceived(response: DZResultResp?) {
                        }

                    })
            } else {
                quotationReceiverManager.bindGlobalListener(url, this)
                LogUtils.DEBUG.d(
                    "ConnectionClient",
                    "已连接：${quotationReceiverManager.isConnected(url)}" +
                            "，正在连接：${quotationReceiverManager.isConnecting(url)}"
                )
            }
        }

        /**
         * Drops all bound listeners before asking the manager to close the URL, so responses after
         * this point go to no caller listener.
         */
        override fun disconnect() {
            listeners.clear()
            DZQuotationReceiverManager.get().disconnect(url)
        }

        /**
         * Null and already-bound listeners are ignored, so binding twice delivers each response
         * once.
         */
        override fun bindGlobalListener(listener: DZResponseListener?) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener)
                LogUtils.DEBUG.d("ConnectionClient", "listener=${listener}")
            }
        }

        /**
         * The check and the send both run on serviceForRequest, so this returns before the request
         * is sent.
         */
        override fun sendSync(req: DZRequest, resp: DZResponseListener) {
            requestSync {
                if (req.getTargetUrl().isNullOrEmpty() ||
                    req.getTargetUrl().startsWith("ws:///socket")
                ) {
                    // The token part of the address is left out of the log
                    Log.e(TAG, "地址为空，不发请求mf=${req.mf2}, sf=${req.sf2}, url=${req.getTargetUrl()?.substringBefore("token=")}")
                } else {
                    Log.e(TAG, "当前使用的地址：${req.getTargetUrl().substringBefore("token=")}")
                    DZQuotationReceiverManager.get().send(req, resp)
                }
            }
        }

        /**
         * Always returns true and forwards every response, including null, to all bound listeners
         * after the state checks.
         */
        override fun onDataReceived(response: DZResponse?): Boolean {
            if (response != null) {
                log("${response.mf2}/${response.sf2}, code=${response.code}, message=${response.message}, resp=${response}")
                //连接状态判断
                if (response.mf2 == 10 && response.sf2 == 3) {
                    // Only for responses with mf2 10 and sf2 3: the code is passed on as a
                    // permission result, and SUCCESS maps to VALID_PERMISSION while anything else
                    // maps to INVALID_PERMISSION.
                    stateListener?.onPermissionResult(url, response.code, response.message)
                    val tokenStatus =
                        if (response.code == SUCCESS) ConnectionStatus.VALID_PERMISSION else ConnectionStatus.INVALID_PERMISSION
                    stateListener?.onConnectionBinder(
                        tokenStatus,
                        "connection is ${if (response.code == SUCCESS) "valid" else "invalid"}"
                    )
                }
                when (response.code) {
                    INVALID_TOKEN_NONE, INVALID_TOKEN_CODE, INVALID_QUOTE_PERMISSION -> {
                        val tokenPrefix = "token="
                        val index = url.indexOf(tokenPrefix)
                        var token = ""
                        if (index != -1) {
                            val subIndex = index + tokenPrefix.length
                            token = url.substring(subIndex)
                        }
                        stateListener?.onInvalidToken(getTokenTypeBy(response.code), token, response.message)
                        stateListener?.onConnectionBinder(getConnectionStatusBy(response.code), response.message)
                    }
                    SUCCESS -> {
                        //不验证
                    }
                    else -> {
                        // Responses with any other code are reported through onResultError unless
                        // one of the two cases below marks them as successful.
                        var unknownSuccess = false
                        // Responses with mf2 100 and sf2 0 are never reported as errors, whatever
                        // their code.
                        if (response.mf2 == 100 && response.sf2 == 0) {
                            unknownSuccess = true
                        }
                        //未知接口码的接口，status==0表示成功
                        if (response.mf2 == 0 && response.sf2 == 0) {
                            //未知状态
                            if (response is DZUnknownResp) {
                                // For unrecognised responses with mf2 0 and sf2 0, a "Status"
                                // field of 0 in the source object counts as success. A missing,
                                // null or non-zero Status leads to onResultError.
                                val sourceObject = response.sourceObject
                                if (sourceObject != null) {
                                    if (!sourceObject.isNull("Status")) {
                                        // optInt returns -1 when the value is not numeric, which
                                        // counts as failure.
                                        val status = sourceObject.optInt("Status", -1)
                                        if (status == 0) {
                                            unknownSuccess = true
                                        }
                                    }
                                }
                            }
                        }
                        if (!unknownSuccess) {
                            stateListener?.onResultError(
                                response.message,
                                response.code,
                                response.message
                            )
                        }
                    }
                }
            }
            listeners.forEach {
                it.onDataReceived(response)
            }
            return true
        }

        /**
         * 延迟执行回调
         */
        private fun retry(retryCount: Int, callbackInThread: () -> Unit) {
            // Wraps the lambda so the request methods can pass a Kotlin block to the public retry.
            retry(retryCount, Runnable { callbackInThread() })
        }

        /**
         * Nothing runs when retryCount is 0 or less. Otherwise the callback runs on the pool after
         * a one-second sleep, which also occupies that pool thread.
         */
        override fun retry(retryCount: Int, callbackInThread: Runnable?) {
            if (retryCount > 0) {
                requestSync(Runnable {
                    ThreadUtils.sleep(1000L)
                    callbackInThread?.run()
                })
            }
        }

        /**
         * Like requestPackaging, but each element of the response list is converted with transfer
         * before it reaches the listener. The retry count is stored on the adapter, so closes stay
         * silent while retries remain.
         */
        override fun <T, B, R : DZTResponse<B>> requestTransferPackaging(
            reqId: String?,
            reqTag: String?,
            req: DZRequest,
            listener: Updatable<T>?,
            retryCount: Int,
            tClass: Class<R>,
            transfer: (B) -> T,
            doAgain: (retryCount: Int) -> Unit
        ) {
            val quotationReceiver = object :
                QuotationResponseOnceAdapter<R>(reqId, listener) {
                // Opening the socket triggers the reissue. With retryCount 1, doAgain(0) runs
                // after about one second, and that second attempt does not retry again.
                override fun onOpen(address: String?) {
                    retry(retryCount) {
                        doAgain(retryCount - 1)
                    }
                }

                override fun onNewDataReceived(response: R?) {
                    ResponseTransfer(reqTag).doReceive<B, T>(
                        response,
                        response?.dataList,
                        listener
                    ) {
                        transfer(it)
                    }
                }

                override fun getTClass(): Class<R> {
                    return tClass
                }
            }
            // Must be set before sendSync, because the adapter's onClose reads it on another
            // thread.
            quotationReceiver.setRetryCount(retryCount)

            sendSync(req, quotationReceiver)
        }

        /**
         * Routes the reply through PluginResponseOnceAdapter, which calls back with the decoded
         * data, a code and a message instead of going through onNewDataReceived.
         */
        override fun <T, R : PluginTResponse<T>> requestPluginPackaging(
            reqId: Int,
            reqTag: String?,
            req: DZRequest,
            response: R,
            listener: Updatable<T>?,
            retryCount: Int,
            doAgain: (retryCount: Int) -> Unit
        ) {
            sendSync(req, PluginResponseOnceAdapter(reqId, response, object : Callback<R> {
                override fun callback(data: R?, code: Int, message: String?) {
                    log(reqTag.orEmpty())
                    // SUCCESS splits into data or empty-list updates. Code -2022 may retry. Every
                    // other code goes straight to onUpdateError.
                    when (code) {
                        SUCCESS -> {
                            // A null result and an empty list both end in onUpdateEmptyList.
                            if (data != null) {
                                //判断是否为空
                                if (data.getDataList().isEmpty()) {
                                    listener?.onUpdateEmptyList(message)
                                } else {
                                    listener?.onUpdateDataList(data.getDataList(), code, message)
                                }
                            }
                            if (data == null) {
                                listener?.onUpdateEmptyList(message)
                            }
                        }
                        -2022 -> {
                            // The error is reported only when no retries remain. When retries
                            // remain, doAgain is called with one less after the one-second delay.
                            if (retryCount <= 0) listener?.onUpdateError(code, message)
                            retry(retryCount) {
                                doAgain(retryCount - 1)
                            }
                        }
                        else -> {
                            listener?.onUpdateError(code, message)
                        }
                    }
                }
            }))
        }

        /**
         * Retries via onOpen like requestTransferPackaging, but it never calls setRetryCount, so
         * the adapter's onClose reports to the listener even while retries remain.
         */
        override fun <T, R : DZTResponse<T>> requestPackaging(
            reqId: String?,
            reqTag: String?,
            req: DZRequest,
            listener: Updatable<T>?,
            retryCount: Int,
            tClass: Class<R>,
            doAgain: (retryCount: Int) -> Unit
        ) {
            val quotationReceiver = object :
                QuotationResponseOnceAdapter<R>(reqId, listener) {
                override fun onOpen(address: String?) {
                    retry(retryCount) {
                        doAgain(retryCount - 1)
                    }
                }

                override fun onNewDataReceived(response: R?) {
                    // The list is copied into a new ArrayList before delivery. The code and
                    // message come from the response, which this step assumes is non-null.
                    ResponseTransfer(reqTag).doResponse(response, response?.dataList,
                        listener
                    ) { data, _ ->
                        listener?.onUpdateDataList(ArrayList(data), response!!.code, response.message)
                    }
                }

                override fun getTClass(): Class<R> {
                    return tClass
                }
            }
            sendSync(req, quotationReceiver)
        }

        /**
         * Names threads with a pool number shared across factories and a per-factory thread
         * number, so the first thread of the first factory is called "pool-1-thread-1-Req".
         */
        class DZDefaultThreadFactory(private val myTag: String) : ThreadFactory {
            companion object {
                private val poolNumber = AtomicInteger(1)
            }

            private val group: ThreadGroup
            private val threadNumber = AtomicInteger(1)
            private val namePrefix: String

            init {
                val s = System.getSecurityManager()
                // Uses the security manager's group when one is installed, otherwise the group of
                // the thread that builds the factory.
                group = if (s != null) s.threadGroup else Thread.currentThread().threadGroup!!
                namePrefix = "pool-${poolNumber.getAndIncrement()}-thread-"
            }

            override fun newThread(r: Runnable): Thread {
                // An AbsRunnable supplies its own tag for the thread name, while other runnables
                // get the factory's myTag.
                val tag = if (r is QuoteClient.AbsRunnable) {
                    r.tag
                } else myTag
                val t = Thread(group, r, namePrefix + threadNumber.getAndIncrement() + "-" + tag, 0)
                // Threads are forced to non-daemon and normal priority, whatever they inherit from
                // the creating thread.
                if (t.isDaemon) t.isDaemon = false
                if (t.priority != Thread.NORM_PRIORITY) t.priority = Thread.NORM_PRIORITY
                return t
            }
        }
    }

    fun setConnectionOption(options: ConnectionOption?)

    fun setOnConnectionStateListener(stateListener: QuoteClient.OnConnectionStateListener?)

    /**
     * The default retryCount of 1 allows one reissue after the socket opens.
     */
    fun <T, R : DZTResponse<T>> requestPackaging(
        reqId: String?,
        reqTag: String?,
        req: DZRequest,
        listener: Updatable<T>? = null,
        retryCount: Int = 1,
        tClass: Class<R>,
        doAgain: (retryCount: Int) -> Unit,
    )

    /**
     * reqId here is an Int, passed to PluginResponseOnceAdapter, unlike the String ids of the
     * other request methods.
     */
    fun <T, R : PluginTResponse<T>> requestPluginPackaging(
        reqId: Int,
        reqTag: String? = "",
        req: DZRequest,
        response: R,
        listener: Updatable<T>? = null,
        retryCount: Int = 1,
        doAgain: (retryCount: Int) -> Unit,
    )

    fun <T, B, R : DZTResponse<B>> requestTransferPackaging(
        reqId: String?,
        reqTag: String? = null,
        req: DZRequest,
        listener: Updatable<T>? = null,
        retryCount: Int = 1,
        tClass: Class<R>,
        transfer: (B) -> T,
        doAgain: (retryCount: Int) -> Unit
    )

    fun sendSync(req: DZRequest, resp: DZResponseListener)

    fun requestSync(runnable: Runnable?)

    fun getWsUrl(): String

    fun connect()

    fun isConnected(): Boolean

    fun isConnecting(): Boolean

    fun disconnect()

    fun bindGlobalListener(listener: DZResponseListener?)

    /**
     * Implementations run the callback once after a delay when retryCount is positive. Callers
     * lower the count themselves through doAgain.
     */
    fun retry(retryCount: Int, callbackInThread: Runnable?)
}
