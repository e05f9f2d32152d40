/*
 * Fetches AI stock-strategy data from one server section by posting form parameters and parsing
 * the JSON "data" array into entity lists. Each public request method builds HttpContentParams,
 * posts to a URL from getUrl, and answers through a Kotlin callback from an anonymous
 * VolleyResponseListener. Every path ends in exactly one callback call: a parsed list with the
 * listener's code and message, an empty list with 2018 when parsing yields nothing, an empty list
 * with -102027 when parsing throws, or an empty list with the server error code. The three stock
 * requests also echo their request inputs back through the callback.
 */
package com.cyvivio.app.main.market.feature.presenter

import android.content.Context

import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.main.market.feature.entity.AiStrategyListStock
import com.cyvivio.app.main.market.feature.entity.AiStrategyStock
import com.cyvivio.app.main.market.feature.entity.AiStrategyType
import com.cyvivio.app.main.market.feature.entity.InvestmentOpportunity
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.user.model.AbstractModel
import com.dztech.http.HttpContentParams
import com.dztech.http.HttpUtils
import com.dztech.http.NameValuePair
import com.dztech.http.VolleyResponseListener
import net.valvarex.toolkit.JsonUtil

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no state of its own, so one instance can issue overlapping requests; the results come back
 * only through the callbacks passed in.
 */
class AiStrategyModel : AbstractModel() {

    fun requestInvestmentOpportunityList(
        context: Context,
        language: String,
        callback: (List<InvestmentOpportunity>, Int, String) -> Unit
    ) {
        val params = HttpContentParams()
        params.put("language", language)

        // On success, code and message are the listener's own values, not parameters of
        // onSuccessCode.
        HttpUtils.post(getUrl(GET_INVEST_CHANCE), params.get(), object : VolleyResponseListener() {
            override fun onSuccessCode(json: JSONObject?) {
                try {
                    // The !! turns a null response or a missing "data" array into an exception,
                    // which the catch below reports as -102027 rather than letting it escape the
                    // listener.
                    val array = json?.optJSONArray("data")!!
                    val list = JsonUtil.jsonToBeanList(array, InvestmentOpportunity::class.java)
                    if (list.isNotEmpty()) {
                        callback(list, code, message)
                    } else {
                        // An empty array still counts as a response, but callers see 2018 and the
                        // original message with ">>empty data" appended instead of the success
                        // code.
                        callback(emptyList(), 2018, "$message>>empty data")
                    }
                } catch (e: Exception) {
                    // The exception's text is appended after ">>", so the callback's message
                    // carries both the server message and the parse failure.
                    callback(emptyList(), -102027, "$message>>$e")
                }
            }

            override fun onErrorCode(code: Int, msg: String?) {
                // The force-offline check runs before the callback, so it has already happened by
                // the time the caller sees the error code; a null msg reaches the callback as "".
                handleForceOffline(context, code, msg)
                callback(emptyList(), code, msg ?: "")
            }
        })
    }

    /**
     * Parses the category tree by hand instead of with JsonUtil, because each category nests its
     * own "index" array of name/type pairs.
     */
    fun requestStrategyType(
        context: Context,
        language: String,
        callback: (List<AiStrategyType>, Int, String) -> Unit
    ) {
        val params = HttpContentParams()
        params.put("language", language)

        HttpUtils.post(getUrl(GET_INDEX_TYPE), params.get(), object : VolleyResponseListener() {
            override fun onSuccessCode(json: JSONObject?) {
                try {
                    val array = json?.optJSONArray("data")!!
                    val length = array.length()
                    val list = ArrayList<AiStrategyType>()
                    for (i in 0 until length) {
                        // A non-object element gives null here, and the optString call then
                        // throws, which fails the whole list with -102027 rather than skipping the
                        // element.
                        val item = array.optJSONObject(i)
                        val name = item.optString("name")
                        val indexArray = item.optJSONArray("index")
                        // A missing "index" array counts as length 0, so the category is still
                        // kept with no pairs.
                        val indexLength = indexArray?.length() ?: 0
                        val type = AiStrategyType(name)
                        if (indexLength > 0) {
                            for (j in 0 until indexLength) {
                                val indexItem = indexArray!!.optJSONObject(j)
                                val indexName = indexItem.optString("name")
                                val indexType = indexItem.optString("type")
                                // Relies on AiStrategyType creating a non-null list; if it were
                                // null, the !! would throw and the whole response would be
                                // reported as -102027. Example:
                                // [{"name":"A","index":[{"name":"x","type":"1"}]},{"name":"B"}]
                                // gives A holding ("x","1") and B holding nothing.
                                type.list!!.add(NameValuePair(indexName, indexType))
                            }
                            list.add(type)
                        } else {
                            list.add(type)
                        }
                    }

                    if (list.isNotEmpty()) {
                        callback(list, code, message)
                    } else {
                        callback(emptyList(), 2018, "$message>>empty data")
                    }
                } catch (e: Exception) {
                    callback(emptyList(), -102027, "$message>>$e")
                }
            }

            override fun onErrorCode(code: Int, msg: String?) {
                handleForceOffline(context, code, msg)
                callback(emptyList(), code, msg ?: "")
            }
        })
    }

    /**
     * The callback's String argument is the JSONArray text of indexTypes, for example listOf(1, 3)
     * gives "[1,3]", so the caller receives the same index types that were sent.
     */
    fun requestRecentlyStocks(
        context: Context,
        language: String,
        indexTypes: List<Int>,
        callback: (List<AiStrategyStock>, String, Int, String) -> Unit
    ) {
        val params = HttpContentParams()
        val indexTypeArray = getIndexTypeArray(indexTypes)
        params.put("language", language)
        params.put("indexType", indexTypeArray)

        HttpUtils.post(
            getUrl(GET_RECENTLY_STOCK),
            params.get(),
            object : VolleyResponseListener() {
                override fun onSuccessCode(json: JSONObject?) {
                    try {
                        // Unlike the first two methods, there is no !! here, so a missing array is
                        // handed to JsonUtil as null.
                        val array = json?.optJSONArray("data")
                        val list = JsonUtil.jsonToBeanList(array, AiStrategyStock::class.java)
                        if (list.isNotEmpty()) {
                            callback(list, "$indexTypeArray", code, message)
                        } else {
                            callback(emptyList(), "$indexTypeArray", 2018, "$message>>empty data")
                        }
                    } catch (e: Exception) {
                        callback(emptyList(), "$indexTypeArray", -102027, "$message>>$e")
                    }
                }

                override fun onErrorCode(code: Int, msg: String?) {
                    handleForceOffline(context, code, msg)
                    // Here a null server message falls back to "error parse", not to the empty
                    // string used by the first two methods.
                    callback(emptyList(), "$indexTypeArray", code, msg ?: "error parse")
                }
            })
    }

    /**
     * Like requestRecentlyStocks, but it also sends day and passes it back unchanged as the
     * callback's third argument on every path.
     */
    fun requestStocks(
        context: Context,
        language: String,
        indexTypes: List<Int>,
        day: String,
        callback: (List<AiStrategyListStock>, String, String, Int, String) -> Unit
    ) {
        val params = HttpContentParams()
        val indexTypeArray = getIndexTypeArray(indexTypes)
        params.put("language", language)
        params.put("indexType", indexTypeArray)
        params.put("day", day)

        HttpUtils.post(
            getUrl(GET_STOCK),
            params.get(),
            object : VolleyResponseListener() {
                override fun onSuccessCode(json: JSONObject?) {
                    try {
                        val array = json?.optJSONArray("data")
                        val list = JsonUtil.jsonToBeanList(array, AiStrategyListStock::class.java)
                        if (list.isNotEmpty()) {
                            callback(
                                list,
                                "$indexTypeArray",
                                day,
                                code,
                                message
                            )
                        } else {
                            callback(
                                emptyList(),
                                "$indexTypeArray",
                                day,
                                2018,
                                "$message>>empty data"
                            )
                        }
                    } catch (e: Exception) {
                        callback(emptyList(), "$indexTypeArray", day, -102027, "$message>>$e")
                    }
                }

                override fun onErrorCode(code: Int, msg: String?) {
                    handleForceOffline(context, code, msg)
                    callback(emptyList(), "$indexTypeArray", day, code, msg ?: "error parse")
                }
            })
    }

    /**
     * The callback's third argument is the stock key, not a day; it is computed once from marketId
     * and stockCode before the request, and every outcome reuses that same value.
     */
    fun requestGettingSign(
        context: Context,
        language: String,
        marketId: Int,
        stockCode: String,
        indexTypes: List<Int>,
        callback: (List<AiStrategyListStock>, String, String, Int, String) -> Unit
    ) {
        val params = HttpContentParams()
        val indexTypeArray = getIndexTypeArray(indexTypes)
        val key = Stocks.getKey(marketId, stockCode)
        params.put("language", language)
        // marketId is sent as a number, while the key above is sent nowhere; it only goes back to
        // the caller.
        params.put("marketId", marketId)
        params.put("stockCode", stockCode)
        params.put("indexType", indexTypeArray)

        HttpUtils.post(
            getUrl(GET_SIGN),
            params.get(),
            object : VolleyResponseListener() {
                override fun onSuccessCode(json: JSONObject?) {
                    try {
                        val array = json?.optJSONArray("data")
                        val list = JsonUtil.jsonToBeanList(array, AiStrategyListStock::class.java)
                        if (list.isNotEmpty()) {
                            callback(
                                list,
                                "$indexTypeArray",
                                key,
                                code,
                                message
                            )
                        } else {
                            callback(
                                emptyList(),
                                "$indexTypeArray",
                                key,
                                2018,
                                "$message>>empty data"
                            )
                        }
                    } catch (e: Exception) {
                        callback(emptyList(), "$indexTypeArray", key, -102027, "$message>>$e")
                    }
                }

                override fun onErrorCode(code: Int, msg: String?) {
                    handleForceOffline(context, code, msg)
                    callback(emptyList(), "$indexTypeArray", key, code, msg ?: "error parse")
                }
            })
    }

    /**
     * The URL joins the configured server path, the shared section path and the endpoint. For
     * example, GET_SIGN gives <server path>/choose_stock/intelligence/get_sign.
     */
    private fun getUrl(api: String) = APIConfig.getServerPath() + SERVER_PATH + api

    companion object {
        private const val SERVER_PATH = "/choose_stock/intelligence"
        const val GET_INVEST_CHANCE = "/get_invest_chance"
        const val GET_INDEX_TYPE = "/get_index_type"
        const val GET_RECENTLY_STOCK = "/get_recently_stock"
        const val GET_STOCK = "/get_stock"
        const val GET_SIGN = "/get_sign"

        /**
         * Keeps the order of the list and any duplicates, so listOf(2, 2, 5) becomes [2,2,5]; an
         * empty list gives [], which the requests still send as indexType.
         */
        fun getIndexTypeArray(list: List<Int>): JSONArray {
            val array = JSONArray()
            for (i in list) {
                array.put(i)
            }
            return array
        }
    }
}
