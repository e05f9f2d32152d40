/*
 * Turns caller parameters such as stocks, ranges, sort settings and push lists into DZ request
 * objects, and hands each one to the inherited client with a label, a listener, a retry count, a
 * response class and, for most requests, a converter into an SDK entity. Every Impl method except
 * the subscription one passes a lambda that calls itself again with the retry count the client
 * hands back. Those lambdas capture the original arguments, so any clamping or filtering is redone
 * on each retry. The public methods are thin wrappers. They start at a retry count of 1, fill in
 * defaults, and pick a variant: US or standard trend, or set, add or remove for subscriptions.
 * url, reqId and client are inherited from AbstractResponsibility, and when client is null every
 * ?. call is skipped, so no request is sent and no listener callback fires.
 */
package net.valvarex.quote.sdk.responsibility

import dz.app.quote.DZRequest
import dz.app.quote.model.DZBrokerInfoReq
import dz.app.quote.model.DZBrokerInfoResp
import dz.app.quote.model.DZBrokerQueueReq
import dz.app.quote.model.DZBrokerQueueResp
import dz.app.quote.model.DZDealStatsReq
import dz.app.quote.model.DZDealStatsResp
import dz.app.quote.model.DZMarketInfoReq
import dz.app.quote.model.DZMarketInfoResp
import dz.app.quote.model.DZQueryAhAdrReq
import dz.app.quote.model.DZQueryAhAdrResp
import dz.app.quote.model.DZQueryAhReq
import dz.app.quote.model.DZQueryAhResp
import dz.app.quote.model.DZQueryStockByDerivativeReq
import dz.app.quote.model.DZQueryStockByDerivativeResp
import dz.app.quote.model.DZQueryWarrantCBBCReq
import dz.app.quote.model.DZQueryWarrantCBBCResp
import dz.app.quote.model.DZQuoteKlineReq
import dz.app.quote.model.DZQuoteKlineResp
import dz.app.quote.model.DZQuoteTickReq
import dz.app.quote.model.DZQuoteTickResp
import dz.app.quote.model.DZQuoteTrendReq
import dz.app.quote.model.DZQuoteTrendResp
import dz.app.quote.model.DZQuoteUSTrendReq
import dz.app.quote.model.DZQuoteUSTrendResp
import dz.app.quote.model.DZResultResp
import dz.app.quote.model.DZSubscribePushReq
import dz.app.quote.model.DZTradeDayReq
import dz.app.quote.model.DZTradeDayResp
import dz.app.quote.model.DZTradeTimeReq
import dz.app.quote.model.DZTradeTimeResp
import net.valvarex.quote.sdk.ConnectionClient
import net.valvarex.quote.sdk.Field
import net.valvarex.quote.sdk.MarketBlock
import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.QuoteClient.AhType
import net.valvarex.quote.sdk.QuoteClient.Range
import net.valvarex.quote.sdk.QuoteClient.RangeType
import net.valvarex.quote.sdk.QuoteClient.SortParams
import net.valvarex.quote.sdk.QuoteClient.TickType
import net.valvarex.quote.sdk.QuoteClient.UsTickType
import net.valvarex.quote.sdk.QuoteClient.WarrantType
import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.Updatable
import net.valvarex.quote.sdk.WarrantBullBearFastField
import net.valvarex.quote.sdk.entity.AhAdr
import net.valvarex.quote.sdk.entity.AhInfo
import net.valvarex.quote.sdk.entity.BrokerInfo
import net.valvarex.quote.sdk.entity.BrokerQueue
import net.valvarex.quote.sdk.entity.CandleStickSet
import net.valvarex.quote.sdk.entity.DealStatisticsSet
import net.valvarex.quote.sdk.entity.MarketInfo
import net.valvarex.quote.sdk.entity.Quotation
import net.valvarex.quote.sdk.entity.TickSet
import net.valvarex.quote.sdk.entity.TradeTime
import net.valvarex.quote.sdk.entity.TrendDaySet
import net.valvarex.quote.sdk.extra.DZServerTimeReq
import net.valvarex.quote.sdk.extra.DZServerTimeResp

/**
 * A singleton, so every caller shares the url, reqId and client state inherited from
 * AbstractResponsibility.
 */
object QuoteResponsibility: AbstractResponsibility() {

    /**
     * Maps each Field to its wire name in the same order. A null list gives an empty list rather
     * than an error.
     */
    private fun getFields(fields: List<Field>?): List<String> {
        return fields?.map { it.field } ?: emptyList()
    }

    /**
     * Fixed field list shared by the kline, trend and US trend requests. A new ArrayList is built
     * on each call, so no two requests share one list object.
     */
    private fun getKlineFields(): List<String> {
        return arrayListOf(
            Field.time.field,
            Field.open2.field,
            Field.high.field,
            Field.low.field,
            Field.close.field,
            Field.volume.field,
            Field.amount.field,
            Field.tradeDay.field,
            Field.avg.field,
            Field.hold.field,
            Field.tradeRate.field,
            Field.circCapital.field,
        )
    }

    /**
     * Field list used only by requestMarketInfoListImpl.
     */
    private fun getMarketFields(): List<String> {
        return arrayListOf(
            Field.exchangeId.field,
            Field.marketId.field,
            Field.symbolType.field,
            Field.showVolumeUnit.field,
            Field.marketName.field,
            Field.useSettle.field,
            Field.tradeTimeId.field,
        )
    }

    /**
     * Tick field list; "price" is written as a literal string, while the other entries come from
     * Field.
     */
    private fun getTickFields(): List<String> {
        return arrayListOf(
            Field.time.field,
            Field.flag.field,
            "price",
            Field.volume.field,
            Field.amount.field,
            Field.hold.field,
            Field.index.field,
            Field.tradeDay.field,
            Field.tradeType.field,
        )
    }

    /**
     * Builds the AH ranking request. maxRetryCount is 1 on the first call from
     * requestAhSymbolRanking, and on later calls it is whatever value the client passes to the
     * retry lambda.
     */
    internal fun requestAhSymbolRankingImpl(ahType: AhType,
                                            fields: List<Field>?,
                                            sortParams: QuoteClient.SortParams,
                                            dataListener: Updatable<AhInfo>? = null,
                                            maxRetryCount: Int = 1)
    {
        // The caller's fields, or an empty list when fields is null; the same list is passed in
        // two argument positions of DZQueryAhReq below.
        val serverFields = getFields(fields)
        // haPremiumRate is always requested as an extra field, whatever the caller asked for.
        val otherFields = arrayListOf(
            Field.haPremiumRate.field,
        )

        val req = reqId.let {reqId ->
            val desc = if (sortParams.desc) 1 else 0
            // The Boolean desc has already become 1 or 0. A null sortField becomes an empty
            // string, and begin and count are copied from sortParams unchanged.
            val params = DZQueryAhReq.DZAhSortParams(ahType.type, sortParams.sortField?.field ?: "", sortParams.begin, sortParams.count, desc)
            DZQueryAhReq(url, reqId, serverFields, serverFields, otherFields, params)
        }
        // If client is null, this call is skipped and dataListener gets no callback. The last
        // lambda re-runs this method with the same ahType, fields and sortParams, but with the new
        // retry count.
        client?.requestTransferPackaging(req.req_id,
            "AH列表",
            req,
            dataListener,
            maxRetryCount,
            DZQueryAhResp::class.java,
            { AhInfo(it) },
            { newMaxRetryCount ->
                requestAhSymbolRankingImpl(ahType, fields, sortParams, dataListener, newMaxRetryCount)
            })
    }

    /**
     * Unlike the other methods, this builds its request id from a hash code instead of using reqId
     * directly.
     */
    internal fun requestBrokerInfoListImpl(dataListener: Updatable<BrokerInfo>?, maxRetryCount: Int = 1) {
        // The listener's hashCode is used when there is a listener, otherwise the hashCode of the
        // inherited reqId. Two calls with the same listener therefore send the same id string.
        val reqId = (dataListener?.hashCode() ?: reqId.hashCode()).toString()
        val req = DZBrokerInfoReq(url, reqId)
        client?.requestTransferPackaging(reqId,
            "经纪名称席位信息",
            req,
            dataListener,
            maxRetryCount,
            DZBrokerInfoResp::class.java,
            { BrokerInfo(it) },
            { newMaxRetryCount ->
                requestBrokerInfoListImpl(dataListener, newMaxRetryCount)
            })
    }

    /**
     * Sends the broker queue request for several stocks in one request.
     */
    internal fun requestBrokerQueueListImpl(stocks: List<SimpleStock>,
                                            dataListener: Updatable<BrokerQueue>?,
                                            maxRetryCount: Int = 1)
    {
        // Only stocks with marketId >= 0 and a non-null, non-empty code are kept. For example,
        // (1,"00700"), (-1,"X") and (2,"") reduce to just (1,"00700").
        val stockList = arrayListOf<DZRequest.DZStockParams>()
        stocks.forEach {
            if (it.marketId >= 0 && !it.code.isNullOrEmpty()) {
                stockList.add(DZRequest.DZStockParams(it.marketId, it.code))
            }
        }

        // If filtering leaves nothing, the listener gets error -221216 and no request is sent. The
        // retry lambda passes the unfiltered stocks, so the filter runs again on each retry.
        if (stockList.isEmpty()) {
            dataListener?.onUpdateError(-221216, "stock list is empty!")
            return
        }

        val req = reqId.let {
            DZBrokerQueueReq(url, it, stockList)
        }

        client?.requestTransferPackaging(req.req_id,
            "经纪队列",
            req,
            dataListener,
            maxRetryCount,
            DZBrokerQueueResp::class.java,
            { BrokerQueue(it) },
            { newMaxRetryCount ->
                requestBrokerQueueListImpl(stocks, dataListener, newMaxRetryCount)
            }
        )
    }

    /**
     * 请求K线的通用方法。
     * @param stock 股票品种
     * @param klineParams k线类型参数的一些配置
     * @param klineRangeType 范围参数
     */
    internal fun requestCandleStickImpl(stock: SimpleStock,
                                        klineParams: QuoteClient.KlineParams,
                                        klineRangeType: QuoteClient.RangeType,
                                        dataListener: Updatable<CandleStickSet>? = null,
                                        maxRetryCount: Int = 1)
    {
        // 策略参数
        val combineMode = if (klineParams.combineMode.isNullOrEmpty()) {
            "in_section"
        } else {
            klineParams.combineMode
        }
        // combineMode falls back to "in_section" when the caller gives null or an empty string.
        // period and weightMode.mode are sent as they are.
        val klineStrategyParams = DZQuoteKlineReq.DZKlineParams(stock.marketId,
            stock.code,
            klineParams.period,
            klineParams.weightMode.mode,
            combineMode)

        // The when is used as an expression over Range, so it must cover every constant. Adding a
        // Range value means adding a branch here, and in requestTickListImpl as well.
        val req = reqId.let {reqId ->
            klineRangeType.range.let {
                when(it) {
                    // A time window: begin and end go into DZKlineTimeRankParams, and the two
                    // trailing arguments are null.
                    Range.TIME -> {
                        val rangeParams = DZQuoteKlineReq.DZKlineTimeRankParams(
                            klineRangeType.begin,
                            klineRangeType.end)

                        DZQuoteKlineReq(
                            url,
                            reqId,
                            getKlineFields(),
                            klineStrategyParams,
                            rangeParams,
                            null,
                            null
                        )
                    }
                    // FIRST and LOOP_NEXT share one branch that counts forward from begin. For
                    // example, begin B with count 100 sends DZKlineTimeCountParams(B, 100).
                    Range.FIRST, Range.LOOP_NEXT -> {
                        val countRangeParams = DZQuoteKlineReq.DZKlineTimeCountParams(klineRangeType.begin, klineRangeType.count)
                        DZQuoteKlineReq(
                            url,
                            reqId,
                            getKlineFields(),
                            klineStrategyParams,
                            countRangeParams,
                            false
                        )
                    }
                    // LAST and LOOP_PREV count from end instead of begin. Apart from that, this is
                    // the same request as the FIRST branch.
                    Range.LAST, Range.LOOP_PREV -> {
                        val countRangeParams = DZQuoteKlineReq.DZKlineTimeCountParams(klineRangeType.end, klineRangeType.count)
                        DZQuoteKlineReq(
                            url,
                            reqId,
                            getKlineFields(),
                            klineStrategyParams,
                            countRangeParams,
                            false
                        )
                    }
                }
            }
        }

        // The converter below works out prevClose locally, because the kline field list has no
        // such field.
        client?.requestTransferPackaging(req.req_id,
            "K线数据",
            req,
            dataListener,
            maxRetryCount,
            DZQuoteKlineResp::class.java,
            {
                // weightMode.mode and period are stored on the set together with the response.
                val model = CandleStickSet(it, klineParams.weightMode.mode, klineParams.period)
                // For example, opens [9.5, 10.8] and closes [10, 11] give prevClose values [9.5,
                // 10]: the first bar uses its own open, and each later bar uses the close of the
                // bar before it.
                model.klines.forEachIndexed { index, item ->
                    // 首根取自身开盘价，其余取前一根的收盘价
                    val prevClose = if (index == 0) {
                        item.open
                    } else {
                        // If the previous entry is null, the bar falls back to its own open, so
                        // prevClose is still set.
                        model.klines[index - 1]?.close ?: item.open
                    }
                    item.prevClose = prevClose
                }
                model
            },
            { retryMaxTimes ->
                requestCandleStickImpl(stock, klineParams, klineRangeType, dataListener, retryMaxTimes)
            })
    }

    /**
     * Deal statistics for one stock, identified by marketId and code.
     */
    internal fun requestDealStatisticsImpl(stock: SimpleStock,
                                           dataListener: Updatable<DealStatisticsSet>? = null,
                                           maxRetryCount: Int = 1)
    {
        val req = reqId.let {
            DZDealStatsReq(url, it, stock.marketId, stock.code)
        }

        client?.requestTransferPackaging(req.req_id,
            "成交统计",
            req,
            dataListener,
            maxRetryCount,
            DZDealStatsResp::class.java,
            { DealStatisticsSet(it) },
            { newMaxRetryCount ->
                requestDealStatisticsImpl(stock, dataListener, newMaxRetryCount)
            })
    }

    /**
     * exchanges and markets are passed through unchanged, nulls included, together with the fixed
     * market field list.
     */
    internal fun requestMarketInfoListImpl(exchanges: IntArray?,
                                           markets: IntArray?,
                                           dataListener: Updatable<MarketInfo>? = null,
                                           maxRetryCount: Int = 1)
    {
        val req = reqId.let {
            DZMarketInfoReq(url, it, getMarketFields(), exchanges, markets)
        }
        client?.requestTransferPackaging(req.req_id,
            "市场信息列表",
            req,
            dataListener,
            maxRetryCount,
            DZMarketInfoResp::class.java,
            { MarketInfo(it) },
            { newMaxRetryCount ->
                requestMarketInfoListImpl(exchanges, markets, dataListener, newMaxRetryCount)
            }
        )
    }

    /**
     * 请求查询A和H股关联ADR
     * @param stock 股票对象
     */
    internal fun requestQueryAhAdrInfoByImpl(stock: SimpleStock,
                                             dataListener: Updatable<AhAdr>? = null,
                                     maxRetryCount: Int = 1)
    {
        // Looks up the A/H/ADR links for one stock by its marketId and code.
        val req = reqId.let {
            DZQueryAhAdrReq(url, it, stock.marketId, stock.code)
        }

        client?.requestTransferPackaging(req.req_id,
            "个股关联A/H/ADR",
            req,
            dataListener,
            maxRetryCount,
            DZQueryAhAdrResp::class.java,
            { AhAdr(it) },
            { newMaxRetryCount ->
                requestQueryAhAdrInfoByImpl(stock, dataListener, newMaxRetryCount)
            })
    }

    /**
     * 根据衍生品查找正股的请求方法
     * @param stock 股票品种
     */
    internal fun requestQueryStockByDerivativeImpl(stock: SimpleStock,
                                                   dataListener: Updatable<SimpleStock>?,
                                                   maxRetryCount: Int = 1)
    {
        // Sends a derivative's marketId and code; the converter turns the response into a
        // SimpleStock.
        val req = reqId.let {
            DZQueryStockByDerivativeReq(url, it, stock.marketId, stock.code)
        }

        client?.requestTransferPackaging(req.req_id,
            "衍生品查正股",
            req,
            dataListener,
            maxRetryCount,
            DZQueryStockByDerivativeResp::class.java,
            { SimpleStock(it) },
            { newMaxRetryCount ->
                requestQueryStockByDerivativeImpl(stock, dataListener, newMaxRetryCount)
            }
        )
    }

    /**
     * 请求服务器时间字符串
     */
    internal fun requestServerTimeImpl(timeListener: Updatable<String>?, maxRetryCount: Int = 1) {
        // reqId is read once into a local, so the request and the packaging call use the same
        // value.
        val reqId = reqId
        val req = DZServerTimeReq(url, reqId)

        // requestPackaging takes no converter argument here, unlike requestTransferPackaging; the
        // listener is typed for String results.
        client?.requestPackaging(reqId, "请求服务器时间", req, timeListener, maxRetryCount, DZServerTimeResp::class.java, { newMaxRetryCount ->
            requestServerTimeImpl(timeListener, newMaxRetryCount)
        })
    }

    /**
     * The shared body of set, add and remove subscriptions. It has no retry count and no retry
     * lambda.
     */
    private fun requestSubscriptionPushImpl(pushParamList: List<QuoteClient.PushParams>,
                                            subscribeType: String = "set",
                                            dataListener: Updatable<String>? = null
    )
    {
        // Each PushParams becomes one item. For example, marketId 1, code "600000" and two push
        // types become DZPushItemParams(1, "600000", typeA, typeB), with the type strings spread
        // as varargs.
        val pushInfoList = arrayListOf<DZSubscribePushReq.DZPushItemParams>()
        pushParamList.forEach { params ->
            val pushTypes = arrayListOf<String>()
            params.pushTypeList.forEach { pushType ->
                pushTypes.add(pushType.type)
            }
            pushInfoList.add(DZSubscribePushReq.DZPushItemParams(params.marketId, params.code, *pushTypes.toTypedArray()))
        }

        // subscribeType is sent as given; the public wrappers pass only "set", "add" or "remove".
        val req = reqId.let {
            val params = DZSubscribePushReq.DZPushParams(pushInfoList)

            DZSubscribePushReq(url, it, params, subscribeType)
        }

        // Uses the once adapter bound to this req_id, instead of the packaging helpers the other
        // methods use.
        client?.request(req, object : ConnectionClient.QuotationResponseOnceAdapter<DZResultResp>(req.req_id, dataListener){
            override fun onNewDataReceived(response: DZResultResp?) {
                if (response != null) {
                    // A code of 0 means success: the server message is delivered as a one-element
                    // list, together with the code and message.
                    if (response.code == 0) {
                        dataListener?.onUpdateDataList(arrayListOf(response.message), response.code, response.message)
                    } else {
                        // A non-zero code goes to onUpdateError with the server's own code and
                        // message.
                        dataListener?.onUpdateError(response.code, response.message)
                    }
                } else {
                    // A null response is reported as error -221216 with the text "Error".
                    dataListener?.onUpdateError(-221216, "Error")
                }
            }
        })
    }

    /**
     * 请求获取逐笔列表
     * @param stock 品种
     * @param tickType 种类
     * @param rangeType 范围类型
     * @param index 加载分页下标
     */
    internal fun requestTickListImpl(stock: SimpleStock,
                                     tickType: TickType = TickType.TRADING,
                                     rangeType: RangeType,
                                     index: Int = 0,
                                     dataListener: Updatable<TickSet>? = null,
                                     maxRetryCount: Int = 1
    )
    {
        // Each Range maps to a different tick parameter shape. The tick type is sent as
        // tickType.ordinal, so reordering the TickType constants changes the values sent.
        val req = reqId.let {reqId ->
            when (rangeType.range) {
                // A time window from begin to end; the three trailing arguments are null.
                Range.TIME -> {
                    val rangeParams = DZQuoteTickReq.DZTickTimeRankParams(rangeType.begin, rangeType.end)
                    DZQuoteTickReq(url,
                        reqId,
                        getTickFields(),
                        stock.marketId,
                        stock.code,
                        tickType.ordinal,
                        rangeParams,
                        null,
                        null,
                        null)
                }
                // Only the loop branches send the paging index. The mode string is "loop_prev" for
                // LOOP_PREV and "loop_next" otherwise. This branch passes the whole stock instead
                // of marketId and code.
                Range.LOOP_NEXT, Range.LOOP_PREV -> {
                    val rangeMode = if (rangeType.range == Range.LOOP_PREV) {
                        "loop_prev"
                    } else{
                        "loop_next"
                    }
                    // begin, end, index and count all come from the caller. index is only used
                    // here, so the other ranges ignore it.
                    val loopParams = DZQuoteTickReq.DZTickLoopTimeRankParams(rangeMode, rangeType.begin, rangeType.end, index, rangeType.count)
                    DZQuoteTickReq(url, reqId, getTickFields(), stock, tickType.ordinal, loopParams)
                }
                // FIRST counts forward from begin.
                Range.FIRST -> {
                    val countRangeParams = DZQuoteTickReq.DZTickTimeCountParams(rangeType.begin, rangeType.count)
                    DZQuoteTickReq(url,
                        reqId,
                        getTickFields(),
                        stock.marketId,
                        stock.code,
                        tickType.ordinal,
                        countRangeParams,
                        false)
                }
                // LAST counts back from end. Apart from that, it is the same request as FIRST.
                Range.LAST -> {
                    val countRangeParams = DZQuoteTickReq.DZTickTimeCountParams(rangeType.end, rangeType.count)
                    DZQuoteTickReq(url,
                        reqId,
                        getTickFields(),
                        stock.marketId,
                        stock.code,
                        tickType.ordinal,
                        countRangeParams,
                        false)
                }
            }
        }

        client?.requestTransferPackaging(req.req_id,
            "逐笔明细",
            req,
            dataListener,
            maxRetryCount,
            DZQuoteTickResp::class.java,
            { TickSet(it) },
            {
                // A retry resends the same rangeType and index, so it asks for the same page
                // again.
                requestTickListImpl(stock, tickType, rangeType, index, dataListener, it)
            })
    }

    /**
     * 交易日列表
     * @param beginDay 开始日期，格式为[20220101]
     * @param endDay 结束日期，格式为[20220101]
     * @param timeListener 交易日数据监听
     */
    internal fun requestTradeDayListImpl(marketId: Int, beginDay: String? = null, endDay: String? = null, timeListener: Updatable<String>?, maxRetryCount: Int = 1) {
        // beginDay and endDay may be null and are passed through unchanged.
        val req = reqId.let {
            DZTradeDayReq(url, it, marketId, beginDay, endDay)
        }
        // Uses requestPackaging with no converter, like the server time request; results reach a
        // String listener.
        client?.requestPackaging(req.req_id,
            "交易日列表【指定市场】",
            req,
            timeListener,
            maxRetryCount,
            DZTradeDayResp::class.java,
            { newMaxRetryCount ->
                requestTradeDayListImpl(marketId, beginDay, endDay, timeListener, newMaxRetryCount)
            })
    }

    /**
     * 获取交易时间
     * @param marketIds 市场id数组
     * @param dataListener 交易时间数据监听
     */
    internal fun requestTradeTimeImpl(marketIds: IntArray, tradeTimeId: Int = 0, dataListener: Updatable<TradeTime>? = null, maxRetryCount: Int = 1) {
        val reqId = reqId

        // tradeTimeId is 0 unless the caller passes another value.
        val req = DZTradeTimeReq(url, reqId, marketIds, tradeTimeId)
        client?.requestTransferPackaging(req.req_id,
            "交易时间安排",
            req,
            dataListener,
            maxRetryCount,
            DZTradeTimeResp::class.java,
            { TradeTime(it) },
            { maxRetryCountResp -> requestTradeTimeImpl(marketIds, tradeTimeId, dataListener, maxRetryCountResp) })
    }

    /**
     * 请求当日分时
     * @param stock 股票品种
     * @param lastDay 最后交易日
     * @param dayCount 天数
     * @param dataListener 分时数据监听
     */
    internal fun requestTrendImpl(stock: SimpleStock,
                         lastDay: String?,
                         dayCount: Int = 1,
                         dataListener: Updatable<TrendDaySet>? = null,
                                  maxRetryCount: Int = 1
    ) {
        // dayCount values below 1 become 1; for example, 0 or -3 both send a count of 1. The retry
        // lambda passes the raw dayCount, which is clamped again on the next attempt.
        val count = if (dayCount < 1) { 1 } else { dayCount }
        val req = reqId.let {
            // Uses the kline field list for the trend request as well.
            DZQuoteTrendReq(url, it, getKlineFields(), stock.marketId, stock.code, lastDay, count)
        }

        client?.requestTransferPackaging(req.req_id,
            "分时数据",
            req,
            dataListener,
            maxRetryCount,
            DZQuoteTrendResp::class.java,
            { TrendDaySet(it) },
            { maxCountResp ->
                requestTrendImpl(stock, lastDay, dayCount, dataListener, maxCountResp)
            })
    }

    /**
     * 美股的分时请求
     */
    internal fun requestUsTrendImpl(stock: SimpleStock,
                                    usTickType: UsTickType,
                                    dataListener: Updatable<TrendDaySet>? = null,
                                    maxRetryCount: Int = 1,
    ) {
        // Maps the SDK enum onto the request's Range. Any value not listed, including NONE when
        // this method is called directly, becomes ALL.
        val range = when(usTickType) {
            UsTickType.PREV -> DZQuoteUSTrendReq.Range.PREV
            UsTickType.IN -> DZQuoteUSTrendReq.Range.IN
            UsTickType.POST -> DZQuoteUSTrendReq.Range.POST
            UsTickType.ALL -> DZQuoteUSTrendReq.Range.ALL
            else -> DZQuoteUSTrendReq.Range.ALL
        }

        val req = reqId.let {
            // The US request wraps marketId and code in DZStockParams and, unlike
            // requestTrendImpl, sends no lastDay or day count.
            DZQuoteUSTrendReq(url, it, getKlineFields(), DZRequest.DZStockParams(stock.marketId, stock.code), range)
        }
        // The usTickType is part of the label, so each session variant gets its own label.
        client?.requestTransferPackaging(req.req_id,
            "美股分时数据[${usTickType}]",
            req,
            dataListener,
            maxRetryCount,
            DZQuoteUSTrendResp::class.java,
            {
                // The set records the usTickType that was requested, so results from different
                // ranges can be told apart.
                val value = TrendDaySet(it)
                value.usTickType = usTickType
                value
            },
            { maxCountResp ->
                requestUsTrendImpl(stock, usTickType, dataListener, maxCountResp)
            })
    }

    /**
     * 请求窝轮牛熊列表
     * @param stock 股票对象
     * @param warrantTypes WarrantType
     * @param sortField 排序的字段
     * @param desc 是否降序排序
     * @param begin 起始数据下标
     * @param count 请求数据总个数
     */
    internal fun requestWarrantBullBearSymbolRankingListImpl(stock: SimpleStock?,
                                                             warrantTypes: List<WarrantType>? = null,
                                                             fields: List<Field>?,
                                                             sortField: Field?,
                                                             desc: Boolean,
                                                             begin: Int = 0,
                                                             count: Int = 40,
                                                             dataListener: Updatable<Quotation>? = null,
                                                             maxRetryCount: Int = 1,
    )
    {
        // Every filter on the warrant params is set to null explicitly, so only the sort, paging
        // and type settings below carry values.
        val warrant = DZQueryWarrantCBBCReq.DZWarrantParams()
        // 发行人名
        warrant.publisher_name = null
        // 杠杆范围
        warrant.amplitude_explicate = null
        // 溢价
        warrant.premium = null
        // 行使价范围
        warrant.strike_price = null
        // 是否可回收
        warrant.recycling = null
        // 发行量
        warrant.subscription_rate = null
        // 街货占比
        warrant.warrant_in_market_per = null

        // 排序字段与正序逆序
        warrant.sort_field = sortField?.field ?: ""
        // desc is sent as 1 or 0, and begin and count are copied unchanged.
        warrant.desc = if (desc) { 1 } else { 0 }
        warrant.begin = begin
        warrant.count = count

        // A null or empty warrantTypes list is replaced by all five types: Call, Put, Bull, Bear
        // and InlineWarrant. Otherwise only the given types are sent, in the caller's order.
        val types = if (warrantTypes.isNullOrEmpty()) {
            intArrayOf(WarrantType.Call.type, WarrantType.Put.type, WarrantType.Bull.type, WarrantType.Bear.type, WarrantType.InlineWarrant.type)
        } else {
            warrantTypes.map { it.type }.toIntArray()
        }
        warrant.type = types

        // A null stock leaves stockParams null in the request.
        val stockParams = stock?.let { DZRequest.DZStockParams(it.marketId, it.code) }
        // Only a null fields list falls back to WarrantBullBearFastField's fields; an empty list
        // stays empty.
        val dzFields = fields ?: WarrantBullBearFastField().fields
        // Converts the chosen fields to their wire names in the same order.
        val fieldsArray = arrayListOf<String>().apply {
            dzFields.forEach {
                add(it.field)
            }
        }

        val req = reqId.let {
            DZQueryWarrantCBBCReq(url, it, fieldsArray, stockParams, warrant)
        }

        // The retry lambda resends every original argument, including begin and count, so a retry
        // asks for the same page.
        client?.requestTransferPackaging(req.req_id,
            "窝轮牛熊商品列表",
            req,
            dataListener,
            maxRetryCount,
            DZQueryWarrantCBBCResp::class.java,
            { Quotation(it) },
            { maxCountResp ->
                requestWarrantBullBearSymbolRankingListImpl(stock, warrantTypes, fields, sortField, desc, begin, count, dataListener, maxCountResp)
            })
    }

    /**
     * AH股排名列表
     * @param type 种类
     * @param sortParams 排序参数
     */
    fun requestAhSymbolRanking(type: AhType,
                               fields: List<Field>?,
                               sortParams: QuoteClient.SortParams,
                               dataListener: Updatable<AhInfo>? = null)
    {
        // Starts with a retry count of 1.
        requestAhSymbolRankingImpl(type, fields, sortParams, dataListener)
    }

    /**
     * 经纪名称席位信息
     */
    fun requestBrokerInfoList(dataListener: Updatable<BrokerInfo>? = null) {
        // Passes a possibly null listener; the Impl then takes its request id from reqId's hash
        // code instead.
        requestBrokerInfoListImpl(dataListener)
    }

    /**
     * 经纪队列
     * @param stocks 股票列表
     */
    fun requestBrokerQueueList(stocks: List<SimpleStock>, dataListener: Updatable<BrokerQueue>?) {
        // Stocks are filtered in the Impl, so a list with no valid entries ends in error -221216
        // instead of a request.
        requestBrokerQueueListImpl(stocks, dataListener)
    }

    /**
     * 添加推送
     */
    fun requestAddingSubscriptionPush(pushParamList: List<QuoteClient.PushParams>, dataListener: Updatable<String>? = null) {
        // Uses the "add" mode.
        requestSubscriptionPushImpl(pushParamList, "add", dataListener)
    }

    /**
     * 请求K线的通用方法。
     * @param stock 股票品种
     * @param klineParams k线类型参数的一些配置
     * @param klineRangeType 范围参数
     * @param dataListener 数据监听
     */
    fun requestCandleStick(stock: SimpleStock,
                                klineParams: QuoteClient.KlineParams,
                                klineRangeType: QuoteClient.RangeType,
                                dataListener: Updatable<CandleStickSet>? = null)
    {
        // Uses a retry count of 1; the combine mode default and the prevClose derivation happen in
        // the Impl.
        requestCandleStickImpl(stock,
            klineParams,
            klineRangeType,
            dataListener)
    }

    /**
     * 成交统计
     */
    fun requestDealStatistics(stock: SimpleStock, dataListener: Updatable<DealStatisticsSet>? = null) {
        // Starts with a retry count of 1.
        requestDealStatisticsImpl(stock, dataListener)
    }

    /**
     * 个股关联A/H/ADR
     * @param stock 股票对象
     */
    fun requestQueryAhAdrInfoBy(stock: SimpleStock, dataListener: Updatable<AhAdr>? = null) {
        // Starts with a retry count of 1.
        requestQueryAhAdrInfoByImpl(stock, dataListener)
    }

    /**
     * 衍生品查正股
     * @param stock 衍生品品种
     * @param dataListener 正股数据监听
     */
    fun requestQueryStockByDerivative(stock: SimpleStock, dataListener: Updatable<SimpleStock>?) {
        // Starts with a retry count of 1.
        requestQueryStockByDerivativeImpl(stock, dataListener)
    }

    /**
     * 删除推送
     */
    fun requestRemovingSubscriptionPush(pushParamList: List<QuoteClient.PushParams>?, dataListener: Updatable<String>? = null) {
        // A null or empty list sends "set" with no items instead of "remove"; a non-empty list
        // sends "remove" with those items.
        if (pushParamList.isNullOrEmpty()) {
            requestSubscriptionPushImpl(emptyList(), "set", dataListener)
        } else {
            requestSubscriptionPushImpl(pushParamList, "remove", dataListener)
        }
    }

    /**
     * 获取服务器时间
     */
    fun requestServerTime(timeListener: Updatable<String>? = null) {
        // Starts with a retry count of 1.
        requestServerTimeImpl(timeListener)
    }

    /**
     * 重新推送，会清除之前设置的推送
     */
    fun requestSettingSubscriptionPush(pushParamList: List<QuoteClient.PushParams>, dataListener: Updatable<String>? = null) {
        // Uses "set" mode with the given list.
        requestSubscriptionPushImpl(pushParamList, "set", dataListener)
    }

    /**
     * 获取逐笔列表，具体实现走 [requestTickListImpl] 方法。
     *
     * @param stock 品种
     * @param tickType TickType 类型
     * @param rangeType 范围参数
     */
    fun requestTickList(stock: SimpleStock,
                        tickType: TickType = TickType.TRADING,
                        rangeType: RangeType,
                        dataListener: Updatable<TickSet>? = null
    )
    {
        // The paging index is fixed at 0, which only matters for the loop ranges.
        requestTickListImpl(stock, tickType, rangeType, 0, dataListener)
    }

    /**
     * 获取当前最新逐笔列表，具体实现走 [requestTickListImpl] 方法。
     *
     * @param stock 品种
     * @param tickType TickType 类型
     * @param tradeDay 交易日字符串
     * @param time 交易时间字符串
     * @param index 加载更多时，则从index处开始加载count个数据
     * @param count 获取的个数，小于等于0时取50
     * @param isPrev 【true:loop_prev:prev向前获取, false:loop_next:next向后获取】向前获取, 向后获取
     */
    fun requestLatestTickList(stock: SimpleStock,
                        tickType: TickType = TickType.TRADING,
                        tradeDay: String? = null,
                        time: String?,
                        index: Int = 0,
                        count: Int = 50,
                        isPrev: Boolean = true,
                        dataListener: Updatable<TickSet>? = null
    )
    {
        // A count of 0 or less becomes 50; for example, -5 becomes 50 while 20 stays 20.
        val finalCount = if (count <= 0) { 50 } else { count }
        // A negative index becomes 0.
        val finalIndex = if (index <= 0) { 0 } else { index }
        // isPrev picks LOOP_PREV or LOOP_NEXT, which requestTickListImpl turns into "loop_prev" or
        // "loop_next"; tradeDay and time go into the RangeType together with the clamped count.
        requestTickListImpl(stock,
            tickType,
            RangeType(if (isPrev) { Range.LOOP_PREV } else { Range.LOOP_NEXT }, tradeDay, time, finalCount),
            finalIndex,
            dataListener
        )
    }

    /**
     * 指定市场的交易日列表
     * @param beginDay 开始日期，格式为[20220101]
     * @param endDay 结束日期，格式为[20220101]
     * @param dataListener 数据监听
     */
    fun requestTradeDayList(marketId: Int, beginDay: String? = null, endDay: String? = null, dataListener: Updatable<String>?) {
        // Starts with a retry count of 1.
        requestTradeDayListImpl(marketId, beginDay, endDay, dataListener)
    }

    /**
     * 市场信息列表
     */
    fun requestMarketInfoList(exchanges: IntArray?, markets: IntArray?, dataListener: Updatable<MarketInfo>? = null) {
        // Starts with a retry count of 1.
        requestMarketInfoListImpl(exchanges, markets, dataListener)
    }

    /**
     * 获取交易时间
     * @param marketIds 市场id
     * @param dataListener 数据监听
     */
    fun requestTradeTime(marketIds: IntArray, tradeTimeId: Int = 0, dataListener: Updatable<TradeTime>? = null) {
        // Starts with a retry count of 1.
        requestTradeTimeImpl(marketIds, tradeTimeId, dataListener)
    }

    /**
     * 获取交易时间
     * @param marketBlocks 市场
     * @param dataListener 数据监听
     */
    fun requestTradeTime(marketBlocks: List<MarketBlock>, dataListener: Updatable<TradeTime>? = null) {
        // Every slot is overwritten by the loop, so the -1 start values never reach the request.
        // An empty list sends an empty array.
        val ids = IntArray(marketBlocks.size) { -1 }
        marketBlocks.forEachIndexed { index, marketBlock ->
            ids[index] = marketBlock.marketId
        }
        // tradeTimeId keeps its default of 0 in this overload.
        requestTradeTimeImpl(ids, dataListener = dataListener)
    }

    /**
     * 请求当日分时
     * @param stock 股票品种
     * @param lastDay 最后交易日
     * @param dayCount 天数
     * @param dataListener 分时数据监听
     */
    fun requestTrend(stock: SimpleStock,
                     lastDay: String?,
                     dayCount: Int = 1,
                     usTickType: UsTickType = UsTickType.NONE,
                     dataListener: Updatable<TrendDaySet>? = null
    ) {
        // NONE sends the standard trend request with lastDay and dayCount. Any other value sends
        // the US request, which ignores lastDay and dayCount.
        when(usTickType) {
            UsTickType.NONE -> {
                requestTrendImpl(stock, lastDay, dayCount, dataListener)
            }
            else -> {
                requestUsTrendImpl(stock, usTickType, dataListener)
            }
        }
    }

    /**
     * 请求窝轮牛熊列表
     * @param stock 股票对象
     * @param warrantTypes WarrantType
     * @param fields 要获取的字段，为null时使用默认字段
     * @param sortParams 排序参数
     */
    fun requestWarrantBullBearSymbolRankingList(stock: SimpleStock?,
                                                warrantTypes: List<WarrantType>? = null,
                                                fields: List<Field>?,
                                                sortParams: SortParams?,
                                                dataListener: Updatable<Quotation>? = null
    ) {
        // A null sortParams gives no sort field (sent as ""), ascending order, begin 0 and count
        // 40; each value also falls back on its own when sortParams is present but that field is
        // null.
        requestWarrantBullBearSymbolRankingListImpl(stock,
            warrantTypes,
            fields,
            sortParams?.sortField,
            sortParams?.desc ?: false,
            sortParams?.begin ?: 0,
            sortParams?.count ?: 40,
            dataListener)
    }
}
