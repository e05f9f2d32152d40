/*
 * Builds the shared gateway HTTP request object and passes gateway lists to the GatewayManager
 * singleton, which holds the connection client. bindSaaS fetches the gateway list first and, on
 * success, hands it to bindClient; bindClient can also be called directly with a known list.
 * sslContext is read only when the request object is built, so it must be set beforehand.
 */
package net.valvarex.quote.sdk

import dz.app.quote.DZUtils
import net.valvarex.http.entity.HttpServiceConfig
import javax.net.ssl.SSLContext

/**
 * 网关配置管理服务类。
 */
object ClientManager {

    @JvmField
    var api: GatewayManager.GatewayRequest? = null

    /**
     * Keeps only gateways whose url is non-empty, in their original order; urls ["", "a", ""]
     * leave just "a", and an empty input gives an empty list.
     */
    private fun removeEmptyUrl(gws: List<GatewayManager.Gateway>): List<GatewayManager.Gateway> {
        val list = mutableListOf<GatewayManager.Gateway>()
        gws.forEach {
            if (it.url.isNotEmpty()) {
                list.add(it)
            }
        }
        return list
    }

    /**
     * 绑定网关客户端服务。
     */
    fun bindClient(
        url: String, token: String,
        gateWays: List<GatewayManager.Gateway>,
        listener: QuoteClient.OnConnectionStateListener? = null
    ) {
        // The request object is built only while api is null, so a later call with a different url
        // keeps the earlier base address.
        api ?: run {
            api = GatewayManager.GatewayRequest(
                GatewayManager.GatewayApi::class.java,
                HttpServiceConfig(
                    "行情网关",
                    baseUrl = url,
                    isDebug = DZUtils.isDebug(), sslContext = sslContext
                )
            )
        }

        GatewayManager.get().bindClient(
            url, token, api, removeEmptyUrl(gateWays), listener
        )
    }

    /**
     * 绑定网关服务器: 依据IP+端口信息。
     * @param url 如: http://203.0.113.10:4401
     * @param token 登录成功后的sing
     */
    fun bindSaaS(
        url: String, token: String,
        listener: QuoteClient.OnConnectionStateListener? = null
    ) {
        // Always builds a fresh request object and replaces api before fetching, so the bindClient
        // call in the callback reuses it.
        GatewayManager.GatewayRequest(
            GatewayManager.GatewayApi::class.java,
            HttpServiceConfig(
                "行情网关",
                baseUrl = url,
                isDebug = DZUtils.isDebug(), sslContext = sslContext
            )
        ).also { api = it }.getGatewayList(token) { resp, errorCode ->
            if (resp == null) {
                // A null response reports ERR_GATEWAYS and an empty list reports NO_GATEWAYS; both
                // paths call onResultError before onConnectionBinder.
                listener?.onResultError("getting gateway-list error", errorCode, "getting gateway-list error")
                listener?.onConnectionBinder(ConnectionStatus.ERR_GATEWAYS, "getting gateway-list error")
            } else {
                if (resp.isEmpty()) {
                    listener?.onResultError("no gateway-list", errorCode, "no gateway-list")
                    listener?.onConnectionBinder(ConnectionStatus.NO_GATEWAYS, "no gateway-list")
                } else {
                    bindClient(url, token, resp, listener)
                }
            }
        }
    }

    var sslContext: SSLContext? = null

    fun getClient(): ConnectionClient {
        return GatewayManager.get().client
    }

    /**
     * 关闭所有的行情网关的连接。
     */
    fun shutdownAll() {
        GatewayManager.get().shutdownAll()
    }
}
