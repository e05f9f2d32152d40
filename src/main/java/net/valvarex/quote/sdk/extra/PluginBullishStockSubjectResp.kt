/*
 * Fills dataList with the BullishStockSubject beans that Gson reads from the reply's "array".
 */
package net.valvarex.quote.sdk.extra

import net.valvarex.quote.sdk.entity.BullishStockSubject
import net.valvarex.toolkit.JsonUtil
import org.json.JSONObject

/**
 * 牛股题材应答：array[]。
 */
class PluginBullishStockSubjectResp : PluginTResponse<BullishStockSubject>() {
    override fun parseBody(response: JSONObject?) {
        if (response == null) return
        dataList.clear()
        // optJSONArray gives null when "array" is missing or is not an array, and jsonToBeanList
        // then returns an empty list, so dataList ends up empty.
        dataList.addAll(JsonUtil.jsonToBeanList(response.optJSONArray("array"), BullishStockSubject::class.java))
    }
}
