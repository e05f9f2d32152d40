/*
 * Sends the broker-tracking queries to the server and passes each outcome back, either to the
 * BrokerTrackingContract listener given at construction or to a lambda from the caller. Each
 * request is built the same way: createParams adds the orgCode, the method adds its own fields,
 * and post sends the JSON body to serverPath plus an endpoint path from the companion. Success
 * bodies are parsed into entity lists through JsonUtil, and empty or unparseable data is reported
 * as a failure with code 2018. Two requests start a follow-up request: symbol ranks get names from
 * QuotationPresenter, and a broker calculation can get a change percentage computed from K-line
 * data.
 */
package com.cyvivio.app.main.market.feature.presenter

import android.content.Context

import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.main.market.feature.entity.BtBroker
import com.cyvivio.app.main.market.feature.entity.BtBrokerRank
import com.cyvivio.app.main.market.feature.entity.BtBuySellCount
import com.cyvivio.app.main.market.feature.entity.BtQueryStock
import com.cyvivio.app.main.market.feature.entity.BtSeatRank
import com.cyvivio.app.main.market.feature.entity.BtSymbolBrokerCalc
import com.cyvivio.app.main.market.feature.entity.BtSymbolRank
import com.cyvivio.app.main.market.quotation.QuotationPresenter
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.market.quotation.entity.KlineDataSet
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.util.TransferUtils
import com.dztech.http.HttpContentParams2
import com.dztech.http.HttpOtherParams
import com.dztech.http.HttpRetryPolicy
import com.dztech.http.HttpUtils
import com.dztech.http.ResponseListener
import com.dztech.http.VolleyResponseListener
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.JsonUtil

import net.valvarex.quote.chart.layer.CandleLine
import net.valvarex.toolkit.listener.IUpdatable
import net.valvarex.toolkit.listener.UpdatableAdapter

import org.json.JSONObject

/**
 * The listener may be null. The listener-based methods then still send their request but deliver
 * nothing, while the rank methods return before sending because they read rankParams from the
 * listener.
 */
class BrokerTrackingPresenter(val mListener: BrokerTrackingContract?) {
    fun requestGettingSymbolCount(brokerId: Int, dayCount: Int) {
        // The key joins the request inputs with "|" and is passed back unchanged with every
        // outcome, e.g. brokerId 12 and dayCount 5 give "12|5".
        val checkKey = "$brokerId|$dayCount"
        val requestUrl = serverPath + GET_SYMBOL_COUNT
        val params = createParams()
        params.put("brokerId", brokerId)
        params.put("dayCount", dayCount)
        val jsonParams: String = params.build()
        post(requestUrl, jsonParams, object : VolleyResponseListener() {
            override fun onSuccessCode(reader: JSONObject?) {
                // optInt yields 0 when "count" is absent or not numeric, so a body without it
                // still reports success with a count of 0.
                if (reader != null) {
                    val count = reader.optInt("count")
                    mListener?.onSymbolCountReceived(count, checkKey, 0, message)
                } else {
                    mListener?.onSymbolCountReceived(0, checkKey, 2018, message)
                }
            }

            override fun onErrorCode(errCode: Int, errMessage: String?) {
                mListener?.onSymbolCountReceived(0, checkKey, 2018, message)
            }
        })
    }

    fun requestGettingSymbolRank(context: Context, brokerId: Int) {
        // The ordering, paging and day-window fields all come from the listener. With no listener
        // or no rankParams the method returns without sending anything and without calling back.
        val rankParams = mListener?.rankParams ?: return
        // rankParams is embedded through its string form, so two requests share a key only if
        // their rankParams render the same string.
        val checkKey = "$brokerId|$rankParams"
        val requestUrl = serverPath + GET_SYMBOL_RANK
        val params = createParams()
        params.put("brokerId", brokerId)
        params.put("orderKey", rankParams.orderKey)
        params.put("ascend", rankParams.ascend)
        params.put("beginPos", rankParams.beginPos)
        params.put("count", rankParams.count)
        params.put("dayCount", rankParams.dayCount)
        val jsonParams: String = params.build()
        post(requestUrl, jsonParams, object : VolleyResponseListener() {
            override fun onSuccessCode(json: JSONObject?) {
                try {
                    // A null body and a missing "data" array both throw here and end in the catch,
                    // which reports an empty list with code 2018.
                    val array = json!!.optJSONArray("data")!!
                    val list = JsonUtil.jsonToBeanList(array, BtSymbolRank::class.java)
                    // An empty array is turned into an exception so that it takes the same failure
                    // path as unparseable data, instead of being delivered as a successful empty
                    // list.
                    if (list.isEmpty()) {
                        throw RuntimeException("list is empty")
                    }
                    // The ranks are delivered first with the third argument false, before names
                    // are filled in. The same list object is then changed in place and delivered
                    // again with true, so one successful request can produce two notifications.
                    mListener?.onSymbolRankReceived(list, checkKey, false, 0, message)
                    // If this call throws, the catch below sends a failure notification after the
                    // success notification has already gone out.
                    requestSymbolDetailList(context, list, checkKey, message)
                } catch (e: Exception) {
                    mListener?.onSymbolRankReceived(listOf(), checkKey, false, 2018, message)
                }
            }

            override fun onErrorCode(errCode: Int, errMessage: String?) {
                mListener?.onSymbolRankReceived(listOf(), checkKey, false, errCode, message)
            }
        })
    }

    /**
     * Looks up the display data for every ranked symbol and writes each resolved name into its
     * bean in place. It then notifies the listener again with the same checkKey and message as the
     * first delivery.
     */
    private fun requestSymbolDetailList(context: Context, list: List<BtSymbolRank>, checkKey: String?, message: String) {
        val requestList: MutableList<SimpleStock> = ArrayList()
        for (bean in list) {
            requestList.add(SimpleStock(bean.getMarket(), bean.getCode()))
        }
        val presenter = QuotationPresenter()
        // Only onUpdateDataList is overridden here, so any other outcome of the detail request is
        // left to UpdatableAdapter's defaults and sends no second notification from this code.
        presenter.requestSymbolDetail(requestList, object : UpdatableAdapter<Symbol>() {
            override fun onUpdateDataList(dataList: List<Symbol>?, errCode: Int, errMessage: String?) {
                // The returned symbols are put in a map so each bean can be found by Stocks.getKey
                // on its market and code. A bean whose key is absent keeps its current name.
                val map = TransferUtils.transferListToMap(dataList)
                for (bean in list) {
                    val key = Stocks.getKey(bean.getMarket(), bean.getCode())
                    val symbol = map[key]
                    if (symbol != null) {
                        val name = TransferUtils.transferName(context, symbol as Symbol)
                        bean.setName(name)
                    }
                }
                // The errCode and errMessage of the detail response are not examined, so this
                // second notification reports 0 whatever they held.
                mListener?.onSymbolRankReceived(list, checkKey, true, 0, message)
            }
        })
    }

    /**
     * needKline only decides whether a K-line request follows, and it is passed on to every
     * callback. The calculation request itself is the same either way.
     */
    fun requestGettingSymbolBrokerCalc(brokerId: Int, market: Int, code: String, dayCount: Int, needKline: Boolean = false) {
        val checkKey = "$brokerId|$market|$code|$dayCount"
        val requestUrl = serverPath + GET_SYMBOL_BROKER_CALC
        val params = createParams()
        params.put("brokerId", brokerId)
        params.put("market", market)
        params.put("code", code)
        params.put("dayCount", dayCount)
        val jsonParams: String = params.build()
        post(requestUrl, jsonParams, object : VolleyResponseListener() {
            override fun onSuccessCode(json: JSONObject?) {
                try {

                    // The whole body is mapped onto a single bean and wrapped in a one-element
                    // list, unlike the endpoints that return a "data" array.
                    val bean = JsonUtil.jsonToBean(json.toString(), BtSymbolBrokerCalc::class.java)
                    val list = mutableListOf<BtSymbolBrokerCalc>().apply {
                        add(bean)
                    }
                    // This first delivery happens before any change percentage is computed, so
                    // with needKline the receiver may get the same bean a second time after the
                    // K-line data arrives.
                    mListener?.onSymbolBrokerCalcReceived(list, checkKey, 0, message,needKline)

                    //如果需要计算涨跌幅，则请求K线数据
                    if (needKline){
                        // One more candle than dayCount is requested, e.g. dayCount 5 asks for 6.
                        // The lambda runs later, outside the surrounding try, so exceptions thrown
                        // in it do not reach the catch below.
                        requestKlineList(market, code, dayCount, dayCount + 1) { klineList, _, _, _ ->
                            if (klineList.size >= 2) {
                                val startClose = klineList[0].closePrice
                                val lastClose = klineList[klineList.size - 1].closePrice
                                // A zero close at either end leaves changePct unchanged and sends
                                // no second notification. For example, closes of 10.0 then 11.0
                                // give (11 − 10) / 10 × 100 = 10.
                                if (lastClose != 0f && startClose != 0f) {
                                    //涨跌幅 = (最后收盘价 - 起始收盘价) / 起始收盘价 * 100
                                    bean.changePct = (lastClose - startClose) / startClose * 100
                                    mListener?.onSymbolBrokerCalcReceived(list, checkKey, 0, message,needKline)
                                }
                            } else {
                                bean.changePct = null
                            }
                        }
                    }

                } catch (e: Exception) {
                    // Only failures raised before the K-line request is issued land here.
                    mListener?.onSymbolBrokerCalcReceived(listOf(), checkKey, 2018, message,needKline)
                }
            }

            override fun onErrorCode(errCode: Int, errMessage: String?) {
                mListener?.onSymbolBrokerCalcReceived(listOf(), checkKey, errCode, errMessage,needKline)
            }
        })
    }

    /**
     * Sends an empty content string, which goes through the same path as a search.
     */
    fun requestGettingBroker(language: String?) {
        requestGettingBroker("", language)
    }

    fun requestGettingBroker(content: String, language: String?) {
        val requestUrl = serverPath + GET_BROKER
        val params = createParams()
        params.put("content", content)
        // A null language falls back to "zh-Hant".
        params.put("language", language ?: "zh-Hant")
        val jsonParams: String = params.build()
        post(requestUrl, jsonParams, object : VolleyResponseListener() {
            override fun onSuccessCode(reader: JSONObject?) {
                try {
                    val array = reader!!.optJSONArray("data")!!
                    val list = JsonUtil.jsonToBeanList(array, BtBroker::class.java)
                    if (list.isEmpty()) {
                        throw RuntimeException("list is empty")
                    }
                    mListener?.onBrokerReceived(list, 0, message)
                } catch (e: Exception) {
                    mListener?.onBrokerReceived(listOf(), 2018, message)
                }
            }

            override fun onErrorCode(errCode: Int, errMessage: String?) {
                mListener?.onBrokerReceived(listOf(), errCode, message)
            }
        })
    }


    fun requestGettingBrokerRank(market: Int, code: String) {
        // Returns early in the same way as the symbol-rank request. This request also sends
        // rankParams.language.
        val rankParams = mListener?.rankParams ?: return
        val checkKey = "$market|$code|$rankParams"
        val requestUrl = serverPath + GET_BROKER_RANK
        val params = createParams()
        params.put("market", market)
        params.put("code", code)
        params.put("orderKey", rankParams.orderKey)
        params.put("ascend", rankParams.ascend)
        params.put("beginPos", rankParams.beginPos)
        params.put("count", rankParams.count)
        params.put("dayCount", rankParams.dayCount)
        params.put("language", rankParams.language)
        val jsonParams: String = params.build()
        post(requestUrl, jsonParams, object : VolleyResponseListener() {
            override fun onSuccessCode(json: JSONObject?) {
                try {
                    val array = json!!.optJSONArray("data")!!
                    val list = JsonUtil.jsonToBeanList(array, BtBrokerRank::class.java)
                    if (list.isEmpty()) {
                        throw RuntimeException("list is empty")
                    }
                    mListener?.onBrokerRankReceived(list, checkKey, 0, message)
                } catch (e: Exception) {
                    mListener?.onBrokerRankReceived(listOf(), checkKey, 2018, message)
                }
            }

            override fun onErrorCode(errCode: Int, errMessage: String?) {
                mListener?.onBrokerRankReceived(listOf(), checkKey, errCode, message)
            }
        })
    }

    fun requestGettingBrokerCount(market: Int, code: String, dayCount: Int) {
        val checkKey = "$market|$code|$dayCount"
        val requestUrl = serverPath + GET_BROKER_COUNT
        val params = createParams()
        params.put("market", market)
        params.put("code", code)
        params.put("dayCount", dayCount)
        val jsonParams: String = params.build()
        post(requestUrl, jsonParams, object : VolleyResponseListener() {
            override fun onSuccessCode(reader: JSONObject?) {
                try {
                    // A null body throws on the !! and is reported as count 0 with code 2018. A
                    // body that lacks "count" reports 0 with code 0.
                    val count = reader!!.optInt("count")
                    mListener?.onBrokerCountReceived(count, checkKey, 0, message)
                } catch (e: Exception) {
                    mListener?.onBrokerCountReceived(0, checkKey, 2018, message)
                }
            }

            override fun onErrorCode(errCode: Int, errMessage: String?) {
                mListener?.onBrokerCountReceived(0, checkKey, errCode, errMessage)
            }
        })
    }

    /**
     * No checkKey is built. The raw input string is passed back with every outcome instead, and
     * language is sent as given, without the default that requestGettingBroker applies.
     */
    fun requestGettingQueryStock(input: String, language: String?) {
        val requestUrl = serverPath + QUERY_STOCK
        val params = createParams()
        params.put("code", input)
        params.put("language", language)
        val jsonParams: String = params.build()
        post(requestUrl, jsonParams, object : VolleyResponseListener() {
            override fun onSuccessCode(reader: JSONObject?) {
                try {
                    // There is no !! here, so a missing "data" array goes to
                    // JsonUtil.jsonToBeanList as null instead of failing at this point.
                    val array = reader!!.optJSONArray("data")
                    val list = JsonUtil.jsonToBeanList(array, BtQueryStock::class.java)
                    if (list.isEmpty()) {
                        throw RuntimeException("list is empty")
                    }
                    mListener?.onQueryStockReceived(list, input, 0, message)
                } catch (e: Exception) {
                    mListener?.onQueryStockReceived(listOf(), input, 2018, message)
                }
            }

            override fun onErrorCode(errCode: Int, errMessage: String?) {
                mListener?.onQueryStockReceived(listOf(), input, errCode, errMessage)
            }
        })
    }

    fun requestGettingSeatRank(brokerId: Int, market: Int, code: String) {
        // Needs both a listener and rankParams, or nothing is sent. The key combines the broker,
        // the symbol and the string form of rankParams.
        val rankParams = mListener?.rankParams ?: return
        val checkKey = "$brokerId|$market|$code|$rankParams"
        val requestUrl = serverPath + GET_SEAT_RANK
        val params = createParams()
        params.put("brokerId", brokerId)
        params.put("market", market)
        params.put("code", code)
        params.put("orderKey", rankParams.orderKey)
        params.put("ascend", rankParams.ascend)
        params.put("beginPos", rankParams.beginPos)
        params.put("count", rankParams.count)
        params.put("dayCount", rankParams.dayCount)
        params.put("language", rankParams.language)
        val jsonParams: String = params.build()
        post(requestUrl, jsonParams, object : VolleyResponseListener() {
            override fun onSuccessCode(reader: JSONObject?) {
                try {
                    val array = reader!!.optJSONArray("data")!!
                    val list = JsonUtil.jsonToBeanList(array, BtSeatRank::class.java)
                    if (list.isEmpty()) {
                        throw RuntimeException("list is empty")
                    }
                    mListener?.onSeatRankReceived(list, checkKey, 0, message)
                } catch (e: Exception) {
                    mListener?.onSeatRankReceived(listOf(), checkKey, 2018, message)
                }
            }

            override fun onErrorCode(errCode: Int, errMessage: String?) {
                mListener?.onSeatRankReceived(listOf(), checkKey, errCode, message)
            }
        })
    }

    /**
     * Results go to the caller's lambda instead of mListener, so this request delivers even when
     * the presenter was built with a null listener.
     */
    fun requestGettingBuySellCount(brokerId: Int, market: Int, code: String,dayCount: Int, result: (List<BtBuySellCount>, checkKey: String, errCode: Int, errMessage: String?) -> Unit
    ) {
        val checkKey = "$brokerId|$market|$code|$dayCount"
        val requestUrl = serverPath + GET_BUY_SELL_COUNT
        val params = createParams()
        params.put("brokerId", brokerId)
        params.put("market", market)
        params.put("code", code)
        params.put("dayCount", dayCount)
        val jsonParams = params.build()
        post(requestUrl, jsonParams, object : VolleyResponseListener() {
            override fun onSuccessCode(reader: JSONObject?) {
                try {
                    val array = reader!!.optJSONArray("data")
                    val list = JsonUtil.jsonToBeanList(array, BtBuySellCount::class.java)
                    if (list.isEmpty()) {
                        throw RuntimeException("list is empty")
                    }
                    result(list, checkKey, 0, message)
                } catch (e: Exception) {
                    result(listOf(), checkKey, 2018, message)
                }
            }

            override fun onErrorCode(errCode: Int, errMessage: String?) {
                result(listOf(), checkKey, errCode, errMessage)
            }
        })
    }

    /**
     * Each request body starts with the organisation code from APIConfig, read again on every
     * call, before the method adds its own fields.
     */
    private fun createParams(): HttpContentParams2 {
        val params = HttpContentParams2()
        params.put("orgCode", APIConfig.getOrgCode())
        return params
    }

    //请求K线列表
    fun requestKlineList(
        market: Int, code: String, dayCount: Int, count: Int,
        callback: (list: List<CandleLine.CandleLineBean>, key: String, code: Int, msg: String) -> Unit
    ) {
        // The key leaves out count, so two calls that differ only in count share a key.
        val key = "$market|$code|$dayCount"
        // The current time is taken on each call and passed as endTime.
        val endTime = DateTimeUtils.getCurrentTimeString()
        // A new QuotationPresenter is created for every call, as in requestSymbolDetailList.
        QuotationPresenter().requestKlineData(SimpleStock(market,code), count, 0, 10, endTime,object :
            IUpdatable<KlineDataSet> {
            // Every failure path gives the callback an empty list, which is why
            // requestGettingSymbolBrokerCalc only has to check the list size. An empty response
            // uses the fixed code 2018.
            override fun onUpdateEmptyList(ErrMessage: String?) {
                callback(arrayListOf(), key, 2018, ErrMessage ?: "list is empty")
            }

            override fun onUpdateError(ErrCode: Int, ErrMessage: String?) {
                callback(arrayListOf(), key, ErrCode, ErrMessage ?: "response err")
            }

            override fun onUpdateDataList(
                dataList: MutableList<KlineDataSet>?,
                ErrCode: Int,
                ErrMessage: String?
            ) {
                try {
                    // Only the first data set is used. A null or empty dataList throws here and
                    // ends in the catch with code 2018.
                    val set = dataList!![0]
                    if (set.klines == null || set.klines.isEmpty()) {
                        throw RuntimeException("no result")
                    }
                    // On success the response's own ErrCode is passed on, and a null message
                    // becomes "Success".
                    callback(set.klines, key, ErrCode, ErrMessage ?: "Success")
                } catch (e: Exception) {
                    callback(arrayListOf(), key, 2018, ErrMessage ?: "no result")
                }
            }
        })
    }

    /**
     * All requests share the same Accept header and the single HttpOtherParams built in the
     * companion.
     */
    private fun post(url: String, jsonParams: String, listener: ResponseListener) {
        HttpUtils.post(url, jsonParams, HEADER, HTTP_OTHER_PARAMS, listener)
    }

    /**
     * Read from APIConfig on every access, so a changed server path applies to the next request
     * that is built.
     */
    private val serverPath: String
        get() = APIConfig.getServerPath()

    companion object {
        // Assigned in the init block below and shared by every request from every instance.
        val HTTP_OTHER_PARAMS: HttpOtherParams
        val HEADER: Map<String, String> = mapOf("Accept" to "application/json")

        private const val BROKER_QUOTE = "/broker_quote"
        private const val BROKER_CALC = "/broker_calc"

        const val QUERY_STOCK = "/stock/query_stock"
        // Each endpoint path is appended to serverPath, e.g. GET_BROKER becomes serverPath +
        // "/broker_quote/get_broker".
        const val GET_BROKER = "$BROKER_QUOTE/get_broker"
        const val GET_SEAT_RANK = "$BROKER_CALC/get_seat_rank"
        const val GET_BUY_SELL_COUNT = "$BROKER_CALC/get_symbol_broker_buy_sell_count"
        const val GET_BROKER_COUNT = "$BROKER_CALC/get_broker_count"
        const val GET_BROKER_RANK = "$BROKER_CALC/get_broker_rank"

        const val GET_SYMBOL_COUNT = "$BROKER_CALC/get_symbol_count"
        const val GET_SYMBOL_RANK = "$BROKER_CALC/get_symbol_rank"
        const val GET_SYMBOL_BROKER_CALC = "$BROKER_CALC/get_symbol_broker_calc"

        init {
            HTTP_OTHER_PARAMS = HttpOtherParams(HttpRetryPolicy(30 * 1000, 0, 0f))
        }
    }
}
