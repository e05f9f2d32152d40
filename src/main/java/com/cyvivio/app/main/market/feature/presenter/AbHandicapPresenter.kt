/*
 * Sends AB handicap and abnormal fund requests over one websocket, observes that socket, and
 * passes the parsed replies to two optional view callbacks. RequestUtils builds each request and
 * doSend sends it. Replies come back through update, which picks a parsing handler by ReqType.
 * Quotes and K-lines come from QuotationPresenter instead, and their results and failures go to
 * iABHandicap. Chart replies are cached by date, stock code and day count, and K-line sets by
 * stock, type, day count and date, so a caller first gets any cached value and then the fresh
 * reply. Calling quitSafely closes the socket without a retry.
 */
package com.cyvivio.app.main.market.feature.presenter

import android.content.Context
import android.util.Pair
import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.feature.entity.AbHandicapData
import com.cyvivio.app.main.market.feature.entity.AbVolumePriceData
import com.cyvivio.app.main.market.feature.entity.AbnormalFundData
import com.cyvivio.app.main.market.quotation.MarketUtils
import com.cyvivio.app.main.market.quotation.QuotationPresenter
import com.cyvivio.app.main.market.quotation.RequestUtils
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.market.quotation.entity.KlineDataSet
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.optional.entity.NewOptionalGroup
import com.cyvivio.app.main.optional.presenter.NewOptionalPresenter
import com.cyvivio.app.main.optional.presenter.SimpleNewOptionalContract
import com.cyvivio.common.SubscribeUtils
import com.dztech.http.JSONObjectWebSocketManager
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.ListUtils
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.ThreadUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Observable
import java.util.Observer
import net.valvarex.toolkit.listener.IUpdatable
import net.valvarex.toolkit.listener.KeyMark
import net.valvarex.toolkit.listener.UpdatableAdapter
import org.json.JSONObject

class AbHandicapPresenter : Observer {

    //<editor-fold desc="输入及回调">
    var iABHandicap: AbHandicapContract.IABHandicap? = null
    /**
     * Both callbacks are nullable and every delivery uses a safe call, so replies that arrive
     * while no view is attached are dropped.
     */
    var iAbnormalFund: AbHandicapContract.IAbnormalFund? = null
    //</editor-fold>

    private var isDestroy: Boolean = false
    /**
     * Date string, from getDateString, of the last chart reply that was cached. Cached chart data
     * counts as valid only while this equals today's date string.
     */
    private var mDataCacheDay: String? = null
    private val mQuotePresenter: QuotationPresenter = QuotationPresenter()
    /**
     * Chart data keyed as "date_stockCode_days" by getKey. For date string D, code C and 5 days
     * the key is "D_C_5".
     */
    private val mDataCache: LinkedHashMap<String, AbHandicapData> = LinkedHashMap()
    /**
     * K-line sets keyed as stock key, kline type, days and date joined by underscores.
     * requestKlineBy and getKlineCacheData must build this key the same way.
     */
    val mKlineCache: LinkedHashMap<String, KlineDataSet> = LinkedHashMap()

    /**
     * Holds the date, stock code and day count of the latest chart request, so that
     * handleAbHandicapData knows which cache key a reply belongs to.
     */
    private val mKeyObject: Key = Key()
    private val abHandicapWebSocketManager = AbHandicapWebSocketManager("abHandicap")

    /**
     * The presenter is registered as an observer before connect is called, so the OPEN state event
     * reaches update and can trigger onOpen.
     */
    init {
        abHandicapWebSocketManager.addObserver(this)
        abHandicapWebSocketManager.connect()
    }

    fun quitSafely() {
        isDestroy = true
        abHandicapWebSocketManager.disconnectWithoutRetry()
    }

    /**
     * Empties both caches. mDataCacheDay keeps its value, but with the map empty every lookup
     * misses until new replies are cached.
     */
    fun clean() {
        mKlineCache.clear()
        mDataCache.clear()
    }

    //<editor-fold desc="行情部分">
    fun requestQuotationInThread(context: Context, stock: BaseStock) {
        doing { requestQuotation(context, stock) }
    }

    /**
     * Sends a fresh chart request each time. When cached data for today already exists, it is
     * delivered first through onChartDataCacheReceived, so the view can draw before the reply
     * arrives.
     */
    fun requestVolumeListByDaysInThread(marketId: Int, stockCode: String, days: Int) {
        val dateString = getDateString()
        val key = getKey(days, stockCode, dateString)
        val data = mDataCache[key]

        // The request fields go into mKeyObject before sending. The reply handler reads them back
        // to build the cache key, so only the latest request's parameters are remembered.
        mKeyObject.date = dateString
        mKeyObject.stockCode = stockCode
        mKeyObject.days = days

        if (data != null && dateString == mDataCacheDay) {
            iABHandicap?.onChartDataCacheReceived(data, days)
        }

        // Once the day changes, every cached entry belongs to an earlier date, so the whole map is
        // dropped and not just the current key.
        if (mDataCacheDay != dateString && !mDataCache.isEmpty()) {
            LogUtils.DEBUG.e("AB盘缓存的日期[$mDataCacheDay]与当前的日期[$dateString]不匹配，需要清空缓存重新请求")
            mDataCache.clear()
        }

        doing {
            val abHandicapRequest = RequestUtils.getAbHandicapRequest(marketId, stockCode, days)
            doSend(abHandicapRequest)
        }
    }

    /**
     * Wraps the stock as a SimpleStock and asks QuotationPresenter for its symbol data. The
     * callback always passes a BaseStock to the view: the first symbol copied in on data, or an
     * empty BaseStock on empty or error replies.
     */
    private fun requestQuotation(context: Context, stock: BaseStock) {
        val stock1 = SimpleStock(stock.marketId, stock.code)
        val o = object : IUpdatable<Symbol> {
            override fun onUpdateDataList(list: MutableList<Symbol>?, code: Int, msg: String) {
                val stock = BaseStock()
                val symbol: Symbol? = if (list != null) list[0] else null
                stock.copyOnly(symbol)
                // The symbol's high and low go into buyPrice0 and sellPrice0, or NaN when there is
                // no symbol.
                stock.buyPrice0 = symbol?.high ?: Double.NaN
                stock.sellPrice0 = symbol?.low ?: Double.NaN
                iABHandicap?.onBaseStockReceived(stock)
            }

            override fun onUpdateEmptyList(msg: String) {
                iABHandicap?.onBaseStockReceived(BaseStock())
            }

            override fun onUpdateError(code: Int, msg: String) {
                iABHandicap?.onBaseStockReceived(BaseStock())
            }

        }
        // SubscribeUtils.needQuote picks the path: a quotation request with a one-element list, or
        // a detail request for the single stock. Both paths report to the same callback.
        if (SubscribeUtils.needQuote(context, stock1.marketId)) {
            val list = ArrayList<SimpleStock>()
            list.add(stock1)
            mQuotePresenter.requestSymbolQuotation(list, o)
        } else {
            mQuotePresenter.requestSymbolDetail(stock1, o)
        }

    }

    /**
     * Pattern "yyyy-M-d" leaves month and day without leading zeros. This string takes part in
     * every chart and K-line cache key, so changing the pattern invalidates existing keys.
     */
    private fun getDateString(): String {
        val sdf = SimpleDateFormat("yyyy-M-d", Locale.getDefault())
        return sdf.format(Date())
    }

    /**
     * Must produce the same format as Key.getKey, or replies stored through mKeyObject are never
     * found by lookups made here.
     */
    private fun getKey(days: Int, stockCode: String, date: String): String {
        return date + "_" + stockCode + "_" + days
    }
    //</editor-fold>

    //<editor-fold desc="发起请求">
    fun requestAbnormalFundListInThread(
        context: Context,
        marketId: Int,
        pageStart: Int = 0,
        pageSize: Int = 20,
        type: Int,
        sortType: Int,
        listCode: List<Pair<Int, String>>?
    ) {
        // A marketId of -1 means the request covers every stock in the optional groups, and the
        // listCode argument is ignored. Other market ids pass listCode through unchanged.
        doing {
            if (marketId == -1) {
                val allStocks = NewOptionalPresenter.helper.getAllStocks()
                // When no optional stocks are loaded yet, the groups are queried first and the
                // request is built and sent from onQueryGroup, after the stocks are available.
                if (allStocks.isEmpty()) {
                    NewOptionalPresenter(object : SimpleNewOptionalContract() {
                        override fun onQueryGroup(
                            list: MutableList<NewOptionalGroup>,
                            code: Int,
                            message: String
                        ) {
                            val allStocks = NewOptionalPresenter.helper.getAllStocks()
                            val list1 = getListCode(allStocks)
                            val abnormalFundListRequest = RequestUtils.getAbnormalFundListRequest(
                                marketId,
                                pageStart,
                                pageSize,
                                type,
                                sortType,
                                list1
                            )
                            doSend(abnormalFundListRequest)
                        }
                    }).queryGroup(context)
                } else {
                    val abnormalFundListRequest =
                        RequestUtils.getAbnormalFundListRequest(
                            marketId,
                            pageStart,
                            pageSize,
                            type,
                            sortType,
                            getListCode(allStocks)
                        )
                    doSend(abnormalFundListRequest)
                }
            } else {
                val abnormalFundListRequest =
                    RequestUtils.getAbnormalFundListRequest(
                        marketId,
                        pageStart,
                        pageSize,
                        type,
                        sortType,
                        listCode
                    )
                doSend(abnormalFundListRequest)
            }
        }

    }

    /**
     * Turns stocks into (marketId, code) pairs in the same order, for example a stock with market
     * 7700 and code C gives Pair(7700, C).
     */
    fun getListCode(list: List<SimpleStock>) =
        mutableListOf<Pair<Int, String>>().apply {
            list.forEach {
                add(Pair(it.marketId, it.code))
            }
        }

    /**
     * Sending is fire-and-forget. The result callback only logs whether the socket accepted the
     * request (code 0) and nothing is retried. Replies arrive later through update.
     */
    fun doSend(req: String) {
        abHandicapWebSocketManager.sendRequest(req) { _, code, msg ->

            if (code == 0) {
                LogUtils.DEBUG.d("AbHandicap", "请求发送成功\n${req}\n${msg}")
            } else {
                LogUtils.DEBUG.d("AbHandicap", "请求发送失败\n${req}\n${msg}")
            }
        }
    }

    /**
     * Delivers any K-line set cached for today at once, then always requests fresh data with a new
     * QuotationPresenter. A non-null fresh set is passed to the view and then replaces the cached
     * entry.
     */
    fun requestKlineBy(
        stock: SimpleStock,
        klineType: Int,
        days: Int,
        beginTime: String,
        endTime: String
    ) {
        val key = stock.getKey() + "_" + klineType + "_" + days + "_" + getDateString()
        val set = mKlineCache[key]
        LogUtils.DEBUG.d("AB盘", "K线数据key=$key")
        if (set != null) {
            iABHandicap?.onKlineDataCacheReceived(set, klineType, days)
        }
        doing {
            QuotationPresenter().requestKlineData(
                stock,
                100,
                1,
                klineType,
                0,
                beginTime,
                endTime,
                object : IUpdatable<KlineDataSet> {
                    override fun onUpdateDataList(
                        list: MutableList<KlineDataSet>?,
                        code: Int,
                        msg: String
                    ) {
                        // Only the first set in the reply is used. An empty reply goes to
                        // onUpdateEmptyList and is reported as error code 2018.
                        val set: KlineDataSet? = list?.get(0)
                        if (set != null) {
                            iABHandicap?.onKlineDataReceived(set, klineType, days)
                            mKlineCache[key] = set
                        }
                        LogUtils.DEBUG.d("AB盘", "拿到了K线数据$set")
                    }

                    override fun onUpdateEmptyList(msg: String) {
                        iABHandicap?.onKlineDataErrorReceived(2018, msg)
                    }

                    override fun onUpdateError(code: Int, msg: String) {
                        iABHandicap?.onKlineDataErrorReceived(code, msg)
                    }
                })
        }
    }
    //</editor-fold>

    private fun doing(runnable: Runnable) {
        ThreadUtils.requestSync(runnable)
    }


    //<editor-fold desc="数据">
    fun getBeginEndTime(code: String, days: Int): Array<String> {
        val data = mDataCache[getKey(days, code, getDateString())]
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        if (data != null && !data.volumeList.isNullOrEmpty()) {

            // Sorting a copy by time ascending puts the earliest point first, and the cached list
            // keeps its order.
            val finalList = ArrayList<AbVolumePriceData>()
            finalList.addAll(data.volumeList!!)
            finalList.sortWith(Comparator { d, d1 ->
                d.time.compareTo(d1.time)
            })

            // MarketUtils.getTimeZone() is multiplied out to milliseconds, so a value of 8
            // subtracts 28,800,000 ms from the current time to get the end time.
            val tz = MarketUtils.getTimeZone() * 60 * 60 * 1000
            val time: Long = DateTimeUtils.getCurrentTime() - tz
            val end = sdf.format(Date(time))
            // Point times are in seconds and are multiplied by 1000 for Date. An earliest time of
            // 0 means there is no usable start, so the value DateTimeUtils.getZeroTime gives for
            // the shifted current time is used instead.
            val begin = finalList[0].time * 1000
            if (begin != 0L) {
                val begin = sdf.format(Date(begin))
                return arrayOf(begin, end)
            } else {
                val zeroTime = DateTimeUtils.getZeroTime(time)
                val begin = sdf.format(Date(zeroTime))
                return arrayOf(begin, end)
            }
        }
        return arrayOf("", "")
    }

    /**
     * True only when an entry for today's key exists and the cache's recorded day is today.
     */
    fun hasCacheData(days: Int, stockCode: String): Boolean {
        val dateString = getDateString()
        val key = getKey(days, stockCode, getDateString())
        val data = mDataCache[key] != null
        return data && dateString == mDataCacheDay
    }

    fun getKlineCacheData(stockKey: String, klineType: Int, days: Int): KlineDataSet? {
        val date = getDateString()
        val key = stockKey + "_" + klineType + "_" + days + "_" + date
        return mKlineCache[key]
    }
    //</editor-fold>

    //<editor-fold desc="回调">
    /**
     * 接收到信息后回调, 处理信息
     * @param o [JSONObjectWebSocketManager]
     * @param response 回调数据, 此处为JsonObject对象
     */
    override fun update(o: Observable?, response: Any?) {
        // Once the connection is open the page asks again for what it shows (its first requests
        // went out before).
        if (response == JSONObjectWebSocketManager.WSCState.OPEN) {
            iABHandicap?.onOpen()
        }
        // Connection state events and other non-JSONObject values stop here. Only JSON replies are
        // parsed, after status, Msg, ReqType and ReqID are read with the org.json opt defaults (0
        // or empty string when a key is missing).
        if (response != null && response is JSONObject) {

            val status = response.optInt("status")
            val msg = response.optString("Msg")
            val reqType = response.optInt("ReqType")
            val reqId = response.optInt("ReqID")
            // Handling runs inside ThreadUtils.doSync. ReqType 1254 goes to the chart handler,
            // 1255 to the abnormal fund handler, and any other type is ignored.
            ThreadUtils.doSync {
                when (reqType) {
                    1254 -> {
                        handleAbHandicapData(response, status, msg, reqType, reqId)
                    }
                    1255 -> {
                        handleAbnormalFundData(response, status, msg, reqType)
                    }
                }
            }

        }
    }

    private fun handleAbHandicapData(
        response: JSONObject,
        code: Int,
        message: String,
        reqType: Int,
        reqID: Int
    ) {
        when (reqType) {
            1254 -> {
                val array = response.optJSONArray("Data")
                val data = AbHandicapData()
                // The ReqID of a chart reply is used as its day count. It is stored in data.days
                // and compared with mKeyObject.days below.
                data.days = reqID
                if (array != null) {
                    val list = mutableListOf<AbVolumePriceData>()
                    val length = array.length()
                    for (i in 0 until length) {
                        val item = array.optJSONObject(i)
                        list.add(
                            AbVolumePriceData(
                                time = item.optLong("time"),
                                price = item.optDouble("price"),
                                buy = item.optLong("buy"),
                                sell = item.optLong("sell"),
                                buysell = item.optLong("buysell"),
                                unmateched = item.optLong("unmateched")
                            )
                        )
                    }
                    data.volumeList = list
                }
                // A reply whose ReqID differs from the last requested day count is still delivered
                // but not cached, because mKeyObject's key would describe another request. For
                // example, replies for 5 and then 10 days after a request for 10 days: only the
                // 10-day reply is stored.
                if (code == 0) {
                    if (mKeyObject.days == reqID) {
                        mDataCacheDay = mKeyObject.date
                        mDataCache[mKeyObject.getKey()] = data
                    }
                    iABHandicap?.onChartDataReceived(data)
                    // A missing Data array leaves volumeList unset by this method. The view then
                    // receives an empty list, not null.
                    iABHandicap?.onVolumeListReceived(data.volumeList ?: emptyList(), reqID)
                } else {
                    iABHandicap?.onChartDataErrorReceived(2018, message)
                }
            }
        }
    }

    /**
     * A non-zero status ends with onUpdateError. Otherwise a non-empty Data array is parsed into
     * fund items, which go to the view, while a name lookup is started for them.
     */
    private fun handleAbnormalFundData(
        response: JSONObject,
        code: Int,
        message: String,
        reqType: Int
    ) {
        when (reqType) {
            1255 -> {
                if (code != 0) {
                    iAbnormalFund?.onUpdateError(code, message)
                    return
                }
                val array = response.optJSONArray("Data")
                if (array != null) {
                    val list = mutableListOf<AbnormalFundData>()
                    val list1 = mutableListOf<SimpleStock>()
                    val length = array.length()
                    for (i in 0 until length) {
                        val item = array.optJSONObject(i)
                        val data = jsonToBean(item)
                        list.add(data)
                        list1.add(SimpleStock(data.market,data.code))
                    }
                    if (list.isNotEmpty()) {
                        // The list handed to the view is the same list the name lookup later fills
                        // in, so onUpdateStockNames only needs to tell the view to redraw.
                        requestQuotation(list1, list)
                        iAbnormalFund?.onUpdateDataList(list,0,message)
                    } else {
                        iAbnormalFund?.onUpdateEmptyList(message)
                    }
                } else {
                    iAbnormalFund?.onUpdateEmptyList(message)
                }

            }
        }
    }

    /**
     * 请求行情数据, 更新股票名称
     */
    private fun requestQuotation(list: List<SimpleStock>, fundList: MutableList<AbnormalFundData>) {
        // Looks up each fund item by Stocks.getKey(market, code) in the map that ListUtils.toMap
        // builds from the symbols, and copies name, twName and commodityCode from each match.
        // Failed or empty replies leave the items unchanged and send no callback.
        mQuotePresenter.requestSymbolDetail(list, false,object : UpdatableAdapter<Symbol>() {
            override fun onUpdateDataList(list: MutableList<Symbol>?, code: Int, msg: String) {
                if (!list.isNullOrEmpty() && code == 0) {
                    val map = ListUtils.toMap(list)
                    fundList.forEach {
                        val o = map[Stocks.getKey(it.market, it.code)]
                        if (o is Symbol) {
                            val symbol = o
                            it.name = symbol.name
                            it.twname=symbol.twName
                            it.commoditycode=symbol.commodityCode
                        }
                    }

                    iAbnormalFund?.onUpdateStockNames()
                }
            }
        })
    }
    //</editor-fold>

    //<editor-fold desc="功能工具方法">
    private fun jsonToBean(itemObj: JSONObject): AbnormalFundData {
        // Parsed items always get id 0.
        val id = 0L

        // Missing fields fall back to the org.json opt defaults: an empty string for code, 0 for
        // ints and longs, and NaN for doubles.
        val code = itemObj.optString("code")
        val market = itemObj.optInt("market")
        val price = itemObj.optDouble("price")
        val rise = itemObj.optDouble("rise")
        val buyVol = itemObj.optLong("buyVol")
        val sellVol = itemObj.optLong("sellVol")
        val buyRate = itemObj.optDouble("buyRate")
        val sellRate = itemObj.optDouble("sellRate")
        val captical = itemObj.optDouble("captical")
        return AbnormalFundData(
            id, code, market = market, price = price, rise = rise,
            buyVol = buyVol, sellVol = sellVol, buyRate = buyRate, sellRate = sellRate, captical = captical
        )
    }

    /**
     * Maps a request type to a market id, for example 3 gives 2007 and -1 stays -1, which
     * requestAbnormalFundListInThread treats as all optional stocks. Any unlisted type gives 0.
     */
    fun getMarketBy(requestType: Int): Int {

        var market = 0
        when (requestType) {
            -1 -> {
                market = -1
            }
            1 -> {
                market = 7700
            }
            2 -> {
                market = 2002
            }
            3 -> {
                market = 2007
            }
            4 -> {
                market = 2015
            }
            5 -> {
                market = 2010
            }

        }
        return market
    }

    //</editor-fold>
    class AbHandicapWebSocketManager(name: String) :
        JSONObjectWebSocketManager(
            name,
            APIConfig.getBigOrderServerWebSocketPath()
        ) {
        /**
         * Tells the base manager which reply keys hold the status and message, matching the
         * "status" and "Msg" keys that update reads.
         */
        override fun getStatusMessageKeys(): Array<String> {
            return arrayOf("status", "Msg")
        }

        /**
         * Doubles the parent's payload length, truncated to an Int: a parent value of 1000 becomes
         * 2000.
         */
        override fun getPayloadLength(): Int {
            return (super.getPayloadLength() * 2F).toInt()
        }
    }

    /**
     * Mutable key object: its fields are overwritten on each chart request, and getKey joins them
     * in the same order as the presenter's getKey.
     */
    class Key : KeyMark {

        var days: Int = 0

        var date: String = ""
        var stockCode: String = ""
        override fun getKey(): String {
            return date + "_" + stockCode + "_" + days
        }
    }
}
