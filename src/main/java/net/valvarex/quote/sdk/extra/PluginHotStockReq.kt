/*
 * Requests hot lists. Ids and Count are added to the plugin body beside ReqType and ReqID.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper
import dz.app.quote.DZRequest

/**
 * 热榜（1278）。
 */
class PluginHotStockReq(
    url: String,
    @JvmField var reqId: Int,
    @JvmField var ids: String,
    @JvmField var count: Int,
) : PluginRequest(url) {

    override fun getIntReqId(): Int = reqId

    override fun getReqType(): Int = PluginRequestType.REQ_TYPE_QUERY_HOT_STOCK

    override fun getBody(): DZJSONParamsWrapper {
        val json = DZJSONParamsWrapper()
        // Passed through as given. An empty string is still sent, and nothing here checks or
        // splits the value.
        json.put("Ids", ids)// 热榜类型，逗号分隔
        json.put("Count", count)
        return json
    }
}
