package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper
import dz.app.quote.DZRequest

/**
 * Asks the gateway for its time (mf 10/sf 2); the reply is [DZServerTimeResp].
 */
class DZServerTimeReq(url: String, reqId: String?) : DZRequest(url, reqId) {

    override fun getMf(): Int = 10

    override fun getSf(): Int = 2

    override fun getBody(): DZJSONParamsWrapper = DZJSONParamsWrapper()
}
