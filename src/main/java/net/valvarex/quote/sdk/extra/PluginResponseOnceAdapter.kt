package net.valvarex.quote.sdk.extra

import dz.app.quote.DZResponse
import dz.app.quote.DZResponseListener
import net.valvarex.quote.sdk.Callback

/**
 * Waits for the plugin reply with the given request id, reads it into [response] and hands it to
 * the callback with the plugin's status and message. A closed or failed connection is reported as
 * an error code.
 */
class PluginResponseOnceAdapter<R : PluginTResponse<*>>(
    private val reqId: Int,
    private val response: R,
    private val callback: Callback<R>?
) : DZResponseListener {

    override fun onDataReceived(resp: DZResponse?): Boolean {
        if (resp == null || resp.reqId != reqId.toString()) return false
        val source = resp.sourceObject
        if (source != null) {
            response.parse(source)
        } else {
            response.code = resp.code
            response.message = resp.message
        }
        callback?.callback(response, response.code, response.message)
        return true
    }

    override fun onClose(address: String?, code: Int, message: String?) {
        callback?.callback(null, ERROR_CLOSED, "connection closed: $message")
    }

    override fun onError(address: String?, e: Exception?) {
        callback?.callback(null, ERROR_CLOSED, "connection error: ${e?.message ?: address}")
    }

    companion object {
        /** The connection went away before the reply came. */
        const val ERROR_CLOSED = -221216
    }
}
