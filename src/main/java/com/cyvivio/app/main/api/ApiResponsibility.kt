/*
 * Holds the app's single quote-gateway client and routes quote requests through it. connect builds
 * and starts a QuoteClient for a URL. The request methods then pass their arguments to that client
 * and silently do nothing while it is null. Each plugin request also carries the stored URL and a
 * new numeric id, and it re-issues itself through a callback with the retry count the client hands
 * back. syncTimelines and syncTransformableV1KLines fill two public concurrent maps, and
 * pushNotice turns "market_code" keys into quote subscriptions. isReConnect must be called before
 * syncTimelines, because syncTimelines reads and clears that flag when it is called.
 */
package com.cyvivio.app.main.api

import android.os.Handler
import android.os.Looper

import com.cyvivio.app.main.api.entity.BullishStockSubjectExt
import com.cyvivio.app.main.api.entity.ListDateBean
import com.cyvivio.app.main.api.entity.MerchIndex
import com.cyvivio.app.main.api.entity.MyQuotation
import com.cyvivio.app.main.api.model.BlockRankResp
import com.cyvivio.app.main.api.model.BullishStockSubjectExtResp
import com.cyvivio.app.main.api.model.ListDateReq
import com.cyvivio.app.main.api.model.ListDateResp
import com.cyvivio.app.main.api.model.MerchIndexReq
import com.cyvivio.app.main.api.model.MerchIndexResp
import net.valvarex.toolkit.log.LogUtils

import net.valvarex.quote.sdk.ModelTransfer
import net.valvarex.quote.sdk.NewPush
import net.valvarex.quote.sdk.PushManager
import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.SubjectType
import net.valvarex.quote.sdk.Updatable
import net.valvarex.quote.sdk.UpdateAdapter
import net.valvarex.quote.sdk.entity.BullishStockSubject
import net.valvarex.quote.sdk.extra.PluginBullishStockSubjectReq
import net.valvarex.quote.sdk.entity.CandleStickSet
import net.valvarex.quote.sdk.entity.TradeTime
import com.cyvivio.app.main.market.quotation.MarketUtils
import com.cyvivio.app.main.user.viewmodel.LocatorImpl
import com.cyvivio.app.main.user.viewmodel.PushNoticeReport
import com.cyvivio.app.main.user.viewmodel.UpdateListener

object ApiResponsibility {

    /**
     * Bound to the main looper, so delayed timeline syncs and posted calls run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Stays null until connect gets a usable URL, and only connect assigns it.
     */
    var client: QuoteClient? = null
        private set
    /**
     * URL of the current client, also copied into every plugin request object (as "" if null).
     */
    private var url: String? = ""
    /**
     * Default count handed to requestPluginPackaging on the first attempt.
     */
    private const val RETRY_COUNT = 1
    private val TAG = "ApiResponsibility"

    /**
     * Synchronized so concurrent connect calls run one at a time and cannot both replace the
     * client.
     */
    @Synchronized
    fun connect(url: String, callback: QuoteClient.StateCallbackAdapter? = null, globalPushListener: NewPush? = null) {
        LogUtils.DEBUG.d(TAG, "url = $url")
        if (url.isEmpty() || url == "ws://:" || url == "ws://null:0") {
            return
        }
        // A client is built only when none exists or the URL changed, so calling again with the
        // same URL does nothing even if that connection has dropped.
        if (client == null || this.url != url) {
            // The old client is disconnected before it is replaced, so two connections are not
            // left running side by side.
            client?.disconnect()
            this.url = url
            // Listeners are attached before connect() so the first state callbacks and pushes
            // reach them.
            client = QuoteClient.Builder(url).create().apply {
                setOnConnectionStateListener(callback)
                setOnPushReceiver(PushReceiver(globalPushListener))
                connect()
            }
            // The push manager is re-bound after each replacement so it follows the live client.
            PushManager.bindClient(client)
        }
    }

    /**
     * Keeps client and url as they are, so a later connect with the same URL will not rebuild or
     * reconnect.
     */
    fun disconnect() {
        client?.disconnect()
    }

    private fun getReqId() = Any().hashCode().toString()
    /**
     * The same id goes into both the request object and requestPluginPackaging.
     */
    private fun getPluginReqId() = Any().hashCode()

    private fun retry(retryCount: Int, call: () -> Unit) {
        if (retryCount > 0) {
            handler.post(call)
        }
    }

    fun requestConstituentStockRanking(
            fields: List<String>,
            stock: SimpleStock,
            sortField: String,
            sortParams: QuoteClient.SortParams,
            listener: Updatable<MyQuotation>? = null) {

        // The ModelTransfer is an identity mapping, so parsed MyQuotation items reach the listener
        // unchanged.
        client?.requestConstituentStockRanking(
                fields,
                stock,
                sortField,
                sortParams,
                MyQuotationResp::class.java,
                object : ModelTransfer<MyQuotation, MyQuotation> {
                    override fun transfer(oldDataModel: MyQuotation): MyQuotation {
                        return oldDataModel
                    }
                },
                listener
        )
    }

    fun requestSymbolRankingByMarket(
            fields: List<String>, markets: IntArray, sortField: String,
            sortParams: QuoteClient.SortParams,
            listener: Updatable<MyQuotation>? = null) {

        client?.requestSymbolRankingByMarket(
                fields,
                markets,
                sortField,
                sortParams,
                MyQuotationResp::class.java,
                object : ModelTransfer<MyQuotation, MyQuotation> {
                    override fun transfer(oldDataModel: MyQuotation): MyQuotation {
                        return oldDataModel
                    }
                },
                listener
        )
    }

    fun requestBullishStockSubjectList(
            date: Long,
            subjectType: SubjectType,
            sortParams: QuoteClient.PluginSortParams,
            listener: UpdateAdapter<BullishStockSubject>
    ) {

        client?.requestBullishStockSubjectList(date, subjectType, sortParams, listener)
    }

    fun requestBullishStockSubjectExtList(
            date: Long,
            subjectType: SubjectType,
            sortParams: QuoteClient.PluginSortParams,
            listener: Updatable<BullishStockSubjectExt>? = null,
            retryCount: Int = RETRY_COUNT
    ) {
        val reqId = getPluginReqId()
        // If url was never set, the request carries an empty URL.
        val req = PluginBullishStockSubjectReq(url ?: "", reqId, date, subjectType, sortParams)

        // The trailing lambda gets the client's next retry count and re-sends the same query by
        // recursion, which draws a new request id each time.
        client?.requestPluginPackaging(reqId, "1276牛股题材(扩展)", req, BullishStockSubjectExtResp(), listener, retryCount) {
            requestBullishStockSubjectExtList(date, subjectType, sortParams, listener, it)
        }
    }

    fun requestMerchIndex(
            stocks: List<SimpleStock>,
            listener: Updatable<MerchIndex>? = null,
            retryCount: Int = RETRY_COUNT
    ) {
        val reqId = getPluginReqId()
        val req = MerchIndexReq(url ?: "", stocks, reqId)
        // Same re-send pattern: each retry rebuilds MerchIndexReq with a new id and the same
        // stocks.
        client?.requestPluginPackaging(reqId, "商品资金流向", req, MerchIndexResp(), listener, retryCount) {
            requestMerchIndex(stocks, listener, it)
        }
    }

    fun requestSymbolRankingByBlock(
            fields: List<String>, blocks: Array<String>, sortField: String,
            sortParams: QuoteClient.SortParams,
            listener: Updatable<BlockRankResp.BlockRank>? = null) {

        // The identity transfer passes each BlockRankResp.BlockRank through as parsed.
        client?.requestSymbolRankingByBlock(
                fields,
                blocks,
                sortField,
                sortParams,
                BlockRankResp::class.java,
                object : ModelTransfer<BlockRankResp.BlockRank, BlockRankResp.BlockRank> {
                    override fun transfer(oldDataModel: BlockRankResp.BlockRank): BlockRankResp.BlockRank {
                        return oldDataModel
                    }
                },
                listener
        )
    }

    /**
     * 请求个股上板日期(插件)
     */
    fun requestListDate(
            marketId: Int, code: String, listener: Updatable<ListDateBean>? = null, retryCount: Int = RETRY_COUNT
    ) {
        val reqId = getPluginReqId()
        val req = ListDateReq(url ?: "", marketId, code, reqId)
        // The retry lambda re-enters requestListDate with the same market and code and the count
        // from the client.
        client?.requestPluginPackaging(reqId, "个股上榜日期", req, ListDateResp(), listener, retryCount) {
            requestListDate(marketId, code, listener, it)
        }
    }
    /** Trading sessions of each market, from the last syncTimelines. */
    val timelines = java.util.concurrent.ConcurrentHashMap<Int, TradeTime>()

    /** 1-minute candles of the gateway's registered symbols ("market_code"), from the last syncTransformableV1KLines. */
    val transformableV1KLines = java.util.concurrent.ConcurrentHashMap<String, CandleStickSet>()

    /** When set, syncTimelines fetches again even where sessions are already held (after a (re)connection). */
    private var reConnect = false

    /**
     * Returns this so the flag can be chained, as in isReConnect(true).syncTimelines(0).
     */
    fun isReConnect(reConnect: Boolean): ApiResponsibility {
        this.reConnect = reConnect
        return this
    }

    /**
     * Fetches the trading sessions (the time axis of the minute charts) of the app's markets from
     * the gateway, [delayMillis] after the call. Markets already held are skipped unless isReConnect(true).
     */
    fun syncTimelines(delayMillis: Long) {
        // The flag is read and cleared at call time, not when the delayed task runs, so a later
        // isReConnect call does not affect a sync that is already posted.
        val force = reConnect
        reConnect = false
        handler.postDelayed({
            // Example: with markets [1, 2] and timelines holding 1, only [2] is requested; if
            // forced, both are requested.
            val markets = MarketUtils.getMarkets().filter { force || !timelines.containsKey(it) }.toIntArray()
            // Every market is already held, so no request is sent.
            if (markets.isEmpty()) {
                return@postDelayed
            }
            client?.requestTradeTime(markets, 0, object : Updatable<TradeTime> {
                override fun onUpdateDataList(dataList: MutableList<TradeTime>?, code: Int, message: String?) {
                    // Entries are overwritten per market, and markets missing from the reply keep
                    // their earlier sessions.
                    dataList?.forEach { timelines[it.marketId] = it }
                    LogUtils.DEBUG.d(TAG, "syncTimelines: ${dataList?.size ?: 0} markets")
                }

                // Only a log; the map is unchanged, so the next unforced sync asks again for the
                // markets still missing.
                override fun onUpdateError(code: Int, message: String?) {
                    LogUtils.DEBUG.e(TAG, "syncTimelines failed: $code $message")
                }
            })
        }, delayMillis.coerceAtLeast(0L))
    }

    /**
     * Fetches today's 1-minute candles of the symbols the gateway registers (LocatorImpl), from which
     * the other periods can be built.
     */
    fun syncTransformableV1KLines() {
        // A market whose id is not an integer is skipped together with all its items.
        LocatorImpl.getLocation().getUniformQuotationGatewayMarketList().forEach { market ->
            val marketId = market.market.toIntOrNull() ?: return@forEach
            market.items.forEach { item ->
                val key = "${market.market}_${item.code}"
                // One request per item; only onUpdateDataList is overridden, and only the first
                // set of each reply is stored.
                client?.requestCandleStick(SimpleStock(0, marketId, item.code),
                        QuoteClient.KlineParams(period = "min1"), QuoteClient.RangeType(),
                        object : Updatable<CandleStickSet> {
                            override fun onUpdateDataList(dataList: MutableList<CandleStickSet>?, code: Int, message: String?) {
                                dataList?.firstOrNull()?.let { transformableV1KLines[key] = it }
                            }
                        })
            }
        }
    }

    /**
     * Subscribes the quote pushes of [keys] ("market_code") and reports how it went. No keys is a
     * finished subscription of nothing.
     */
    fun pushNotice(keys: List<String>, listener: UpdateListener<PushNoticeReport>) {
        // onBegin fires first on every path, and each path below ends with onComplete.
        listener.onBegin()
        // "1_600000" gives market 1 and code "600000"; keys like "x_1" (non-numeric market) or "1"
        // (no '_', so code is "") are dropped.
        val params = keys.mapNotNull { key ->
            val market = key.substringBefore('_').toIntOrNull()
            val code = key.substringAfter('_', "")
            if (market == null || code.isEmpty()) null
            else QuoteClient.PushParams(market, code, listOf(QuoteClient.PushType.QUOTE))
        }
        // If no key parses, this reports success with an empty list even when there is no client.
        if (params.isEmpty()) {
            listener.onSuccess(PushNoticeReport(QuoteClient.PushType.QUOTE.type, true, emptyList()))
            listener.onComplete()
            return
        }
        // Local copy, so the null check and the call below use the same client even if connect
        // replaces it meanwhile.
        val quoteClient = client
        if (quoteClient == null) {
            listener.onFailure(-1, "not connected")
            listener.onComplete()
            return
        }
        quoteClient.requestAddingSubscriptionPush(params, object : Updatable<String> {
            override fun onUpdateDataList(dataList: MutableList<String>?, code: Int, message: String?) {
                // Reports the parsed keys rebuilt as marketId_code, not the server's dataList, so
                // "01_X" is reported as "1_X".
                listener.onSuccess(PushNoticeReport(QuoteClient.PushType.QUOTE.type, true,
                        params.map { "${it.marketId}_${it.code}" }))
                listener.onComplete()
            }

            override fun onUpdateEmptyList(message: String?) {
                // An empty reply counts as a successful subscription.
                onUpdateDataList(null, 0, message)
            }

            override fun onUpdateError(code: Int, message: String?) {
                // A null message is passed on as an empty string.
                listener.onFailure(code, message.orEmpty())
                listener.onComplete()
            }
        })
    }
}
