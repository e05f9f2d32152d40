/*
 * Builds sort-service snapshot requests for whole markets, blocks, explicit stock lists or an
 * index's constituent stocks, and hands each one to the client's requestTransferPackaging. Public
 * entry points fill in default sort settings and delegate to the Impl methods. Overloads taking
 * Field values expand field groups through checkFastFieldBy and always decode DZIndexResp into
 * Quotation. Overloads taking String fields go through requestSortServiceStockListImpl, which
 * picks the request kind from whichever target argument is non-empty and decodes into a
 * caller-supplied response class. Every Impl passes a retry lambda that re-enters the same Impl
 * with identical arguments and the retry count it receives.
 */
package net.valvarex.quote.sdk.responsibility

import dz.app.quote.DZRequest
import dz.app.quote.DZTResponse
import dz.app.quote.model.DZQuoteDataSortReq
import net.valvarex.quote.sdk.A1BuySellFastField
import net.valvarex.quote.sdk.A5BuySellFastField
import net.valvarex.quote.sdk.AllFastField
import net.valvarex.quote.sdk.Field
import net.valvarex.quote.sdk.FinanceFastField
import net.valvarex.quote.sdk.HK10BuySellFastField
import net.valvarex.quote.sdk.HK1BuySellFastField
import net.valvarex.quote.sdk.HK5BuySellFastField
import net.valvarex.quote.sdk.QuotationFastField
import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.SpecialFundFastField
import net.valvarex.quote.sdk.SpecialFutureFastField
import net.valvarex.quote.sdk.SpecialIndexFastField
import net.valvarex.quote.sdk.SpecialOptionFastField
import net.valvarex.quote.sdk.SpecialStockFastField
import net.valvarex.quote.sdk.SpecialWarrantFastField
import net.valvarex.quote.sdk.SymbolFastField
import net.valvarex.quote.sdk.Updatable
import net.valvarex.quote.sdk.entity.Quotation
import net.valvarex.quote.sdk.extra.DZIndexReq
import net.valvarex.quote.sdk.extra.DZIndexResp
import net.valvarex.quote.sdk.extra.DZSortServiceReq
import net.valvarex.toolkit.log.LogUtils

/**
 * 排序服务
 *
 */
object SortServiceResponsibility : AbstractResponsibility() {

    /**
     * 将字段组展开为具体字段，空列表原样返回
     */
    private fun checkFastFieldBy(fields: List<Field>?): List<Field>? {
        // Group markers are replaced by the fields of the matching FastField, and any other field
        // is kept as itself. A null input comes back as null, so callers using ?. then send an
        // empty field list.
        var tempFields: List<Field>? = null
        if (fields != null && fields.isNotEmpty()) {
            // Insertion order is kept and duplicates are dropped. For example, [X, symbolFields]
            // where SymbolFastField also contains X yields X first, then the remaining symbol
            // fields, with X appearing only once.
            val newFields = LinkedHashSet<Field>()
            fields.forEach {
                when (it) {
                    Field.allFields -> newFields.addAll(AllFastField().fields)
                    Field.symbolFields -> newFields.addAll(SymbolFastField().fields)
                    Field.quotationFields -> newFields.addAll(QuotationFastField().fields)
                    Field.financeFields -> newFields.addAll(FinanceFastField().fields)
                    Field.aBuySellFields1 -> newFields.addAll(A1BuySellFastField().fields)
                    Field.aBuySellFields5 -> newFields.addAll(A5BuySellFastField().fields)
                    Field.hkBuySellFields1 -> newFields.addAll(HK1BuySellFastField().fields)
                    Field.hkBuySellFields5 -> newFields.addAll(HK5BuySellFastField().fields)
                    Field.hkBuySellFields10 -> newFields.addAll(HK10BuySellFastField().fields)
                    Field.stockFields -> newFields.addAll(SpecialStockFastField().fields)
                    Field.indexFields -> newFields.addAll(SpecialIndexFastField().fields)
                    Field.warrantFields -> newFields.addAll(SpecialWarrantFastField().fields)
                    Field.futureFields -> newFields.addAll(SpecialFutureFastField().fields)
                    Field.optionFields -> newFields.addAll(SpecialOptionFastField().fields)
                    Field.fundFields -> newFields.addAll(SpecialFundFastField().fields)
                    else -> newFields.add(it)
                }
            }
            // Copies the set into a list, so the result keeps the group-expansion order.
            tempFields = newFields.toList()
        } else {
            tempFields = fields
        }
        return tempFields
    }

    /**
     * Sends one index stock with the trailing flag set to true. The stock-list requests pass false
     * for the same position.
     */
    internal fun requestConstituentStockRankingImpl(
        fields: List<Field>?, stock: SimpleStock, sortParams: QuoteClient.SortParams,
        listener: Updatable<Quotation>?, retryCount: Int = 1
    ) {
        val fieldsStr = arrayListOf<String>()
        // desc maps to 1 and ascending to 0. The sort field is null when SortParams has none.
        val sortServiceParams = DZQuoteDataSortReq.DZSortParams(
            sortParams.sortField?.field, sortParams
                .begin, sortParams.count, if (sortParams.desc) 1 else 0
        )
        val params = DZRequest.DZStockParams(stock.exchangeId, stock.code)
        // A null or empty fields argument leaves fieldsStr empty, and that empty list is still
        // sent.
        checkFastFieldBy(fields)?.forEach { fieldsStr.add(it.field) }
        // Reads reqId into a local once, so the request body and the packaging call carry the same
        // id.
        val reqId = reqId
        val request = DZIndexReq(url, reqId, fieldsStr, arrayListOf(params), sortServiceParams, true)
        // If client is null, nothing is sent and the listener is never called. The trailing lambda
        // restarts this method with the retry count passed to it.
        client?.requestTransferPackaging(
            reqId, "指数成分股排序快照[排序服务]", request, listener, retryCount,
            DZIndexResp::class.java,
            { it }
        ) { requestConstituentStockRankingImpl(fields, stock, sortParams, listener, it) }
    }

    /**
     * 按市场、板块、商品列表或指数成分股请求排序快照，优先级依次递减
     */
    internal fun <R : DZTResponse<S>, S, T> requestSortServiceStockListImpl(
        fields: List<String>?, markets: IntArray?, blocks: Array<String>?, stocks: List<SimpleStock>?,
        stock: SimpleStock?, sortField: String?, sortParams: QuoteClient.SortParams,
        responseClass: Class<R>, modelTransfer: (S?) -> T?, listener: Updatable<T>?, retryCount: Int = 1
    ) {
        // Stays null when no target argument is usable. In that case nothing is sent and the
        // listener gets no callback.
        var request: DZSortServiceReq? = null
        // An explicit sortField string takes precedence, and sortParams.sortField is used only
        // when it is null.
        val sortServiceParams = DZQuoteDataSortReq.DZSortParams(
            sortField ?: sortParams.sortField?.field,
            sortParams.begin,
            sortParams.count,
            if (sortParams.desc) 1 else 0
        )
        val reqId = reqId
        LogUtils.DEBUG.e("扩展resp=" + responseClass.name)
        val tag: String
        // Branches are checked in order and the first match wins. For example, if both markets and
        // blocks are non-empty, only markets is sent. An empty array or list counts as absent and
        // falls through to the next branch.
        if (markets != null && markets.isNotEmpty()) {
            request = DZSortServiceReq(url, reqId, fields, sortServiceParams, markets, responseClass.name)
            tag = "市场股票列表排序快照[排序服务]"
        } else if (blocks != null && blocks.isNotEmpty()) {
            request = DZSortServiceReq(url, reqId, fields, sortServiceParams, blocks, responseClass.name)
            tag = "板块排序快照[排序服务]"
        } else if (stocks != null && stocks.isNotEmpty()) {
            val stockStr = arrayListOf<DZRequest.DZStockParams>()
            stocks.forEach { stockStr.add(DZRequest.DZStockParams(it.exchangeId, it.code)) }
            // The stock list is sent with the flag set to false. The single-stock branch below
            // uses true.
            request = DZSortServiceReq(url, reqId, fields, stockStr, sortServiceParams, false, responseClass.name)
            tag = "商品快照[排序服务]"
        } else if (stock != null) {
            val params = DZRequest.DZStockParams(stock.exchangeId, stock.code)
            request = DZSortServiceReq(
                url, reqId, fields, arrayListOf(params), sortServiceParams, true, responseClass.name
            )
            tag = "指数成分股排序快照[排序服务]"
        } else {
            // Reached only when every target is null or empty. The tag is then unused because
            // request stays null.
            tag = ""
        }
        // The retry lambda replays the call with every original argument, so the branch choice is
        // the same on each attempt.
        request?.let { req ->
            client?.requestTransferPackaging(
                reqId, tag, req, listener, retryCount, responseClass,
                { data -> modelTransfer(data) as T }
            ) {
                requestSortServiceStockListImpl(
                    fields, markets, blocks, stocks, stock, sortField,
                    sortParams, responseClass, modelTransfer, listener, it
                )
            }
        }
    }

    /**
     * 请求板块中数据的快照
     */
    internal fun requestSymbolRankingByBlockImpl(
        fields: List<Field>?, blocks: Array<String>,
        sortParams: QuoteClient.SortParams, listener: Updatable<Quotation>? = null, retryCount: Int = 1
    ) {
        val fieldsStr = arrayListOf<String>()
        val sortServiceParams = DZQuoteDataSortReq.DZSortParams(
            sortParams.sortField?.field,
            sortParams.begin, sortParams.count, if (sortParams.desc) 1 else 0
        )
        checkFastFieldBy(fields)?.forEach { fieldsStr.add(it.field) }
        val reqId = reqId
        // Uses the DZIndexReq overload that takes block codes. It has no stock list and no flag.
        val request = DZIndexReq(url, reqId, fieldsStr, sortServiceParams, blocks)
        client?.requestTransferPackaging(
            reqId, "板块排序快照[排序服务]", request, listener, retryCount, DZIndexResp::class.java,
            { it }
        ) { requestSymbolRankingByBlockImpl(fields, blocks, sortParams, listener, it) }
    }

    /**
     * 请求市场中数据的快照
     */
    internal fun requestSymbolRankingByMarketImpl(
        fields: List<Field>?, markets: IntArray,
        sortParams: QuoteClient.SortParams, listener: Updatable<Quotation>? = null, retryCount: Int = 1
    ) {
        val fieldsStr = arrayListOf<String>()
        val sortServiceParams = DZQuoteDataSortReq.DZSortParams(
            sortParams.sortField?.field,
            sortParams.begin,
            sortParams.count,
            if (sortParams.desc) 1 else 0
        )
        checkFastFieldBy(fields)?.forEach { fieldsStr.add(it.field) }
        val reqId = reqId
        // Uses the DZIndexReq overload that takes market ids.
        val request = DZIndexReq(url, reqId, fieldsStr, sortServiceParams, markets)
        client?.requestTransferPackaging(
            reqId, "市场排序快照[排序服务]", request, listener, retryCount, DZIndexResp::class.java,
            { it }
        ) { requestSymbolRankingByMarketImpl(fields, markets, sortParams, listener, it) }
    }

    /**
     * 行情请求入口
     */

    internal fun requestSymbolRankingImpl(
        fields: List<Field>?, stocks: List<SimpleStock>,
        sortParams: QuoteClient.SortParams, listener: Updatable<Quotation>?, retryCount: Int = 1
    ) {
        val fieldsStr = arrayListOf<String>()
        val stockStr = arrayListOf<DZRequest.DZStockParams>()
        // Keeps the caller's stock order when building the request's stock list.
        stocks.forEach { stockStr.add(DZRequest.DZStockParams(it.exchangeId, it.code)) }
        val sortServiceParams = DZQuoteDataSortReq.DZSortParams(
            sortParams.sortField?.field,
            sortParams.begin,
            sortParams.count,
            if (sortParams.desc) 1 else 0
        )
        checkFastFieldBy(fields)?.forEach { fieldsStr.add(it.field) }
        val reqId = reqId
        // Passes false, matching the stock-list branch of requestSortServiceStockListImpl.
        val request = DZIndexReq(url, reqId, fieldsStr, stockStr, sortServiceParams, false)
        client?.requestTransferPackaging(
            reqId, "商品快照[排序服务]", request, listener, retryCount, DZIndexResp::class.java,
            { it }
        ) { requestSymbolRankingImpl(fields, stocks, sortParams, listener, it) }
    }

    /**
     * Public wrapper that starts at the Impl's default retryCount of 1.
     */
    fun requestConstituentStockRanking(
        fields: List<Field>?, stock: SimpleStock,
        sortParams: QuoteClient.SortParams, listener: Updatable<Quotation>?
    ) {
        requestConstituentStockRankingImpl(fields, stock, sortParams, listener)
    }
    
    /**
     * 请求商品快照数据
     *
     * @param fields 请求的字段
     * @param stocks 请求的商品
     */

    fun requestSymbolQuotation(
        fields: List<Field>?, stocks: List<SimpleStock>, listener: Updatable<Quotation>? = null
    ) {
        // Default sort settings are no sort field, ascending, begin 0 and count equal to the list
        // size. For example, three stocks give begin 0 and count 3, a window sized to the whole
        // list.
        requestSymbolRankingImpl(fields, stocks, QuoteClient.SortParams(null, false, begin = 0, count = stocks
                .size), listener)
    }

    fun requestSymbolRanking(
        fields: List<Field>?, stocks: List<SimpleStock>,
        sortParams: QuoteClient.SortParams?, listener: Updatable<Quotation>?
    ) {
        // A null sortParams falls back to the same defaults used by requestSymbolQuotation.
        val sortServiceParams = sortParams ?: QuoteClient.SortParams(null, false, begin = 0, count = stocks.size)
        requestSymbolRankingImpl(fields, stocks, sortServiceParams, listener)
    }

    fun requestSymbolRankingByBlock(
        fields: List<Field>?, blocks: Array<String>,
        sortParams: QuoteClient.SortParams, listener:Updatable<Quotation>? = null
    ) {
        // Delegates with the default retryCount. An empty blocks array is still sent, because this
        // path has no emptiness check.
        requestSymbolRankingByBlockImpl(fields, blocks, sortParams, listener)
    }

    fun requestSymbolRankingByMarket(
        fields: List<Field>?, markets: IntArray,
        sortParams: QuoteClient.SortParams, listener:Updatable<Quotation>? = null
    ) {
        // Delegates with the default retryCount. An empty markets array is still sent here, unlike
        // the generic path, which drops it.
        requestSymbolRankingByMarketImpl(fields, markets, sortParams, listener)
    }

    fun <R : DZTResponse<S>, S, T> requestConstituentStockRanking(
        fields: List<String>?, stock: SimpleStock, sortField: String?,
        sortParams: QuoteClient.SortParams, responseClass: Class<R>, modelTransfer: (S?) -> T?,
        listener: Updatable<T>?
    ) {
        // Only stock is non-null, so the generic Impl takes its single-stock branch with the true
        // flag.
        requestSortServiceStockListImpl(
            fields, null, null, null, stock, sortField,
            sortParams, responseClass, modelTransfer, listener
        )
    }

    /**
     * 请求板块中排序后的数据
     */
    fun <R : DZTResponse<S>, S, T> requestSymbolRankingByBlock(
        fields: List<String>?, blocks: Array<String>, sortField: String?,
        sortParams: QuoteClient.SortParams, responseClass: Class<R>,
        modelTransfer: (S?) -> T?, listener: Updatable<T>?
    ) {
        // Only blocks is non-null. If the array is empty, no branch matches and nothing is sent.
        requestSortServiceStockListImpl(
            fields, null, blocks, null, null, sortField,
            sortParams, responseClass, modelTransfer, listener
        )
    }

    /**
     * 请求市场中排序后的数据
     */
    fun <R : DZTResponse<S>, S, T> requestSymbolRankingByMarket(
        fields: List<String>?, markets: IntArray,
        sortField: String?, sortParams: QuoteClient.SortParams,
        responseClass: Class<R>, modelTransfer: (S?) -> T?, listener: Updatable<T>?
    ) {
        // Only markets is non-null. An empty IntArray matches no branch, so no request is made and
        // the listener is never called.
        requestSortServiceStockListImpl(
            fields, markets, null, null, null, sortField,
            sortParams, responseClass, modelTransfer, listener
        )
    }


    /**
     * 请求商品快照数据
     *
     * @param fields 请求的字段
     * @param stocks 请求的商品
     */
    fun <R : DZTResponse<S>, S, T> requestSymbolQuotation(
        fields: List<String>?, stocks: List<SimpleStock>,
        responseClass: Class<R>, modelTransfer: (S?) -> T?, listener: Updatable<T>?
    ) {
        // Passes a non-null "" as sortField, so the Impl's ?: keeps that value instead of reading
        // sortParams.sortField, which is null here anyway. An empty stocks list matches no branch
        // and nothing is sent.
        requestSortServiceStockListImpl(
            fields, null, null, stocks, null, "",
            QuoteClient.SortParams(null, false, begin = 0, count = stocks.size), responseClass,
            modelTransfer, listener
        )
    }

    fun <R : DZTResponse<S>, S, T> requestSymbolRanking(
        fields: List<String>?, stocks: List<SimpleStock>,
        sortField: String?, sortParams: QuoteClient.SortParams?,
        responseClass: Class<R>, modelTransfer: (S?) -> T?, listener: Updatable<T>?
    ) {
        // Falls back to the default settings, with count equal to stocks.size. An explicit
        // sortField still overrides whatever field sortParams holds.
        val sortServiceParams = sortParams ?: QuoteClient.SortParams(null, false, begin = 0, count = stocks.size)
        requestSortServiceStockListImpl(
            fields, null, null, stocks, null, sortField,
            sortServiceParams, responseClass, modelTransfer, listener
        )
    }
}
