/*
 * Declares what a bridge must offer: plain quote requests, requests wrapped into typed responses,
 * a retry hook and the current gateway address. Every packaging variant carries a retry count and
 * a doAgain callback that receives that count.
 */
package net.valvarex.quote.sdk

import dz.app.quote.DZRequest
import dz.app.quote.DZResponseListener
import dz.app.quote.DZTResponse
import net.valvarex.quote.sdk.extra.PluginTResponse

/**
 * 桥接类核心方法抽象封装类接口定义。
 */
interface ClientBridgeListener {
    /**
     * @return 返回当前正在使用中的行情服务网关。
     */
    val url: String

    fun request(req: DZRequest, resp: DZResponseListener)
    /**
     * Overrides inherit these default arguments, so they also apply when calling through an
     * implementation; retryCount starts at 1.
     */
    fun <T, R : DZTResponse<T>> requestPackaging(
        reqId: String?,
        reqTag: String? = null,
        req: DZRequest,
        listener: Updatable<T>? = null,
        retryCount: Int = 1,
        tClass: Class<R>,
        doAgain: Function1<@kotlin.ParameterName(name = "retryCount") Int, Unit>
    )
    /**
     * reqTag defaults to an empty string here but to null in the other two packaging methods.
     */
    fun <T, R : PluginTResponse<T>> requestPluginPackaging(
        reqId: Int,
        reqTag: String? = "",
        req: DZRequest,
        response: R,
        listener: Updatable<T>? = null,
        retryCount: Int = 1,
        doAgain: Function1<@kotlin.ParameterName(name = "retryCount") Int, Unit>
    )
    /**
     * transfer maps the decoded body of type B into the T that the listener receives.
     */
    fun <T, B, R : DZTResponse<B>> requestTransferPackaging(
        reqId: String?,
        reqTag: String? = null,
        req: DZRequest,
        listener: Updatable<T>? = null,
        retryCount: Int = 1,
        tClass: Class<R>,
        transfer: Function1<@kotlin.ParameterName(name = "resp") B, T>,
        doAgain: Function1<@kotlin.ParameterName(name = "retryCount") Int, Unit>
    )
    fun retry(retryCount: Int, runnable: Runnable?)
}
