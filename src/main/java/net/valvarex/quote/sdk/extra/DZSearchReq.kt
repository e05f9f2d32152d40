package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper
import dz.app.quote.DZRequest
import org.json.JSONArray

/**
 * Search of stocks by code, name or initials (mf 50/sf 1). [category] narrows the kind: "all",
 * "option" or "warrant_cbbc". Stocks of [excludedBlocks] are left out. The reply is [DZSearchResp].
 */
class DZSearchReq(
    url: String,
    reqId: String?,
    @JvmField val content: String,
    @JvmField val markets: IntArray?,
    @JvmField val excludedBlocks: IntArray?,
    @JvmField val limit: Int,
    @JvmField val category: String
) : DZRequest(url, reqId) {

    override fun getMf(): Int = 50

    override fun getSf(): Int = 1

    override fun getBody(): DZJSONParamsWrapper {
        val json = DZJSONParamsWrapper()
        json.put("content", content)
        json.put("markets", JSONArray().apply { markets?.forEach { put(it) } })
        json.put("excluded_blocks", JSONArray().apply { excludedBlocks?.forEach { put(it) } })
        json.put("limit", limit)
        json.put("category", category)
        return json
    }
}
