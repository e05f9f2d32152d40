/*
 * Requests a rise and fall distribution. Distribution type, market, code and trade day all become
 * body fields beside ReqType and ReqID.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper
import dz.app.quote.DZRequest

/**
 * 涨跌分布（1260）。
 */
class PluginRaiseFallReq(
    url: String,
    @JvmField var reqId: Int,
    @JvmField var distType: Int,
    @JvmField var marketId: Int,
    @JvmField var code: String,
    @JvmField var tradeDay: Int,
) : PluginRequest(url) {

    override fun getIntReqId(): Int = reqId

    override fun getReqType(): Int = PluginRequestType.REQ_TYPE_RAISE_FALL_INFO

    override fun getBody(): DZJSONParamsWrapper {
        val json = DZJSONParamsWrapper()
        json.put("DistType", distType)
        json.put("Market", marketId)
        json.put("Code", code)
        // Always sent as an int, unlike the string TradeDay of the capital trend request, which is
        // left out when empty.
        json.put("TradeDay", tradeDay)// 0 为当日
        return json
    }
}
