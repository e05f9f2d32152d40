/*
 * Reads the whole reply body as one CapitalTickStatistics, so dataList holds at most one item.
 */
package net.valvarex.quote.sdk.extra

import net.valvarex.quote.sdk.entity.CapitalTickStatistics
import net.valvarex.toolkit.JsonUtil
import org.json.JSONObject

/**
 * 资金净流量统计应答：body 为统计对象。
 */
class PluginCapitalTickStatisticsResp : PluginTResponse<CapitalTickStatistics>() {
    override fun parseBody(response: JSONObject?) {
        if (response == null) return
        dataList.clear()
        // The body is turned back into text for Gson. A body Gson cannot map gives null, which
        // leaves dataList empty.
        JsonUtil.jsonToBean(response.toString(), CapitalTickStatistics::class.java)?.let { dataList.add(it) }
    }
}
