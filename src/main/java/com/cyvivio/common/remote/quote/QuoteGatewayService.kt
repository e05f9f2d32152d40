/*
 * Builds JSON plug-in packets for the quote gateway, posts each one through QuoteGatewayApi as an
 * application/json body, and returns the parsed QuotePluginResult, or null when the call fails.
 * Each packet built here starts with ReqType and ReqID from plugin(). Seven of the ten public
 * methods take their id from a counter shared across the process. The fund-flow, block-detail and
 * LHB methods instead get a whole body from RequestUtils, with the caller's reqId. Every call runs
 * inside handleRequest, which logs the request, turns failures into null and passes coroutine
 * cancellation on.
 */
package com.cyvivio.common.remote.quote

import com.cyvivio.app.entity.HotStock
import com.cyvivio.app.main.api.entity.ListDateBean
import com.cyvivio.app.main.api.entity.RelatedBlock
import com.cyvivio.app.main.api.model.MyRequest
import com.cyvivio.app.main.market.entity.BigStrategyBean
import com.cyvivio.app.main.market.entity.LhbDepartment
import com.cyvivio.app.main.market.entity.MerchAuctionData
import com.cyvivio.app.main.market.entity.UpEvenDownData
import com.cyvivio.app.main.market.feature.entity.CommodityMoneyFlow
import com.cyvivio.app.main.market.quotation.RequestUtils
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.common.database.entity.CapitalTrendCacheBean
import com.cyvivio.common.remote.entity.QuotePluginResult
import com.google.gson.JsonIOException
import net.valvarex.quote.chart.entity.IndexParamsCacheData
import net.valvarex.toolkit.log.LogUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException
import java.net.MalformedURLException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger

/**
 * 统一行情网关的插件请求：每个请求体是一个插件包 {ReqType, ReqID, 参数...}，POST 到网关根路径
 * （[QuoteGatewayApi]），回包为 [QuotePluginResult] {code, msg, reqId, data}。
 * 请求失败（网络、解析）时返回 null，由 QuotePluginRepository 换成默认的失败结果。
 */
class QuoteGatewayService(private val apiService: QuoteGatewayApi) {

    /**
     * These are the values written into the ReqType field. Two of them are taken from MyRequest
     * rather than defined here.
     */
    companion object {
        /** 资金流向与所属行业 */
        const val RT_FUND_FLOW = MyRequest.RT_MERCH_INDEX

        /** 涨跌分布（type 0 最新一笔，3 全天每个时刻） */
        const val RT_RISE_FALL = 1260

        /** 资金趋势（主力、散户净流入，每分钟） */
        const val RT_CAPITAL_TREND = 1419

        /** 个股所属板块 */
        const val RT_RELATED_BLOCK = MyRequest.RT_STOCK_CORRELATION_BLOCK

        /** 指标参数（每个交易日） */
        const val RT_INDEX_PARAMS = 1430

        /** 集合竞价 */
        const val RT_MERCH_AUCTION = 1431

        /** 大盘策略（四季信号、资金增量、大单小单） */
        const val RT_DP_INDEX_INFO = 1432

        /**
         * The counter lives in the companion, so every instance of this class shares it.
         * getAndIncrement hands out 1, 2, 3 and so on, with no repeats even when coroutines call
         * at the same moment. After Int.MAX_VALUE it wraps to negative values.
         */
        private val REQ_ID = AtomicInteger(1)

        private fun nextReqId(): Int = REQ_ID.getAndIncrement()
    }

    /**
     * 品种的资金流向
     */
    suspend fun requestFundFlow(stockList: List<SimpleStock>, reqId: Int): QuotePluginResult<List<CommodityMoneyFlow>>? {
        // The caller's reqId goes into the RequestUtils body unchanged, and the shared counter is
        // not advanced.
        return handleRequest("资金流向") {
            apiService.requestFundFlow(RequestUtils.getStockListFunds(stockList, reqId).toRequestBody())
        }
    }

    /**
     * 板块详情
     */
    suspend fun requestBlockData(blockIds: IntArray, reqId: Int): QuotePluginResult<List<HotStock>>? {
        return handleRequest("板块详情") {
            apiService.requestBlockData(RequestUtils.getBlockDetails(blockIds, reqId).toRequestBody())
        }
    }

    /**
     * 涨跌平家数，timestamp 为秒
     */
    suspend fun requestRiseFallInf(type: Int, timestamp: Long, simpleStock: SimpleStock): QuotePluginResult<UpEvenDownData>? {
        // The packet is built before handleRequest runs. For example, with ReqID 7 and market 1,
        // code 600000, it reads {ReqType:1260, ReqID:7, Market:1, Code:"600000", Type:type,
        // Time:timestamp}. A null code is sent as an empty string, so the Code key is always
        // present.
        val json = plugin(RT_RISE_FALL, nextReqId())
                .put("Market", simpleStock.marketId)
                .put("Code", simpleStock.code ?: "")
                .put("Type", type)
                .put("Time", timestamp)
        return handleRequest("涨跌平家数") {
            apiService.requestRiseFallInf(json.toString().toRequestBody())
        }
    }

    /**
     * 指标参数，startTime、endTime 为秒
     */
    suspend fun requestIndexParams(market: Int, code: String, startTime: Long, endTime: Long): QuotePluginResult<List<IndexParamsCacheData>>? {
        // Both bounds are sent exactly as the caller gives them, in seconds, and no ordering check
        // is made here.
        val json = plugin(RT_INDEX_PARAMS, nextReqId())
                .put("Market", market)
                .put("Code", code)
                .put("StartTime", startTime)
                .put("EndTime", endTime)
        return handleRequest("指标参数") {
            apiService.requestIndexParams(json.toString().toRequestBody())
        }
    }

    /**
     * 资金趋势
     */
    suspend fun requestCapitalTrend(market: Int, code: String): QuotePluginResult<List<CapitalTrendCacheBean>>? {
        // Besides the header fields, this packet carries only Market and Code.
        val json = plugin(RT_CAPITAL_TREND, nextReqId())
                .put("Market", market)
                .put("Code", code)
        return handleRequest("资金趋势") {
            apiService.requestCapitalTrend(json.toString().toRequestBody())
        }
    }

    /**
     * 集合竞价
     */
    suspend fun requestMerchAuction(marketId: Int, code: String): QuotePluginResult<MerchAuctionData>? {
        val json = plugin(RT_MERCH_AUCTION, nextReqId())
                .put("Market", marketId)
                .put("Code", code)
        return handleRequest("集合竞价") {
            apiService.requestMerchAuction(json.toString().toRequestBody())
        }
    }

    /**
     * 大盘策略，timestamp 为秒
     */
    suspend fun requestDPIndexInfo(timestamp: Long, simpleStock: SimpleStock): QuotePluginResult<BigStrategyBean>? {
        // The packet has the same layout as the rise/fall packet but has no Type field.
        val json = plugin(RT_DP_INDEX_INFO, nextReqId())
                .put("Market", simpleStock.marketId)
                .put("Code", simpleStock.code ?: "")
                .put("Time", timestamp)
        return handleRequest("大盘策略") {
            apiService.requestDPIndexInfo(json.toString().toRequestBody())
        }
    }

    /**
     * 个股所属板块，type 为板块类型（1 行业、2 概念、3 地区）
     */
    suspend fun requestRelatedBlock(type: IntArray, stock: SimpleStock): QuotePluginResult<List<RelatedBlock>>? {
        // Types are copied in order. For example, [1, 2] is sent as [1,2], and an empty array is
        // sent as [].
        val types = JSONArray()
        type.forEach { types.put(it) }
        // Stocks is always a one-element array here, holding only this stock's Market and Code.
        val stocks = JSONArray().put(JSONObject().put("Market", stock.marketId).put("Code", stock.code ?: ""))
        val json = plugin(RT_RELATED_BLOCK, nextReqId())
                .put("Stocks", stocks)
                .put("Types", types)
        return handleRequest("所属板块") {
            apiService.requestRelatedBlock(json.toString().toRequestBody())
        }
    }

    /**
     * 龙虎榜营业部席位
     */
    suspend fun requestLHBInfo(id: Int, reqId: Int): QuotePluginResult<List<LhbDepartment>>? {
        // As with fund flow, the whole body and its id come from RequestUtils.
        return handleRequest("龙虎榜席位") {
            apiService.requestLHBInfo(RequestUtils.getLhbDetail(id, reqId).toRequestBody())
        }
    }

    /**
     * 个股上榜日期
     */
    suspend fun requestListDate(marketId: Int, code: String): QuotePluginResult<List<ListDateBean>>? {
        // The request type comes straight from MyRequest, and the id comes from the shared
        // counter.
        val json = plugin(MyRequest.RT_STOCK_LIST_DATE, nextReqId())
                .put("Market", marketId)
                .put("Code", code)
        return handleRequest("个股上榜日期") {
            apiService.requestListDate(json.toString().toRequestBody())
        }
    }

    /**
     * JSONObject.put returns the same object, so callers chain their own fields onto this header.
     */
    private fun plugin(reqType: Int, reqId: Int): JSONObject {
        return JSONObject().put("ReqType", reqType).put("ReqID", reqId)
    }

    /**
     * Every failure is logged and turned into null, as in QuoteFactorService; a coroutine
     * cancellation is logged and rethrown.
     */
    private suspend fun <T> handleRequest(tag: String = "", action: suspend () -> T?): T? {
        // Catch order matters. java.util.concurrent.CancellationException extends
        // IllegalStateException, so it has to be caught before the general Exception case.
        // Otherwise a cancelled coroutine would receive null and carry on as if the call had
        // merely failed.
        return try {
            LogUtils.DEBUG.d("QuoteGatewayService", "请求接口 $tag")
            action()
        } catch (te: TimeoutException) {
            // printStackTrace writes to standard error, not through LogUtils, so failures do not
            // show up under the QuoteGatewayService tag.
            te.printStackTrace()
            null
        } catch (me: MalformedURLException) {
            // MalformedURLException is an IOException, so this narrower case has to come before
            // the IOException catch to be reached.
            me.printStackTrace()
            null
        } catch (ie: JsonIOException) {
            ie.printStackTrace()
            null
        } catch (io: IOException) {
            io.printStackTrace()
            null
        } catch (ce: CancellationException) {
            ce.printStackTrace()
            // Rethrowing lets the caller's scope finish cancelling instead of treating
            // cancellation as an ordinary failure.
            throw ce
        } catch (he: HttpException) {
            he.printStackTrace()
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * This wraps OkHttp's two-argument extension so call sites need no media type. With no charset
     * in the type, OkHttp encodes the string as UTF-8.
     */
    private fun String.toRequestBody(): RequestBody {
        return this.toRequestBody("application/json".toMediaTypeOrNull())
    }
}
