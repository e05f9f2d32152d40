/*
 * Implements the bridge contract by forwarding each call, with the same arguments in the same
 * order, to the held connection client. When that client is null, every call returns without doing
 * anything. No listener, response or doAgain callback is invoked, so the caller gets no signal.
 * The url property is only stored for the interface, and none of the forwarding methods read it.
 */
package net.valvarex.quote.sdk

import dz.app.quote.DZRequest
import dz.app.quote.DZResponseListener
import dz.app.quote.DZTResponse
import net.valvarex.quote.sdk.extra.PluginTResponse

/**
 * 客户端(Host应用的连接实例)与插件间交互的桥接类适配器，将请求转交给连接客户端处理（客户端为空时不做处理）。
 */
class ClientBridgeAdapter(@JvmField val client: ConnectionClient?, override val url: String) :
    ClientBridgeListener {

    /**
     * Delegates to the client's sendSync rather than to a method of the same name.
     */
    override fun request(req: DZRequest, resp: DZResponseListener) {
        client?.apply {
            this.sendSync(req, resp)
        }
    }

    override fun <T, R : DZTResponse<T>> requestPackaging(
        reqId: String?,
        reqTag: String?,
        req: DZRequest,
        listener: Updatable<T>?,
        retryCount: Int,
        tClass: Class<R>,
        doAgain: Function1<@kotlin.ParameterName(name = "retryCount") Int, Unit>
    ) {
        client?.apply {
            this.requestPackaging(reqId, reqTag, req, listener, retryCount, tClass, doAgain)
        }
    }

    /**
     * Unlike requestPackaging, the caller supplies the response object itself, and the request id
     * is an Int rather than a nullable String.
     */
    override fun <T, R : PluginTResponse<T>> requestPluginPackaging(
        reqId: Int,
        reqTag: String?,
        req: DZRequest,
        response: R,
        listener: Updatable<T>?,
        retryCount: Int,
        doAgain: Function1<@kotlin.ParameterName(name = "retryCount") Int, Unit>
    ) {
        client?.apply {
            this.requestPluginPackaging(reqId, reqTag, req, response, listener, retryCount, doAgain)
        }
    }

    override fun <T, B, R : DZTResponse<B>> requestTransferPackaging(
        reqId: String?,
        reqTag: String?,
        req: DZRequest,
        listener: Updatable<T>?,
        retryCount: Int,
        tClass: Class<R>,
        transfer: Function1<@kotlin.ParameterName(name = "resp") B, T>,
        doAgain: Function1<@kotlin.ParameterName(name = "retryCount") Int, Unit>
    ) {
        client?.apply {
            this.requestTransferPackaging(
                reqId,
                reqTag,
                req,
                listener,
                retryCount,
                tClass,
                transfer,
                doAgain
            )
        }
    }

    /**
     * With a null client the runnable is never run, so a retry chain stops here silently.
     */
    override fun retry(retryCount: Int, runnable: Runnable?) {
        client?.apply {
            this.retry(retryCount, runnable)
        }
    }
}
