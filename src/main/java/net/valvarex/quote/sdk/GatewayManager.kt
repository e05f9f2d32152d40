package net.valvarex.quote.sdk

import android.util.Log
import net.valvarex.http.AbsHttpRequest
import net.valvarex.http.entity.HttpServiceConfig
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.json.JSONArray
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * SaaS gateways: the list of quote gateways a user may use comes from an HTTP service; the first
 * usable one is connected with the user's token.
 */
class GatewayManager private constructor() {

    /** One gateway: its WebSocket address. */
    data class Gateway(val url: String)

    /** The gateway list service: GET gateway/list?token= gives {code, message, data: [{url}]}. */
    interface GatewayApi {
        @GET("gateway/list")
        fun getGatewayList(@Query("token") token: String): Call<ResponseBody>
    }

    class GatewayRequest(apiClass: Class<GatewayApi>, config: HttpServiceConfig, client: OkHttpClient? = null) :
        AbsHttpRequest<GatewayApi>(apiClass, config, client) {

        /** Fetches the list on a worker thread; result gets null and a code when it fails. */
        fun getGatewayList(token: String, result: (List<Gateway>?, Int) -> Unit) {
            Thread({
                val call = api?.getGatewayList(token)
                if (call == null) {
                    result(null, -1)
                    return@Thread
                }
                val response = handleRequest("网关列表", call)
                if (!response.isSuccess) {
                    result(null, response.code)
                    return@Thread
                }
                val list = mutableListOf<Gateway>()
                val data = response.data as? JSONArray
                if (data != null) {
                    for (i in 0 until data.length()) {
                        val url = data.optJSONObject(i)?.optString("url").orEmpty()
                        list.add(Gateway(url))
                    }
                }
                result(list, response.code)
            }, "gateway-list").start()
        }
    }

    private var current: ConnectionClient? = null
    private val clients = mutableListOf<ConnectionClient>()

    /** The connection in use; one without an address when none was bound. */
    val client: ConnectionClient
        get() = current ?: ConnectionClient.get("")!!

    /** Connects to the first gateway, with the token last in the address. */
    @Synchronized
    fun bindClient(url: String, token: String, api: GatewayRequest?, gateways: List<Gateway>,
                   listener: QuoteClient.OnConnectionStateListener?) {
        val gateway = gateways.firstOrNull()
        if (gateway == null) {
            listener?.onConnectionBinder(ConnectionStatus.NO_GATEWAYS, "no gateway-list")
            return
        }
        val separator = if (gateway.url.contains('?')) "&" else "?"
        val wsUrl = "${gateway.url}${separator}token=$token"
        Log.d(QuoteClient.TAG, "SaaS gateway of $url: ${gateway.url}")
        val connection = ConnectionClient.get(wsUrl) ?: return
        current = connection
        if (!clients.contains(connection)) clients.add(connection)
        connection.setOnConnectionStateListener(listener)
        listener?.onConnectionBinder(ConnectionStatus.GOTO_CONNECT, "connect to gateway")
        connection.connect()
    }

    /** Closes every gateway connection made here. */
    @Synchronized
    fun shutdownAll() {
        clients.forEach { it.disconnect() }
        clients.clear()
        current = null
    }

    companion object {
        private val instance = GatewayManager()

        fun get(): GatewayManager = instance
    }
}
