/*
 * Runs stock searches through the client's transfer packaging. The three public methods differ
 * only in the category string they pass to one shared implementation. That implementation builds a
 * DZSearchReq and hands it to the client, together with the listener, a converter to SearchInfo
 * and a retry callback.
 */
package net.valvarex.quote.sdk.responsibility

import net.valvarex.quote.sdk.Updatable
import net.valvarex.quote.sdk.entity.SearchInfo
import net.valvarex.quote.sdk.extra.DZSearchReq
import net.valvarex.quote.sdk.extra.DZSearchResp

/**
 * Searching stocks on the gateway.
 */
object SearchResponsibility : AbstractResponsibility() {

    private fun requestSearchingImpl(
        category: String, content: String, markets: IntArray?, blocks: IntArray?, limitCount: Int,
        listener: Updatable<SearchInfo>?, retryCount: Int = RETRY_COUNT
    ) {
        // Read once, so the request and the packaging call carry the same id.
        val id = reqId
        // A limit of 0 or less falls back to 100.
        val req = DZSearchReq(url, id, content, markets, blocks, if (limitCount <= 0) 100 else limitCount, category)
        // With no client, nothing is sent and the listener is never called. The last lambda reruns
        // the search with the same arguments and the retry count it is given.
        client?.requestTransferPackaging(
            id, "搜索[$category]", req, listener, retryCount, DZSearchResp::class.java,
            { SearchInfo(it) }
        ) { requestSearchingImpl(category, content, markets, blocks, limitCount, listener, it) }
    }

    /** 搜索品种 */
    fun requestSearching(content: String, markets: IntArray?, blocks: IntArray?, limitCount: Int, listener: Updatable<SearchInfo>?) {
        requestSearchingImpl("all", content, markets, blocks, limitCount, listener)
    }

    /** 搜索期权 */
    fun requestSearchingForOption(content: String, markets: IntArray?, blocks: IntArray?, limitCount: Int, listener: Updatable<SearchInfo>?) {
        requestSearchingImpl("option", content, markets, blocks, limitCount, listener)
    }

    /** 搜索窝轮、牛熊证 */
    fun requestSearchingForWarrantCbbc(content: String, markets: IntArray?, blocks: IntArray?, limitCount: Int, listener: Updatable<SearchInfo>?) {
        requestSearchingImpl("warrant_cbbc", content, markets, blocks, limitCount, listener)
    }
}
