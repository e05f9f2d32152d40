/*
 * Builds the same sort-service request as DZIndexReq, in its market, block and stock-list forms.
 * Each constructor hands its arguments to the parent constructor and then records respClassName.
 * getRespClass returns that class name, so the reply is parsed into the caller's bean type.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.model.DZQuoteDataSortReq

/**
 * A sort-service request (see [DZIndexReq]) whose reply is parsed into a class of the caller's
 * choosing, a [DZSortServiceExResp].
 */
class DZSortServiceReq : DZIndexReq {

    constructor(url: String, reqId: String?, fields: List<String>?, sortParams: DZQuoteDataSortReq.DZSortParams?,
                markets: IntArray, respClassName: String) : super(url, reqId, fields, sortParams, markets) {
        setNewRespClassPath(respClassName)
    }

    constructor(url: String, reqId: String?, fields: List<String>?, sortParams: DZQuoteDataSortReq.DZSortParams?,
                blocks: Array<String>, respClassName: String) : super(url, reqId, fields, sortParams, blocks) {
        setNewRespClassPath(respClassName)
    }

    /**
     * isIndex is passed to DZIndexReq unchanged.
     */
    constructor(url: String, reqId: String?, fields: List<String>?, stockParams: List<DZStockParams>?,
                sortParams: DZQuoteDataSortReq.DZSortParams?, isIndex: Boolean, respClassName: String)
            : super(url, reqId, fields, stockParams, sortParams, isIndex) {
        setNewRespClassPath(respClassName)
    }

    /**
     * When className is null, the reply falls back to DZIndexResp and yields Quotation rows
     * instead of the caller's beans.
     */
    override fun getRespClass(): String = className ?: DZIndexResp::class.java.name
}
