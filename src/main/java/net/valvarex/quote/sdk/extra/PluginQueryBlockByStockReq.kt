/*
 * Asks which blocks a stock belongs to, filtered by block type and level. Unlike the requests
 * built on DZStockParams, it takes market and code directly.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper
import dz.app.quote.DZRequest

/**
 * 个股所属板块（1253）。
 */
class PluginQueryBlockByStockReq(
    url: String,
    @JvmField var reqId: Int,
    @JvmField var marketId: Int,
    @JvmField var code: String,
    @JvmField var type: Int,
    @JvmField var level: Int,
) : PluginRequest(url) {

    /**
     * As text, this is also the request key that a reply's id is compared with.
     */
    override fun getIntReqId(): Int = reqId

    override fun getReqType(): Int = PluginRequestType.REQ_TYPE_QUERY_BLOCK_BY_STOCK

    override fun getBody(): DZJSONParamsWrapper {
        val json = DZJSONParamsWrapper()
        json.put("Market", marketId)
        json.put("Code", code)
        json.put("Type", type)// 0 全部，1 行业，2 概念，3 地区
        json.put("Level", level)
        return json
    }
}
