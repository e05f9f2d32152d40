/*
 * Requests today's capital flow statistics of one stock. Only market and code from the stock
 * params go into the plugin body, beside ReqType and ReqID.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper
import dz.app.quote.DZRequest

/**
 * 今日资金流向统计（1282）。
 */
class PluginTodayCapitalFlowReq(
    url: String,
    @JvmField var reqId: Int,
    @JvmField var stockParams: DZRequest.DZStockParams,
) : PluginRequest(url) {

    /**
     * As text, this is also the request key that a reply is matched against.
     */
    override fun getIntReqId(): Int = reqId

    override fun getReqType(): Int = PluginRequestType.REQ_TYPE_TODAY_CAPITAL_FLOW

    override fun getBody(): DZJSONParamsWrapper {
        val json = DZJSONParamsWrapper()
        json.put("Market", stockParams.market_id)
        json.put("Code", stockParams.code)
        return json
    }
}
