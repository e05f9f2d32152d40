/*
 * Maps the reply's "array" rows into CapitalTrend beans through Gson, replacing any earlier rows.
 */
package net.valvarex.quote.sdk.extra

import net.valvarex.quote.sdk.entity.CapitalTrend
import net.valvarex.toolkit.JsonUtil
import org.json.JSONObject

/**
 * 资金趋势应答：array[] 每分钟一项。
 */
class PluginCapitalTrendResp : PluginTResponse<CapitalTrend>() {
    override fun parseBody(response: JSONObject?) {
        // On a null body nothing is cleared, so the previous list stays.
        if (response == null) return
        dataList.clear()
        dataList.addAll(JsonUtil.jsonToBeanList(response.optJSONArray("array"), CapitalTrend::class.java))
    }
}
