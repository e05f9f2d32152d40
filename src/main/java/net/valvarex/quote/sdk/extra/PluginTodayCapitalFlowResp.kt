/*
 * Maps the whole reply body to one TodayCapitalFlow, so dataList holds zero or one item.
 */
package net.valvarex.quote.sdk.extra

import net.valvarex.quote.sdk.entity.TodayCapitalFlow
import net.valvarex.toolkit.JsonUtil
import org.json.JSONObject

/**
 * 今日资金流向应答：body 为统计对象。
 */
class PluginTodayCapitalFlowResp : PluginTResponse<TodayCapitalFlow>() {
    override fun parseBody(response: JSONObject?) {
        if (response == null) return
        dataList.clear()
        // If Gson cannot map the body, jsonToBean returns null and dataList stays empty.
        JsonUtil.jsonToBean(response.toString(), TodayCapitalFlow::class.java)?.let { dataList.add(it) }
    }
}
