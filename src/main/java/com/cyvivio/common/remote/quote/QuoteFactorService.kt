/*
 * Wraps QuoteFactorApi with suspend methods that build JSON request bodies from stock, date and
 * sort arguments. Each method assembles its JSONObject first and then passes the network call to
 * handleRequest. handleRequest logs the call and returns null on failure. Results are passed
 * through untyped as Any?.
 */
package com.cyvivio.common.remote.quote

import com.google.gson.JsonIOException

import java.io.IOException
import java.net.MalformedURLException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException

import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.toolkit.log.LogUtils

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

/**
 * 行情因子服务
 */
class QuoteFactorService(private val apiService: QuoteFactorApi) {

    /**
     * 北向-个股持股数据
     */
    suspend fun requestNorthFundHoldStock(simpleStock: SimpleStock, beginDate: String, endDate: String): Any? {
        val requestBodyJson = JSONObject()
        val fields = JSONArray()
        fields.put("交易日")
        fields.put("北向_持仓量")
        fields.put("北向_持仓占比")
        requestBodyJson
                .put("exchange_id", simpleStock.exchangeId)
                .put("code", simpleStock.code)
                .put("fields", fields)
                .put("begin_date", beginDate.toLong())
                .put("end_date", endDate.toLong())

        return handleRequest("查询陆股通个股的持股数据") {
            val requestBody = requestBodyJson.toString().toRequestBody()
            apiService.requestNorthFundHoldStock(requestBody)
        }
    }

    /**
     * 北向-个股的北向选股模型
     */
    suspend fun requestNorthFundModelKData(simpleStock: SimpleStock, beginDate: String, endDate: String): Any? {
        val requestBodyJson = JSONObject()
        requestBodyJson
                .put("exchange_id", simpleStock.exchangeId)
                .put("code", simpleStock.code)
                .put("begin_date", beginDate.toLong())
                .put("end_date", endDate.toLong())

        return handleRequest("查询个股的北向选股模型") {
            val requestBody = requestBodyJson.toString().toRequestBody()
            apiService.requestNorthFundModelKData(requestBody)
        }
    }

    /**
     * 因子库-连板高度
     */
    @Throws(JSONException::class)
    suspend fun requestLimitRiseCount(markets: IntArray, fields: List<String>, dateInterval: Pair<Long, Long>, sortField: String, desc: Boolean): Any? {
        val requestBodyJson = JSONObject()
        val marketsArr = JSONArray()
        val fieldsArr = JSONArray()
        val sortFieldJson = JSONObject()
        val sortFieldsArr = JSONArray()
        // The order of markets and fields is kept in the JSON arrays.
        markets.forEach {
            marketsArr.put(it)
        }
        fields.forEach {
            fieldsArr.put(it)
        }
        sortFieldJson.put("field", sortField)
        sortFieldJson.put("desc", desc)
        // sort_field is sent as an array holding a single object, {field, desc}.
        sortFieldsArr.put(sortFieldJson)
        requestBodyJson.put("markets",marketsArr)
        requestBodyJson.put("fields", fieldsArr)
        requestBodyJson.put("sort_field", sortFieldsArr)
        requestBodyJson.put("start_date", dateInterval.first)
        requestBodyJson.put("end_date", dateInterval.second)

        return handleRequest("请求因子库连板高度") {
            val requestBody = requestBodyJson.toString().toRequestBody()
            apiService.requestLimitRiseCount(requestBody)
        }
    }

    /**
     * 通过指定商品列表请求行情数据，可带排序
     */
    suspend fun requestSymbolRanking(fields: List<String>?,
                                     stocks: List<SimpleStock>,
                                     sortField: String?,
                                     sortParams: QuoteClient.SortParams?,
                                     filterST: Boolean = true,
                                     filterNew: Boolean = true,
                                     ): Any? {
        val requestBodyJson = JSONObject()
        val symbols = JSONArray()
        val sortFields = JSONArray()
        val sortFieldJson = JSONObject()
        val fieldsArr = JSONArray()
        stocks.forEach {
            val symbol = JSONObject()
            // A negative exchangeId falls back to marketId / 1000 using integer division. For
            // example, marketId 1001 gives eid 1.
            symbol.put("eid", if (it.exchangeId < 0) it.marketId / 1000 else it.exchangeId)
            symbol.put("c", it.code)
            symbols.put(symbol)
        }
        // With null fields, an empty "fields" array is sent.
        fields?.forEach {
            fieldsArr.put(it)
        }
        // The sort object is added to sort_field only when sortParams is non-null. A sortField
        // without sortParams is dropped, and sortParams without sortField sends an object holding
        // only "desc".
        if (sortField != null) {
            sortFieldJson.put("field", sortField)
        }
        if (sortParams != null) {
            sortFieldJson.put("desc", sortParams.desc)
            sortFields.put(sortFieldJson)
        }
        requestBodyJson
                .put("symbols", symbols)
                .put("sort_field", sortFields)
                .put("begin", sortParams?.begin ?: 0)
                .put("count", sortParams?.count ?: stocks.size)
                .put("fields", fieldsArr)
                .put("filter_st", filterST)
                .put("filter_new", filterNew)

        return handleRequest("通过指定商品列表请求行情数据，可带排序") {
            val requestBody = requestBodyJson.toString().toRequestBody()
            apiService.requestStockRealTime(requestBody)
        }
    }

    /**
     * Every exception is logged and turned into null, except coroutine cancellation
     * (java.util.concurrent.CancellationException), which is logged and rethrown. Callers cannot
     * tell a failure from a null response.
     */
    private suspend fun <T> handleRequest(tag: String = "", action: suspend () -> T?): T? {
        return try {
            LogUtils.DEBUG.d("QuoteFactorService", "请求接口 $tag")
            action()
        }catch (te: TimeoutException) {
            te.printStackTrace()
            null
        }catch (me: MalformedURLException) {
            me.printStackTrace()
            null
        }catch (ie: JsonIOException) {
            ie.printStackTrace()
            null
        }catch (io: IOException) {
            io.printStackTrace()
            null
        }catch (ce: CancellationException) {
            ce.printStackTrace()
            throw ce
        }catch (he: HttpException) {
            he.printStackTrace()
            null
        }catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * This member extension takes precedence over OkHttp's no-argument String.toRequestBody, so
     * the calls in this class send the body as application/json. The inner call still resolves to
     * OkHttp's overload because it passes a media type.
     */
    private fun String.toRequestBody(): RequestBody {
        return this.toRequestBody("application/json".toMediaTypeOrNull())
    }

}
