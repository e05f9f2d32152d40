/*
 * Requests index quotes for a set of stocks under RT_MERCH_INDEX and names MerchIndexResp as the
 * class that parses the reply.
 */
package com.cyvivio.app.main.api.model

import com.dztech.http.HttpContentParams
import dz.app.quote.DZJSONParamsWrapper
import net.valvarex.quote.sdk.SimpleStock
import org.json.JSONArray

/**
 * 大盘指数
 */
class MerchIndexReq(
    url: String, private val stocks: List<SimpleStock>, var reqId: Int = 0
) : MyRequest(url) {

    override fun getReqType(): Int {
        return RT_MERCH_INDEX
    }

    override fun getBody(): DZJSONParamsWrapper? {
        return null
    }

    /**
     * Builds one {Market, Code} object per stock, in list order, so two stocks give a two-element
     * array and an empty list gives an empty array.
     */
    override fun getObjectWhenGetBodyNull(): Any? {
        val arr = JSONArray()
        for (stock in stocks) {
            val params = HttpContentParams()
            params.put("Market", stock.marketId)
            params.put("Code", stock.code)
            arr.put(params.get())
        }
        return arr
    }

    override fun getIntReqId(): Int {
        return reqId
    }

    override fun getRespClass(): String {
        return MerchIndexResp::class.java.name
    }
}
