/*
 * Base for handlers bound to a ClientBridgeListener. bindClient caches the bridge's url, or an
 * empty string when either is null. reqId calls Utils.getReqId on every read instead of storing a
 * value.
 */
package net.valvarex.quote.sdk.responsibility

import net.valvarex.quote.sdk.ClientBinder
import net.valvarex.quote.sdk.ClientBridgeListener
import net.valvarex.quote.sdk.Utils

abstract class AbstractResponsibility : ClientBinder {

    companion object {
        const val RETRY_COUNT: Int = 1
    }

    var client: ClientBridgeListener? = null

    val reqId: String
        get() = Utils.getReqId()

    var url: String = ""

    override fun bindClient(clientBridge: ClientBridgeListener?) {
        client = clientBridge
        url = clientBridge?.url ?: ""
    }
}
