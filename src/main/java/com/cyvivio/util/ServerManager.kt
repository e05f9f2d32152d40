package com.cyvivio.util

import com.cyvivio.app.main.user.bean.H5AddressBean

/**
 * Server addresses and keys of the app.
 *
 * Every address starts from ONE setting, [baseUrl]: the system property [BASE_URL_PROPERTY]
 * (e.g. `-Dcyvivio.server=http://127.0.0.1:18080`), or [baseUrl] set in code before the first
 * request; without either it is the release address [RELEASE_BASE_URL]. HTTP servers use it as
 * is, websocket servers use it with ws:// (wss://) in place of http:// (https://).
 *
 * After login the account server's answer (getPcServerInfo, getH5StaticAddress) replaces the
 * quote plug-in, dragon-tiger, gateway, factor and info servers and the H5 map with the values
 * it sends (see LoginViewModel.getConfig); until then they follow [baseUrl].
 *
 * Kotlin callers use both forms of most members (`serverPath` and `getServerPath()`,
 * `infoServer = x` and `setInfoServer(x)`), so the properties' JVM accessors are renamed and the
 * get/set functions stand beside them.
 */
object ServerManager {

    enum class ServerType { DEBUG, PRE, RELEASE }

    /** Product flavour; this build has one. */
    enum class AppId { HUIY }

    /** System property holding the base address of every server. */
    const val BASE_URL_PROPERTY = "cyvivio.server"

    /** Release base address (the app's content host). */
    const val RELEASE_BASE_URL = "http://app.example:8090"

    val SERVER: ServerType = ServerType.RELEASE

    val APP_ID: AppId = AppId.HUIY

    /**
     * The one setting. Trailing slashes are dropped, so "http://127.0.0.1:1/" and
     * "http://127.0.0.1:1" are the same base.
     */
    @JvmStatic
    var baseUrl: String = (System.getProperty(BASE_URL_PROPERTY) ?: "").trim().trimEnd('/')
        .ifEmpty { RELEASE_BASE_URL }
        set(value) {
            field = value.trim().trimEnd('/').ifEmpty { RELEASE_BASE_URL }
        }

    /** [baseUrl] with the websocket scheme: http -> ws, https -> wss. */
    private val wsBaseUrl: String
        get() = when {
            baseUrl.startsWith("https://") -> "wss://" + baseUrl.removePrefix("https://")
            baseUrl.startsWith("http://") -> "ws://" + baseUrl.removePrefix("http://")
            else -> baseUrl
        }

    // Server-sent addresses; null until the account server sends one.
    private var infoServerSent: String? = null
    private var plugInServerSent: String? = null
    private var lhbWSServerSent: String? = null
    private var gatewayServerSent: String? = null
    private var gatewayHttpServerSent: String? = null
    private var pySortServerSent: String? = null
    private var h5Address: H5AddressBean? = null

    //<editor-fold desc="bootstrap servers (from baseUrl)">
    /** Account/investment-adviser server: watchlist, statistics, news, videos, strategies. */
    val serverPath: String
        @JvmName("serverPathValue") get() = baseUrl

    fun getServerPath(): String = baseUrl

    fun getChatServerPath(): String = baseUrl

    fun getCmsServerPath(): String = baseUrl
    //</editor-fold>

    //<editor-fold desc="info server">
    var infoServer: String
        @JvmName("infoServerValue") get() = getInfoServer()
        @JvmName("infoServerValue") set(value) = setInfoServer(value)

    fun getInfoServer(): String = infoServerSent ?: baseUrl

    fun setInfoServer(server: String?) {
        infoServerSent = server?.takeIf { it.isNotBlank() }
    }

    /** Base URL of InfoApi; its paths are relative, so it ends with "/". */
    fun getInfoServiceUrl(): String = getInfoServer().let { if (it.endsWith("/")) it else "$it/" }
    //</editor-fold>

    //<editor-fold desc="H5 pages">
    var h5AddressImp: H5AddressBean?
        @JvmName("h5AddressImpValue") get() = h5Address
        @JvmName("h5AddressImpValue") set(value) {
            h5Address = value
        }

    fun getH5AddressImp(): H5AddressBean? = h5Address

    fun setH5AddressImp(bean: H5AddressBean?) {
        h5Address = bean
    }
    //</editor-fold>

    //<editor-fold desc="quote plug-in websocket (big order, strategy, sort)">
    var plugInServer: String
        @JvmName("plugInServerValue") get() = getPlugInServer()
        @JvmName("plugInServerValue") set(value) = setPlugInServer(value)

    fun getPlugInServer(): String = plugInServerSent ?: wsBaseUrl

    fun setPlugInServer(server: String?) {
        plugInServerSent = server?.takeIf { it.isNotBlank() }
    }
    //</editor-fold>

    //<editor-fold desc="dragon-tiger list websocket">
    val lhbWSServer: String
        @JvmName("lhbWSServerValue") get() = getLhbWSServer()

    fun getLhbWSServer(): String = lhbWSServerSent ?: wsBaseUrl

    fun setLHBPlugInServer(server: String?) {
        lhbWSServerSent = server?.takeIf { it.isNotBlank() }
    }
    //</editor-fold>

    //<editor-fold desc="uniform quotation gateway (ws + http)">
    var uniformQuotationGatewayServer: String
        @JvmName("uniformQuotationGatewayServerValue") get() = getUniformQuotationGatewayServer()
        @JvmName("uniformQuotationGatewayServerValue") set(value) = setUniformQuotationGatewayServer(value)

    fun getUniformQuotationGatewayServer(): String = gatewayServerSent ?: wsBaseUrl

    fun setUniformQuotationGatewayServer(server: String?) {
        gatewayServerSent = server?.takeIf { it.isNotBlank() }
    }

    var uniformQuotationGatewayHttpServer: String
        @JvmName("uniformQuotationGatewayHttpServerValue") get() = getUniformQuotationGatewayHttpServer()
        @JvmName("uniformQuotationGatewayHttpServerValue") set(value) = setUniformQuotationGatewayHttpServer(value)

    fun getUniformQuotationGatewayHttpServer(): String = gatewayHttpServerSent ?: baseUrl

    fun setUniformQuotationGatewayHttpServer(server: String?) {
        gatewayHttpServerSent = server?.takeIf { it.isNotBlank() }
    }
    //</editor-fold>

    //<editor-fold desc="factor (py sort) HTTP server">
    var pySortServer: String
        @JvmName("pySortServerValue") get() = getPySortServer()
        @JvmName("pySortServerValue") set(value) = setPySortServer(value)

    fun getPySortServer(): String = pySortServerSent ?: baseUrl

    fun setPySortServer(server: String?) {
        pySortServerSent = server?.takeIf { it.isNotBlank() }
    }
    //</editor-fold>

    //<editor-fold desc="keys and contacts">
    fun getOrgCode(): String = "huiyang"

    /** Request/response logging is for debug and pre-release servers only. */
    fun isPrintLog(): Boolean = SERVER != ServerType.RELEASE

    val wxAppId: String
        @JvmName("wxAppIdValue") get() = getWxAppId()

    fun getWxAppId(): String = "YOUR_WX_APP_ID"

    val wxSecretId: String = "YOUR_WX_APP_SECRET"

    fun getWxWorkCorpid(): String = "YOUR_WXWORK_CORP_ID"

    fun getWxWorkSecret(): String = "YOUR_WXWORK_SECRET"

    fun getWxWorkAgentId(): String = "YOUR_WXWORK_AGENT_ID"

    fun getWxWorkSchema(): String = "YOUR_WXWORK_SCHEMA"

    fun getOneKeyLoginSecret(): String = "YOUR_ONE_KEY_LOGIN_SECRET"

    fun getCustomerServiceTel(): String = "400-000-0000"
    //</editor-fold>

    init {
        // The app trusts its H5 host's pages with the JS bridge (CyvivioApplication names the release
        // web host); with the setting, the H5 pages come from its host, which is then trusted too.
        if (baseUrl != RELEASE_BASE_URL) {
            runCatching { java.net.URI(baseUrl).host }.getOrNull()?.let {
                com.github.lzyzsd.jsbridge.WebConfig.getInstance().addTrustedDomain(it)
            }
        }
    }
}
