/*
 * Keeps a WebSocket session for a stock-picking strategy service and turns its replies into quoted
 * stock lists for an ISjStrategyListener. Construction connects at once, and each OPEN event loads
 * a fixed catalogue of ten strategy titles into titleList before handing it to the listener.
 * Callers then send strategy requests with requestSjAiStrategyStockList. Each reply with ReqType
 * 1207 is parsed into SjStrategyData rows, which requestStrategyStockList fills with name, price
 * and change data from QuotationPresenter, retrying once before it delivers. Requests only go out
 * while the socket is connected; otherwise the code just reconnects.
 */
package com.cyvivio.app.main.market.feature.presenter

import android.content.Context
import android.text.TextUtils
import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.main.market.chart.utils.IndexMathTool
import com.cyvivio.app.main.market.feature.FeatureUtils
import com.cyvivio.app.main.market.feature.entity.SjStrategyData
import com.cyvivio.app.main.market.quotation.QuotationPresenter
import com.cyvivio.app.main.market.quotation.RequestUtils
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.market.quotation.entity.BSTitle
import com.cyvivio.app.main.market.quotation.entity.MarketInfo
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.util.TransferUtils
import com.cyvivio.common.BUtils
import com.dztech.http.JSONObjectWebSocketManager
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.ThreadUtils
import net.valvarex.toolkit.listener.IUpdatable
import org.json.JSONArray
import org.json.JSONObject

/**
 * The listener is nullable, and every callback is skipped while it is null.
 */
class SjStrategyPresenter constructor(var listener: ISjStrategyListener?) {
    /**
     * Socket manager tied to the big-order server WebSocket path, with the label passed as its
     * name.
     */
    class WsStrategyPresenter : JSONObjectWebSocketManager("智能选股", APIConfig.getBigOrderServerWebSocketPath())

    /**
     * Assigned once in init, which is why the request path can use !! on it.
     */
    private var mWsPresenter: WsStrategyPresenter? = null
    /**
     * Ordered strategy titles; the position lookups getBSTitle and getTypeItems index into it, so
     * positions stay consistent only between reloads.
     */
    val titleList: MutableList<BSTitle> = ArrayList()
    private val titleSparseArray: HashMap<Long, BSTitle> = HashMap()
    private var retryGettingQuoteCount: Int = 0

    /**
     * Titles are not loaded here but on the OPEN event, so the listener gets them only after the
     * socket connects.
     */
    init {
        mWsPresenter = WsStrategyPresenter().apply {
            // The observer receives either a WSCState value or a parsed JSONObject reply.
            addObserver { _, data -> onWsEvent(data) }
            connect()
        }
    }

    private fun onWsEvent(data: Any?) {
        when (data) {
            JSONObjectWebSocketManager.WSCState.OPEN -> {
                LogUtils.DEBUG.i("世基选股池", ">>open()")
                requestTitleList(true)
            }
            JSONObjectWebSocketManager.WSCState.CLOSE -> {
                LogUtils.DEBUG.i("世基选股池", ">>close()")
            }
            is JSONObject -> {
                // optInt gives 0 for a missing key, so a reply without Status is treated as
                // success.
                val reqType: Int = data.optInt("ReqType")
                val status: Int = data.optInt("Status")
                val msg: String? = data.optString("Msg")
                // Only strategy-result replies (1207) are handled, and every other reply type is
                // dropped silently.
                if (reqType != 1207) return

                LogUtils.DEBUG.i("世基选股池", "data>>$data")
                try {
                    val dataObj: JSONObject? = data.optJSONObject("Data")
                    val array: JSONArray? = dataObj?.optJSONArray("Body")
                    // Type and Time fall back to 0 when Data is absent, and the listener receives
                    // them unchanged.
                    val type: Long = dataObj?.optLong("Type") ?: 0
                    val time: Long = dataObj?.optLong("Time") ?: 0
                    val list: MutableList<SjStrategyData> = ArrayList()
                    val count: Int = array?.length() ?: 0
                    // Each Body entry becomes one row. A non-object entry yields market -1, and a
                    // missing HitPrice yields NaN from optDouble.
                    for (i in 0 until count) {
                        val item: JSONObject? = array?.optJSONObject(i)
                        val market: Int = item?.optInt("Market") ?: -1
                        val code: String = item?.optString("Code") ?: ""
                        val hitTime: String? = item?.optString("HitTime")
                        val hitPrice: Double = item?.optDouble("HitPrice") ?: Double.NaN
                        val date: Long =
                            DateTimeUtils.getDate(hitTime.orEmpty(),
                                    "yyyy-MM-dd HH:mm:ss")
                        list.add(SjStrategyData(market = market, code = code,
                                updateTime = hitTime.orEmpty(), updatePrice = hitPrice,
                                updateDate = date))
                    }
                    retryGettingQuoteCount = 0
                    // Rows and status 0 lead to quote enrichment, and no rows with status 0 lead
                    // to onUpdateEmptyList. Any nonzero status goes to onUpdateError even when
                    // rows were parsed, so status 3 with five rows still reports an error.
                    if (list.isNotEmpty() && status == 0)
                        requestStrategyStockList(list, type, time, msg, retryGettingQuoteCount)
                    else if (list.isEmpty() && status == 0)
                        listener?.onUpdateEmptyList(type, time, msg)
                    else listener?.onUpdateError(type, time, status, msg)
                } catch (e: Exception) {
                    // A parse failure reports type and time as 0 but keeps the reply's status and
                    // message.
                    listener?.onUpdateError(0, 0, status, msg)
                }
            }
        }
    }

    /**
     * Runs the load through ThreadUtils.requestSync, and needUpdateList is only forwarded to
     * listener.setTitleList.
     */
    fun requestTitleList(needUpdateList: Boolean) {
        ThreadUtils.requestSync {
            loadTitleList(needUpdateList)
        }
    }

    private fun loadTitleList(needUpdateList: Boolean) {
        try {
            val titles: List<BSTitle> = getTitles()
            for (title in titles) {
                titleSparseArray[title.newType] = title
            }
            // The list is replaced as a whole, and because getTitles returns its cache, each
            // reload holds the same ten titles.
            titleList.clear()
            titleList.addAll(titles)
            titleSparseArray.clear()

            //重新加载序列列表
            listener?.setTitleList(titleList, needUpdateList)
        } catch (e: Exception) {
            // Failures are only logged under TAG, and setTitleList is not called.
            LogUtils.DEBUG.e(TAG, e.message)
        }
    }

    fun requestSjAiStrategyStockList(type: Long, timeSecond: Long) {
        ThreadUtils.requestSync {
            sendAiStrategyRequest(type, timeSecond)
        }
    }

    /**
     * timeSecond is divided by 1000 before it is sent, so 5000 becomes 5.
     */
    private fun sendAiStrategyRequest(type: Long, timeSecond: Long) {
        LogUtils.DEBUG.d("世基选股池", "mWsPresenter=${mWsPresenter!!.isConnected}")
        if (mWsPresenter!!.isConnected) {
            val req: String = RequestUtils.getAiStrategyRequest(type, timeSecond / 1000)
            mWsPresenter!!.sendRequest(req)
            LogUtils.DEBUG.d("世基选股池", "req=$req")
        } else {
            // A request made while disconnected is not queued. The OPEN that follows a reconnect
            // only reloads titles, so the caller must send the request again.
            mWsPresenter!!.reconnect()
        }
    }

    fun isServerReady(): Boolean {
        return mWsPresenter?.isConnected ?: false
    }

    /**
     * Closes the socket without the manager's retry, so no later OPEN event reloads the titles.
     */
    fun disconnect() {
        mWsPresenter?.disconnectWithoutRetry()
    }

    /**
     * 加载世基策略选股中的股票名称、市场行情
     */
    fun requestStrategyStockList(list: MutableList<SjStrategyData>,
                                 type: Long, timeSecond: Long,
                                 message: String?,
                                 retryCount: Int? = 0) {
        // One SimpleStock per row, in row order, for the batch quote request.
        val stocks: MutableList<SimpleStock> = ArrayList(list.size)
        for (d in list)
            stocks.add(SimpleStock(d.market, d.code))
        // Each call uses a fresh QuotationPresenter, and the callbacks below mutate the rows in
        // list in place.
        QuotationPresenter().requestSymbolDetail(stocks, true, object : IUpdatable<Symbol> {
            override fun onUpdateDataList(data: List<Symbol>, code: Int, msg: String?) {
                val dataMap = TransferUtils.transferListToMap(data)
                for (d in list) {
                    // Quotes are matched by Stocks.getKey(market, code), and rows without a
                    // matching symbol keep their fields unset.
                    val obj: Any? = dataMap[Stocks.getKey(d.market, d.code)]
                    if (obj != null) {
                        val symbol = obj as Symbol
                        d.name = symbol.name
                        d.price = symbol.price
                        d.lastClose = symbol.getRealLastClose(BUtils.getApp() as Context)
                        // Change percent is computed from the current price and the adjusted
                        // previous close.
                        d.riseRate = QuoteUtils.getChangePercent(d.price, d.lastClose)
                    }
                }
                // Delivered with success true and code 0, even if only some rows were matched.
                listener?.onUpdateDataList(list, true, type, timeSecond, 0, message)
            }

            override fun onUpdateEmptyList(msg: String?) {
                // The first attempt (retryCount 0) retries once with 1. If that also comes back
                // empty, the rows go out unquoted with success false.
                if (retryCount != null && retryCount == 0) {
                    requestStrategyStockList(list, type, timeSecond, message, retryCount + 1)
                } else {
                    listener?.onUpdateDataList(list, false, type, timeSecond, 0, message)
                }
            }

            override fun onUpdateError(code: Int, msg: String?) {
                // Same single retry as the empty case: 0 retries, and 1 or null delivers the
                // unquoted rows with success false.
                if (retryCount != null && retryCount == 0) {
                    requestStrategyStockList(list, type, timeSecond, message, retryCount + 1)
                } else {
                    listener?.onUpdateDataList(list, false, type, timeSecond, 0, message)
                }
            }
        })
    }

    /**
     * Returns the index of the first non-empty entry equal to text, or -1. A null or empty array,
     * or an empty or null text, always gives -1.
     */
    fun findItem(items: Array<String?>?, text: String?): Int {
        if (items != null && items.isNotEmpty()) {
            for (i in items.indices) {
                val l: String? = items[i]
                if (!TextUtils.isEmpty(l) && TextUtils.equals(l, text)) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Out-of-range positions give null instead of throwing.
     */
    fun getBSTitle(position: Int): BSTitle? {
        if (position < 0 || position >= titleList.size) return null
        return titleList[position]
    }

    /**
     * Names follow titleList order, so an index from findItem on this array can be passed straight
     * to getBSTitle.
     */
    fun getTypeItems(): Array<String?> {
        val arr: Array<String?> = arrayOfNulls(titleList.size)
        for (i in arr.indices) {
            arr[i] = titleList[i].name
        }
        return arr
    }

    fun isTitleListEmpty(): Boolean = titleList.size == 0

    /**
     * The callback runs only when data is non-null, so on failure the caller hears nothing.
     */
    fun getMarketInfo(c: Context, marketId: Int, result: (MarketInfo) -> Unit) {
        QuotationPresenter().requestMarketInfo(c, marketId) { data, code, msg ->
            if (data != null)
                result.invoke(data)
        }
    }

    companion object {
        val TAG = "世基智能选股"

        /**
         * Filled on the first getTitles call, shared by all presenters and never cleared.
         */
        private val TITLES: MutableList<BSTitle> = ArrayList()
        fun getTitles(): List<BSTitle> {
            if (TITLES.isEmpty()) {
                // The four lists are parallel by index. For example, entry 3 is 机构拉抬 with type 1L
                // shl 31, index SKILL_DXCP and sub-index 机构拉抬.
                val names: Array<String> = arrayOf("一箭三雕", "短线精选", "超跌反弹", "机构拉抬", "洗盘结束", "游击涨停", "逆势强龙", "热门强龙", "强势调整", "机构优选")
                val types: LongArray = longArrayOf(8589959176, 536870912, 524288,
                        1L shl 31, 1L shl 8, 1L shl 9, 1L shl 10,
                        1L shl 37, 1L shl 17, 1L shl 30)
                val indexIds: MutableList<List<String>> = arrayListOf(
                        arrayListOf(IndexMathTool.SKILL_DXCP),
                        arrayListOf(IndexMathTool.SKILL_DXCP),
                        arrayListOf(IndexMathTool.SKILL_DXCP),
                        arrayListOf(IndexMathTool.SKILL_DXCP),
                        arrayListOf(IndexMathTool.SKILL_DXCP),
                        arrayListOf(IndexMathTool.SKILL_DXCP),
                        arrayListOf(IndexMathTool.SKILL_DXCP),
                        arrayListOf(IndexMathTool.SKILL_DXCP),
                        arrayListOf(IndexMathTool.SKILL_DXCP),
                        arrayListOf(IndexMathTool.SKILL_DXCP))
                val subIds: MutableList<List<String>> = arrayListOf(
                        arrayListOf("操盘提醒", "庄家抬轿"),
                        arrayListOf("操盘提醒", "庄家抬轿"),
                        arrayListOf("超跌反弹"),
                        arrayListOf("机构拉抬"),
                        arrayListOf("洗盘结束"),
                        arrayListOf("游击涨停"),
                        arrayListOf("逆势强龙"),
                        arrayListOf("VOL"),
                        arrayListOf("三线狙底", "红黄共振"),
                        arrayListOf("VOL"))

                // Fixed count of 10, so every parallel list must keep at least ten entries.
                for (i in 0 until 10)
                    TITLES.add(BSTitle(names[i], types[i], indexIds[i], subIds[i]))
            }
            return TITLES
        }

        /**
         * Linear search over the catalogue, with an empty BSTitle as the result for an unknown
         * type.
         */
        fun find(newType: Long): BSTitle {
            for (title in getTitles())
                if (title.newType == newType) return title
            return BSTitle()
        }

        /**
         * Only types 629136 and 629137 build real titles: the first takes its indexes from
         * FeatureUtils by indexType, the second from getSkills. Every other type returns an empty
         * BSTitle.
         */
        fun newType(name: String, type: Long, indexType: Int): BSTitle {
            return when (type) {
                629136L ->
                    BSTitle(name, type, arrayListOf(FeatureUtils.getIndexIdBy(indexType)),
                            FeatureUtils.getSubSkills(indexType))
                // getSkills adds a second list only for indexType 1–7, 9, 10 or 11; other types
                // get no sub-chart indexes.
                629137L -> {
                    val skills = getSkills(type, indexType)
                    // get(0) is always present here because getSkills adds the main index first
                    // for 629137.
                    BSTitle(name, type, skills.get(0), skills.getOrElse(1) { ArrayList() })
                }
                else -> BSTitle()
            }
        }

        /**
         * Returns an empty list for any type other than 629137.
         */
        private fun getSkills(type: Long, indexType: Int): List<List<String>> {
            val skills = ArrayList<List<String>>(2)
            when (type) {
                629137L -> {
                    skills.add(arrayListOf(IndexMathTool.SKILL_DXCP))
                    when (indexType) {
                        1, 2, 3, 9, 10 -> skills.add(arrayListOf("操盘提醒", "庄家抬轿"))
                        4 -> skills.add(arrayListOf("三线狙底", "红黄共振"))
                        5 -> skills.add(arrayListOf("红黄共振", "趋势跟踪"))
                        6, 7 -> skills.add(arrayListOf("VOL", "MACD"))
                        11 -> skills.add(arrayListOf("VOL"))
                        else -> {}
                    }
                }
            }
            return skills
        }

        /**
         * Kotlin's infix shl binds tighter than ==, so each branch compares with the shifted
         * value; for example, 1L shl 31 is 2147483648. Four bit values share ltqd, and unknown
         * types give an empty string.
         */
        fun getFunCodeByType(indexType: Long): String {
            return when {
                indexType == 8589959176L -> "yjsd"
                indexType == 536870912L -> "dtxg"
                indexType == 524288L -> "tsxg-cdft"
                indexType == 1L shl 31 -> "xgc-tsxg-jglt2"
                indexType == 1L shl 10 -> "tsxg-nsql"
                indexType == 1L shl 8 -> "tsxg-xpjs"
                indexType == 1L shl 9 -> "tsxg-yjzt"
                indexType == 1L shl 17 -> "qstz"
                indexType == 1L shl 37 -> "rmql"
                indexType == 1L shl 51 || indexType == 1L shl 45 ||
                        indexType == 1L shl 46 || indexType == 1L shl 47 -> "ltqd"
                indexType == 1L shl 30 -> "xgc-jgyx"
                indexType == 1L shl 41 -> "lteb"
                indexType == 1L shl 42 -> "ltjy"
                indexType == 1L shl 44 -> "ltqs"
                indexType == 1L shl 43 -> "ltzs"
                else -> ""
            }
        }
    }
}
