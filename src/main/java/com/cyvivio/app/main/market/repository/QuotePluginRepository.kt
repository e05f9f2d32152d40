/*
 * Sends quote plugin requests to one gateway service and passes each argument through unchanged.
 * The service is built lazily from the shared gateway API on first use, and every request method
 * then reuses it. When there is no service, or the call yields null, each method returns a default
 * QuotePluginResult, so callers never receive null.
 */
package com.cyvivio.app.main.market.repository

import com.cyvivio.app.entity.HotStock
import com.cyvivio.app.main.api.entity.ListDateBean
import com.cyvivio.app.main.api.entity.RelatedBlock
import com.cyvivio.app.main.market.entity.BigStrategyBean
import com.cyvivio.app.main.market.entity.LhbDepartment
import com.cyvivio.app.main.market.entity.MerchAuctionData
import com.cyvivio.app.main.market.entity.UpEvenDownData
import com.cyvivio.app.main.market.feature.entity.CommodityMoneyFlow
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.common.database.entity.CapitalTrendCacheBean
import com.cyvivio.common.remote.entity.QuotePluginResult
import com.cyvivio.common.remote.quote.QuoteGatewayApi
import com.cyvivio.common.remote.quote.QuoteGatewayService
import net.valvarex.quote.chart.entity.IndexParamsCacheData

/**
 * 行情插件数据源
 */
class QuotePluginRepository {

    /**
     * Kotlin's lazy runs the factory once, on first access from any request method. It keeps the
     * result for this repository's lifetime, even when that result is null.
     */
    private val quoteGatewayService: QuoteGatewayService? by lazy {
        createQuotePluginService()
    }

    /**
     * Returns null when QuoteGatewayApi.getInstance() gives no instance; otherwise wraps that
     * instance in a new QuoteGatewayService.
     */
    private fun createQuotePluginService(): QuoteGatewayService? {
        val api = QuoteGatewayApi.getInstance()
        return api?.let {
            QuoteGatewayService(it)
        }
    }

    suspend fun requestFundFlow(stockList: List<SimpleStock>, reqId: Int): QuotePluginResult<List<CommodityMoneyFlow>> {
        // For example, with no gateway service, requestFundFlow(list, 7) skips the call and
        // returns a QuotePluginResult built with its default constructor. Every method below uses
        // the same fallback.
        return quoteGatewayService?.requestFundFlow(stockList, reqId) ?: QuotePluginResult()
    }

    suspend fun requestBlockData(blockIds: IntArray, reqId: Int): QuotePluginResult<List<HotStock>> {
        return quoteGatewayService?.requestBlockData(blockIds, reqId) ?: QuotePluginResult()
    }

    suspend fun requestRiseFallInf(type: Int, timestamp: Long, simpleStock: SimpleStock): QuotePluginResult<UpEvenDownData> {
        return quoteGatewayService?.requestRiseFallInf(type, timestamp, simpleStock) ?: QuotePluginResult()
    }

    suspend fun requestIndexParams(market: Int, code: String, startTime: Long, endTime: Long): QuotePluginResult<List<IndexParamsCacheData>> {
        return quoteGatewayService?.requestIndexParams(market, code, startTime, endTime) ?: QuotePluginResult()
    }

    suspend fun requestCapitalTrend(market: Int, code: String): QuotePluginResult<List<CapitalTrendCacheBean>> {
        // The market and code are forwarded as given; the fallback result holds whatever the
        // default constructor sets, not cached trend data.
        return quoteGatewayService?.requestCapitalTrend(market, code) ?: QuotePluginResult()
    }

    suspend fun requestMerchAuction(marketId: Int, code: String): QuotePluginResult<MerchAuctionData> {
        return quoteGatewayService?.requestMerchAuction(marketId, code) ?: QuotePluginResult()
    }

    suspend fun requestDPIndexInfo(timestamp: Long, simpleStock: SimpleStock): QuotePluginResult<BigStrategyBean> {
        return quoteGatewayService?.requestDPIndexInfo(timestamp, simpleStock) ?: QuotePluginResult()
    }

    suspend fun requestRelatedBlock(type: IntArray, stock: SimpleStock): QuotePluginResult<List<RelatedBlock>> {
        return quoteGatewayService?.requestRelatedBlock(type, stock) ?: QuotePluginResult()
    }

    suspend fun requestLHBInfo(id: Int, reqId: Int): QuotePluginResult<List<LhbDepartment>> {
        return quoteGatewayService?.requestLHBInfo(id, reqId) ?: QuotePluginResult()
    }

    suspend fun requestListDate(marketId: Int, code: String): QuotePluginResult<List<ListDateBean>> {
        // Same pattern: marketId and code go to the service unchanged, and the default result
        // covers a missing service.
        return quoteGatewayService?.requestListDate(marketId, code) ?: QuotePluginResult()
    }
}
