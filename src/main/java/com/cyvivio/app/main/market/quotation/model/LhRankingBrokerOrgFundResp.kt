/*
 * Turns a wrapped response into a list of LhRankingBrokerOrgFund items. parseBody reads the
 * market, code and a Datas table from Body, where the first row holds field names and later rows
 * hold values. Each value row is zipped with the names, and only rows with Days equal to 1 are
 * filled through read().
 */
package com.cyvivio.app.main.market.quotation.model

import com.cyvivio.app.main.market.quotation.LhRankingBrokerOrgFund
import net.valvarex.toolkit.log.LogUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * 类描述：解析 席位资金和机构资金
 */
class LhRankingBrokerOrgFundResp {
    var marketId = 0
    var code = ""

    // 数据
    val dataList = mutableListOf<LhRankingBrokerOrgFund>()

    // body是统一的包装，Body里面的内容才是数据
    fun parseBody(body: JSONObject?) {
        // A null body leaves dataList and the previous market and code unchanged.
        body ?: return

        dataList.clear()

        // 解析body部分
        val bodyJson = body.optJSONObject("Body")
        marketId = bodyJson?.optInt("Market", 0) ?: 0
        code = bodyJson?.optString("Code", "") ?: ""

        // 解析 Datas 部分
        val dataArray = bodyJson?.optJSONArray("Datas")
        // With one row or fewer there is only a header or nothing, so dataList stays empty after
        // the clear above.
        if (dataArray == null || dataArray.length() <= 1) {
            return
        }
        dataList.addAll(parseJSONArray(marketId, code, dataArray))

        LogUtils.printList("席位资金和机构资金", dataList)
    }

    /**
     * 交易天数据
     *
     * 第一行是字段名，其余每行按字段名解析成map对象
     */
    private fun parseJSONArray(marketId: Int, code: String, dataArray: JSONArray): List<LhRankingBrokerOrgFund> {
        // 第1条是字段名字
        val fieldsArray = dataArray.optJSONArray(0)
        // 移除字段名这一行
        dataArray.remove(0)

        val length = dataArray.length()
        val result = mutableListOf<LhRankingBrokerOrgFund>()
        for (i in 0 until length) {
            val itemArray = dataArray.optJSONArray(i)
            // 生成一条map格式的数据
            val fundItemJson = parseJSONArray(fieldsArray, itemArray)

            // 只要天数为1的数据
            val days = fundItemJson.optInt("Days", 0)
            // For example, fields [Days, X] and row [1, 5] give {Days:1, X:5}, which is kept; Days
            // 3 or a missing Days is dropped.
            if (days == 1) {
                val fundItem = LhRankingBrokerOrgFund()
                fundItem.marketId = marketId
                fundItem.code = code
                fundItem.read(fundItemJson)

                result.add(fundItem)
            }
        }

        return result
    }

    /**
     * 把fieldName 和 itemArray 合并成一个JSONObject 供使用
     */
    private fun parseJSONArray(fieldsArray: JSONArray, itemArray: JSONArray): JSONObject {
        val length = fieldsArray.length()
        val result = JSONObject()
        for (i in 0 until length) {
            // get(i) throws if a value row is shorter than the field row, and values past the
            // field count are ignored.
            result.put(fieldsArray.optString(i), itemArray.get(i))
        }
        return result
    }
}
