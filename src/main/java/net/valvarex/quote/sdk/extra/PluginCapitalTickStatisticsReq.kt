/*
 * Asks the plugin for net capital flow statistics of one stock over a number of days. Market, code
 * and cycle become body fields beside ReqType and ReqID.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper
import dz.app.quote.DZRequest

/**
 * 资金净流量统计（1224）。
 */
class PluginCapitalTickStatisticsReq(
    url: String,
    @JvmField var reqId: Int,
    @JvmField var stockParams: DZRequest.DZStockParams,
    @JvmField var cycle: Int,
) : PluginRequest(url) {

    override fun getIntReqId(): Int = reqId

    override fun getReqType(): Int = PluginRequestType.REQ_TYPE_CAPITAL_TICK_STATS

    override fun getBody(): DZJSONParamsWrapper {
        val json = DZJSONParamsWrapper()
        // market_id and code are read from stockParams when the body is built, not when the
        // request is constructed.
        json.put("Market", stockParams.market_id)
        json.put("Code", stockParams.code)
        json.put("Cycle", cycle)// 统计天数
        return json
    }
}
