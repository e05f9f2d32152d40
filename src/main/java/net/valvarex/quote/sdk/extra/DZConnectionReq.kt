package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper
import dz.app.quote.DZQuotationReceiverManager
import dz.app.quote.DZRequest
import dz.app.quote.model.DZResultResp

/**
 * The first frame on a gateway connection (mf 10/sf 1); sending it opens the socket. The gateway
 * answers with a [DZResultResp] and then the permission result (mf 10/sf 3). The user's token is
 * in the address. Its id is its hash code, the id the connection's listener waits for.
 */
class DZConnectionReq(url: String) : DZRequest(url, null) {

    init {
        // The connection's one-shot listener waits for the id it builds from this object's hash.
        req_id = hashCode().toString()
    }

    override fun getMf(): Int = DZQuotationReceiverManager.MF_CONNECTION

    override fun getSf(): Int = DZQuotationReceiverManager.SF_CONNECTION

    override fun getBody(): DZJSONParamsWrapper = DZJSONParamsWrapper()

    override fun getRespClass(): String = DZResultResp::class.java.name
}
