/*
 * Builds an RT_STOCK_LIST_DATE request for one stock, sending its code and market id in the JSON
 * body and using the caller-set reqId as its id.
 */
package com.cyvivio.app.main.api.model

import dz.app.quote.DZJSONParamsWrapper

class ListDateReq(
    url: String,
    private val marketId: Int,
    private val code: String,
    var reqId: Int = 0
) : MyRequest(url) {

    override fun getReqType(): Int {
        return RT_STOCK_LIST_DATE
    }

    override fun getBody(): DZJSONParamsWrapper {
        val body = DZJSONParamsWrapper()
        body.put("Code", code)
        body.put("Market", marketId)
        return body
    }

    override fun getIntReqId(): Int {
        return reqId
    }
}
