/*
 * Fetches quote factor data through a QuoteFactorService and turns the responses into entity
 * lists. The north-fund holding request rebuilds rows from a fields/values table, stamps each row
 * with a time taken from its trade day, stores the rows through the database DAO and returns a
 * copy. The limit-rise reason, limit-rise count, symbol category and symbol ranking requests all
 * pass their raw result to handleFactorResponse. That method parses only Gson LinkedTreeMap
 * results. When no service exists, each request works on "{}" or a null result instead of calling
 * out.
 */
package com.cyvivio.app.main.market.repository

import com.cyvivio.app.main.api.entity.FactorQuotation
import com.cyvivio.app.main.api.entity.LimitRiseCountFactor
import com.cyvivio.app.main.api.model.LimitRiseReasonFactor
import com.cyvivio.app.main.api.model.SymbolCategoryFactor
import com.cyvivio.app.main.market.entity.NorthFundHoldStockBean
import com.cyvivio.app.main.market.entity.NorthFundModelKDataEntity
import com.cyvivio.common.database.DataBaseManager
import com.cyvivio.common.database.entity.NorthFundHoldStockEntity
import com.cyvivio.common.remote.quote.QuoteFactorApi
import com.cyvivio.common.remote.quote.QuoteFactorService
import com.google.gson.JsonSyntaxException
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import dz.app.quote.DZUtils
import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.log.LogUtils
import org.json.JSONException
import org.json.JSONObject

class QuoteFactorRepository {

    /**
     * lazy caches whatever createQuoteFactorService returns, so if QuoteFactorApi.getInstance() is
     * null on first use, the service stays null for this repository's lifetime.
     */
    private val quoteFactorService by lazy { createQuoteFactorService() }
    private fun createQuoteFactorService(): QuoteFactorService? {
        return QuoteFactorApi.getInstance()?.let { QuoteFactorService(it) }
    }

    /**
     * 北向资金 个股权重图数据接口
     */
    suspend fun requestNorthFundHoldStock(
        simpleStock: SimpleStock,
        beginDate: String?,
        endDate: String?
    ): List<NorthFundHoldStockBean> {
        // 1、数据库
        val dao = DataBaseManager.northFundHoldStockDao
        val marketId = simpleStock.marketId
        val code = simpleStock.code ?: ""

        // 2、接口请求
        val readContent = quoteFactorService?.requestNorthFundHoldStock(simpleStock, beginDate!!, endDate!!)?.toString() ?: "{}"
        val rootJson = try {
            JSONObject(readContent)
        } catch (e: JSONException) {
            JSONObject()
        }
        val bodyJson = rootJson.optJSONObject("body")
        val fieldsJsonArray = bodyJson?.optJSONArray("fields")
        val fields = JsonUtil.jsonToBeanList(fieldsJsonArray, String::class.java)
        val datasJson = bodyJson?.optJSONArray("values")
        // The fields and values are handed to DZUtils.readContents together, and its string form
        // is read as a list of NorthFundHoldStockBean.
        val data = DZUtils.readContents(fields, datasJson).toString()

        val itemList: List<NorthFundHoldStockBean> =
            JsonUtil.jsonToBeanList(data, object : TypeToken<List<NorthFundHoldStockBean?>?>() {}.type)
        itemList.forEach {
            // A null tradeDay passes null to the parser rather than the text "null".
            it.tradeDayTimestamp = DateTimeUtils.getTime(it.tradeDay?.toString(), "yyyyMMdd") / 1000
        }
        // 返回时，重新复制一份
        val result = mutableListOf<NorthFundHoldStockBean>()
        result.clear()
        result.addAll(itemList)

        // 3、数据库 插入 数据
        if (dao != null) {
            // The stored entity holds the same bean objects as result, keyed by marketId and a
            // code that falls back to an empty string.
            val entity = NorthFundHoldStockEntity(marketId, code, itemList)
            dao.add(entity)
        }

        return result
    }

    /**
     * 沪港通模型 k 线数据
     */
    suspend fun requestNorthFundModelKData(
        simpleStock: SimpleStock,
        beginDate: String?,
        endDate: String?
    ): NorthFundModelKDataEntity? {
        val readContent = quoteFactorService?.requestNorthFundModelKData(simpleStock, beginDate!!, endDate!!)?.toString()
            ?: "{}"
        // Malformed root JSON and a body that Gson cannot map both yield null instead of throwing.
        return try {
            JsonUtil.jsonToBean(JSONObject(readContent).optString("body"), NorthFundModelKDataEntity::class.java)
        } catch (e: JsonSyntaxException) {
            // body 解析异常
            null
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * 个股关联的涨停题材
     */
    suspend fun requestSymbolLimitRiseReason(marketId: Int, code: String): List<LimitRiseReasonFactor> {
        val fields = arrayListOf(
            "exchange_id",
            "market",
            "code",
            "涨停原因2"
        )

        // The first argument is marketId divided by 1000 with integer division, so a marketId of
        // 1001 gives 1.
        val symbol = SimpleStock((marketId / 1000), marketId, code)
        val readContent = quoteFactorService?.requestSymbolRanking(fields, arrayListOf(symbol), null, null)
        return handleFactorResponse(readContent, LimitRiseReasonFactor::class.java)
    }

    /**
     * 当前最新某一天所有股票涨停数量,按日期从小到大排，股价不复权
     */
    @Throws(JSONException::class)
    suspend fun requestLimitRiseCount(
        markets: IntArray,
        fields: List<String>,
        dateInterval: Pair<Long, Long>
    ): List<LimitRiseCountFactor> {
        // With no service, readContent is null and the empty list below is returned without
        // calling handleFactorResponse.
        val readContent = quoteFactorService?.requestLimitRiseCount(
            markets,
            fields,
            dateInterval,
            "交易日",
            true
        )
        return if (readContent != null) {
            handleFactorResponse(readContent, LimitRiseCountFactor::class.java)
        } else {
            emptyList()
        }
    }

    /**
     * 个股关联的陆股通，融资融券
     */
    suspend fun requestSymbolCategory(marketId: Int, code: String): List<SymbolCategoryFactor> {
        val fields = arrayListOf(
            "exchange_id",
            "market",
            "code",
            "可融资融券",
            "陆股通"
        )

        val symbol = SimpleStock((marketId / 1000), marketId, code)
        // This call sets filterNew to false explicitly, while requestSymbolLimitRiseReason leaves
        // it to the service's default.
        val readContent = quoteFactorService?.requestSymbolRanking(fields, arrayListOf(symbol), null, null, filterNew = false)
        return handleFactorResponse(readContent, SymbolCategoryFactor::class.java)
    }

    /**
     * 个股因子排行
     */
    suspend fun requestSymbolRanking(
        fields: List<String>,
        stocks: List<SimpleStock>,
        sortField: String?,
        sortParams: QuoteClient.SortParams?,
        filterST: Boolean = true,
        filterNew: Boolean = true
    ): List<FactorQuotation> {
        val readContent =
            quoteFactorService?.requestSymbolRanking(fields, stocks, sortField, sortParams, filterST, filterNew)
        return handleFactorResponse(readContent, FactorQuotation::class.java)
    }

    private fun <T> handleFactorResponse(result: Any?, beanClz: Class<T>): List<T> {
        val resp = object : FactorResp<T>(beanClz) {}
        // A null result or any type other than LinkedTreeMap gives an empty list.
        if (result is LinkedTreeMap<*, *>) {
            when (val bodyJson = result["body"]) {
                is LinkedTreeMap<*, *> -> {
                    // body 的类型有可能是 LinkedTreeMap
                    resp.parseBody(JSONObject(bodyJson))
                }
                else -> {
                    // A body of another type is turned to text and parsed by checkJson, and a
                    // missing body passes null to parseBody.
                    val jsonObj = bodyJson?.let { checkJson(it.toString()) }
                    resp.parseBody(jsonObj)
                }
            }
            return resp.dataList
        }
        return emptyList()
    }

    private fun checkJson(bodyJsonStr: String): JSONObject {
        try {
            return JSONObject(bodyJsonStr)
        } catch (e: Exception) {
            // Any parse failure is logged and an empty JSONObject is returned, so callers get no
            // exception from here.
            LogUtils.DEBUG.e("QuoteFactorRepository", "解析body json 异常，原因是：$e", e)
        }
        return JSONObject()
    }
}
