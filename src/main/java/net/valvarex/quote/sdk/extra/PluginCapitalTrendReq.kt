/*
 * Requests a stock's capital trend for one trading day. It sends market and code, and sends
 * TradeDay only when one is given.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper
import dz.app.quote.DZRequest

/**
 * 资金趋势（1419）。
 */
class PluginCapitalTrendReq(
    url: String,
    @JvmField var reqId: Int,
    @JvmField var stockParams: DZRequest.DZStockParams,
    @JvmField var tradeDay: String?,
) : PluginRequest(url) {

    override fun getIntReqId(): Int = reqId

    override fun getReqType(): Int = PluginRequestType.REQ_TYPE_CAPITAL_TREND

    override fun getBody(): DZJSONParamsWrapper {
        val json = DZJSONParamsWrapper()
        json.put("Market", stockParams.market_id)
        json.put("Code", stockParams.code)
        // Null and empty strings alike leave the key out of the body entirely, rather than sending
        // it blank.
        if (!tradeDay.isNullOrEmpty()) json.put("TradeDay", tradeDay)// 为空时取当日
        return json
    }
}
