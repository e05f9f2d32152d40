/*
 * Requests one page of short-line data of a given type under RT_SHORT_LINE, sending Type, StartPos
 * and Count in the body and naming ShortLineResp as the reply's parser.
 */
package com.cyvivio.app.main.api.model

import dz.app.quote.DZJSONParamsWrapper

class ShortLineReq(
    url: String,
    private val type: Int,
    private val start: Int,
    private val count: Int,
    var reqId: Int = 0
) : MyRequest(url) {

    override fun getReqType(): Int {
        return RT_SHORT_LINE
    }

    override fun getBody(): DZJSONParamsWrapper {
        val body = DZJSONParamsWrapper()
        body.put("Type", type)
        body.put("StartPos", start)
        body.put("Count", count)
        return body
    }

    override fun getIntReqId(): Int {
        return reqId
    }

    override fun getRespClass(): String {
        return ShortLineResp::class.java.name
    }

}
