/*
 * Builds and sends plugin quote requests: block rankings, bullish subjects, a stock's capital tick
 * statistics and capital trend, hot stocks, the blocks a stock belongs to, rise/fall distribution
 * and today's capital flow. Each method turns its arguments into a Plugin…Req carrying the
 * inherited url and an id taken from reqId. It then hands that request, an empty matching
 * Plugin…Resp and the listener to client.requestPluginPackaging. The trailing lambda passed to
 * that call re-enters the same method with the count the client supplies, so a retry rebuilds the
 * request from the original arguments. Public entry points without a retry parameter start the
 * count at 1.
 */
package net.valvarex.quote.sdk.responsibility

import dz.app.quote.DZRequest

import net.valvarex.quote.sdk.CapitalTickCycle
import net.valvarex.quote.sdk.HotStockType
import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.SubjectType
import net.valvarex.quote.sdk.Updatable
import net.valvarex.quote.sdk.entity.BlockSort
import net.valvarex.quote.sdk.entity.BullishStockSubject
import net.valvarex.quote.sdk.entity.CapitalTickStatistics
import net.valvarex.quote.sdk.entity.CapitalTrend
import net.valvarex.quote.sdk.entity.HotStock
import net.valvarex.quote.sdk.entity.IndustryInfo
import net.valvarex.quote.sdk.entity.RaiseFallDistribution
import net.valvarex.quote.sdk.entity.TodayCapitalFlow
import net.valvarex.quote.sdk.extra.PluginBlockSortReq
import net.valvarex.quote.sdk.extra.PluginBlockSortResp
import net.valvarex.quote.sdk.extra.PluginBullishStockSubjectReq
import net.valvarex.quote.sdk.extra.PluginBullishStockSubjectResp
import net.valvarex.quote.sdk.extra.PluginCapitalTickStatisticsReq
import net.valvarex.quote.sdk.extra.PluginCapitalTickStatisticsResp
import net.valvarex.quote.sdk.extra.PluginCapitalTrendReq
import net.valvarex.quote.sdk.extra.PluginCapitalTrendResp
import net.valvarex.quote.sdk.extra.PluginHotStockReq
import net.valvarex.quote.sdk.extra.PluginHotStockResp
import net.valvarex.quote.sdk.extra.PluginQueryBlockByStockReq
import net.valvarex.quote.sdk.extra.PluginQueryBlockByStockResp
import net.valvarex.quote.sdk.extra.PluginRaiseFallReq
import net.valvarex.quote.sdk.extra.PluginRaiseFallResp
import net.valvarex.quote.sdk.extra.PluginTodayCapitalFlowReq
import net.valvarex.quote.sdk.extra.PluginTodayCapitalFlowResp

/**
 * Being a singleton, every caller shares the url, reqId and client inherited from
 * AbstractResponsibility; each method calls client with ?., so while client is null nothing is
 * sent and the listener is never invoked.
 */
object PluginResponsibility : AbstractResponsibility() {
    /**
     * 板块排行
     */
    fun requestBlockSortList(
        blockId: Int = 76,
        level: Int = 0,
        sortType: Int = 201,
        sortParams: QuoteClient.SortParams,
        listener: Updatable<BlockSort>? = null,
        retryCount: Int = 1
    ) {
        // rid is computed once and used both inside the request and as the first argument to
        // requestPluginPackaging, so the request and the call that sends it carry the same id for
        // this attempt.
        val rid = reqId.hashCode()
        val req = PluginBlockSortReq(
            url, rid,
            blockId = blockId,
            field = sortType,
            asc = if (sortParams.desc) 0 else 1,
            level = level,
            beginIndex = sortParams.begin,
            reqCount = sortParams.count,
        )
        // The trailing lambda is the retry hook: the client calls it with an Int that becomes the
        // next retryCount.
        client?.requestPluginPackaging(
            rid, "板块排行", req,
            PluginBlockSortResp(),
            listener, retryCount,
        ) {
            // The whole request is rebuilt from the captured arguments, so a retry asks for the
            // same block, sort field and paging window (begin and count) as the first attempt.
            requestBlockSortList(blockId, level, sortType, sortParams, listener, it)
        }
    }

    /**
     * 牛股题材
     */
    fun requestBullishStockSubjectList(
        date: Long = 0,
        subjectType: SubjectType = SubjectType.All,
        sortParams: QuoteClient.PluginSortParams,
        listener: Updatable<BullishStockSubject>? = null,
        retryCount: Int = 1
    ) {
        val rid = reqId.hashCode()
        val req = PluginBullishStockSubjectReq(
            url, rid,
            date = date,
            subjectType = subjectType,
            pluginSortParams = sortParams,
        )
        client?.requestPluginPackaging(
            rid, "牛股题材", req,
            PluginBullishStockSubjectResp(),
            listener, retryCount,
        ) {
            requestBullishStockSubjectList(date, subjectType, sortParams, listener, it)
        }
    }

    /**
     * 股票资金分笔统计（按周期）
     */
    private fun requestCapitalTickStatisticsImpl(
        stock: SimpleStock,
        capitalTickCycle: CapitalTickCycle = CapitalTickCycle.TODAY,
        listener: Updatable<CapitalTickStatistics>? = null,
        retryCount: Int = 1,
    ) {
        val rid = reqId.hashCode()
        // stock.code goes into DZStockParams as it is, whereas the block-by-stock and rise/fall
        // requests pass code.orEmpty().
        val req = PluginCapitalTickStatisticsReq(
            url, rid,
            stockParams = DZRequest.DZStockParams(
                stock.marketId,
                stock.code,
            ),
            cycle = capitalTickCycle.dayCount,
        )
        client?.requestPluginPackaging(
            rid, "股票资金分笔统计（按周期）", req,
            PluginCapitalTickStatisticsResp(),
            listener, retryCount,
        ) {
            // Retries go through the private method, so the retry count stays out of the public
            // signature.
            requestCapitalTickStatisticsImpl(stock, capitalTickCycle, listener, it)
        }
    }

    /**
     * 股票资金分笔统计（按周期）
     */
    fun requestCapitalTickStatistics(
        stock: SimpleStock,
        capitalTickCycle: CapitalTickCycle = CapitalTickCycle.TODAY,
        listener: Updatable<CapitalTickStatistics>? = null,
    ) {
        // Public entry that hides the retry count; every external call begins at 1.
        requestCapitalTickStatisticsImpl(stock, capitalTickCycle, listener, 1)
    }

    /**
     * 股票资金流向走势
     */
    private fun requestCapitalTrendImpl(
        stock: SimpleStock,
        tradeDay: String? = null,
        listener: Updatable<CapitalTrend>? = null,
        retryCount: Int = 1,
    ) {
        val rid = reqId.hashCode()
        val req = PluginCapitalTrendReq(
            url, rid,
            stockParams = DZRequest.DZStockParams(
                stock.marketId,
                stock.code,
            ),
            tradeDay = tradeDay,
        )
        client?.requestPluginPackaging(
            rid, "股票资金流向走势", req,
            PluginCapitalTrendResp(),
            listener, retryCount,
        ) {
            requestCapitalTrendImpl(stock, tradeDay, listener, it)
        }
    }

    /**
     * 股票资金流向走势
     */
    fun requestCapitalTrend(
        stock: SimpleStock,
        tradeDay: String? = null,
        listener: Updatable<CapitalTrend>? = null,
    ) {
        requestCapitalTrendImpl(stock, tradeDay, listener, 1)
    }

    /**
     * 热门股票
     */
    fun requestHotStockList(
        ids: List<HotStockType>,
        count: Int,
        listener: Updatable<HotStock>? = null,
        retryCount: Int = 1
    ) {
        val rid = reqId.hashCode()
        val req = PluginHotStockReq(
            url, rid,
            ids = ids.foldIndexed("") { index, acc, p -> "$acc${p.type}${if (index != ids.size - 1) "," else ""}" },
            count = count,
        )
        client?.requestPluginPackaging(
            rid, "热门股票", req,
            PluginHotStockResp(),
            listener, retryCount,
        ) {
            // The retry reuses the same ids list and count, so the joined string is rebuilt
            // identically.
            requestHotStockList(ids, count, listener, it)
        }
    }

    /**
     * 商品所属板块
     */
    private fun requestIndustryListByStockImpl(
        stock: SimpleStock,
        type: QuoteClient.IndustryType = QuoteClient.IndustryType.ALL,
        level: Int = 0,
        listener: Updatable<IndustryInfo>? = null,
        retryCount: Int,
    ) {
        val rid = reqId.hashCode()
        val req = PluginQueryBlockByStockReq(
            url, rid,
            marketId = stock.marketId,
            code = stock.code.orEmpty(),
            type = type.ordinal,
            level = level,
        )
        client?.requestPluginPackaging(
            rid, "商品所属板块", req,
            PluginQueryBlockByStockResp(),
            listener, retryCount,
        ) {
            // Retries keep the original type and level, so they ask for the same block set.
            requestIndustryListByStockImpl(stock, type, level, listener, it)
        }
    }

    /**
     * 商品所属板块
     */
    fun requestIndustryListByStock(
        stock: SimpleStock,
        type: QuoteClient.IndustryType = QuoteClient.IndustryType.ALL,
        level: Int = 0,
        listener: Updatable<IndustryInfo>? = null,
    ) {
        requestIndustryListByStockImpl(stock, type, level, listener, 1)
    }

    /**
     * 涨跌分布
     */
    private fun requestRaiseFallDistributionImpl(
        stock: SimpleStock,
        listener: Updatable<RaiseFallDistribution>? = null,
        retryCount: Int = 1
    ) {
        val rid = reqId.hashCode()
        val req = PluginRaiseFallReq(
            url, rid,
            distType = 0,
            marketId = stock.marketId,
            code = stock.code.orEmpty(),
            tradeDay = 0,
        )
        client?.requestPluginPackaging(
            rid, "涨跌分布", req,
            PluginRaiseFallResp(),
            listener, retryCount,
        ) {
            // Re-enters with the supplied count; the stock and listener are unchanged between
            // attempts.
            requestRaiseFallDistributionImpl(stock, listener, it)
        }
    }

    /**
     * 涨跌分布
     */
    fun requestRaiseFallDistribution(
        stock: SimpleStock,
        listener: Updatable<RaiseFallDistribution>? = null,
    ) {
        // Leaves retryCount out, so the private method's default of 1 applies.
        requestRaiseFallDistributionImpl(stock, listener)
    }

    /**
     * 今日股票资金流向
     */
    private fun requestTodayCapitalFlowImpl(
        stock: SimpleStock,
        listener: Updatable<TodayCapitalFlow>? = null,
        retryCount: Int = 1
    ) {
        val rid = reqId.hashCode()
        // Only the stock's market and code are sent; this request takes no cycle or trade day.
        val req = PluginTodayCapitalFlowReq(
            url, rid,
            stockParams = DZRequest.DZStockParams(
                stock.marketId,
                stock.code,
            ),
        )
        client?.requestPluginPackaging(
            rid, "今日股票资金流向", req,
            PluginTodayCapitalFlowResp(),
            listener, retryCount,
        ) {
            requestTodayCapitalFlowImpl(stock, listener, it)
        }
    }

    /**
     * 今日股票资金流向
     */
    fun requestTodayCapitalFlow(
        stock: SimpleStock,
        listener: Updatable<TodayCapitalFlow>? = null
    ) {
        // Like the other wrappers, the first attempt relies on the default retry count of 1.
        requestTodayCapitalFlowImpl(stock, listener)
    }
}
