package com.cyvivio.app.main.api.model

import com.cyvivio.common.database.entity.IndexStockSortEntity
import dz.app.quote.DZTResponse
import org.json.JSONObject

/**
 * 排序服务（mf 104/sf 1）回包中个股的财务增长字段：{quotes: [{market_id, code, net_profit_yoy,
 * tot_income_yoy, history_float_share, circ_market_value}]}。
 */
class IndexSortResp : DZTResponse<IndexStockSortEntity>() {
    override fun parseBody(objModel: JSONObject?) {
        dataList.clear()
        val quotes = objModel?.optJSONArray("quotes") ?: return
        for (i in 0 until quotes.length()) {
            val row = quotes.optJSONObject(i) ?: continue
            dataList.add(
                IndexStockSortEntity(
                    marketId = row.optInt("market_id"),
                    code = row.optString("code"),
                    net_profit_yoy = row.value("net_profit_yoy"),
                    tot_income_yoy = row.value("tot_income_yoy"),
                    history_float_share = row.value("history_float_share"),
                    circ_market_value = row.value("circ_market_value")
                )
            )
        }
    }

    private fun JSONObject.value(key: String): Any? = if (isNull(key)) null else opt(key)
}
