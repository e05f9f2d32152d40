/*
 * Replaces dataList with the HotStock beans that Gson reads from "array".
 */
package net.valvarex.quote.sdk.extra

import net.valvarex.quote.sdk.entity.HotStock
import net.valvarex.toolkit.JsonUtil
import org.json.JSONObject

/**
 * 热榜应答：array[]。
 */
class PluginHotStockResp : PluginTResponse<HotStock>() {
    override fun parseBody(response: JSONObject?) {
        if (response == null) return
        dataList.clear()
        // If Gson cannot map a row, jsonToBeanList stops there and keeps the beans read before it.
        dataList.addAll(JsonUtil.jsonToBeanList(response.optJSONArray("array"), HotStock::class.java))
    }
}
