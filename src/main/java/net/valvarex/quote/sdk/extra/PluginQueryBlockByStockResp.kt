/*
 * Replaces dataList with the IndustryInfo beans read from the reply's "array", one per row.
 */
package net.valvarex.quote.sdk.extra

import net.valvarex.quote.sdk.entity.IndustryInfo
import net.valvarex.toolkit.JsonUtil
import org.json.JSONObject

/**
 * 个股所属板块应答：array[]。
 */
class PluginQueryBlockByStockResp : PluginTResponse<IndustryInfo>() {
    override fun parseBody(response: JSONObject?) {
        // A null body returns before clearing, so the earlier rows stay.
        if (response == null) return
        dataList.clear()
        dataList.addAll(JsonUtil.jsonToBeanList(response.optJSONArray("array"), IndustryInfo::class.java))
    }
}
