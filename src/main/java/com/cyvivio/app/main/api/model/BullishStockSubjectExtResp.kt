/*
 * Fills dataList with BullishStockSubjectExt beans read from the body's "array" field, clearing
 * older results first; a null body leaves the list as it was.
 */
package com.cyvivio.app.main.api.model

import com.cyvivio.app.main.api.entity.BullishStockSubjectExt
import net.valvarex.quote.sdk.extra.PluginTResponse
import net.valvarex.toolkit.JsonUtil
import org.json.JSONObject

class BullishStockSubjectExtResp : PluginTResponse<BullishStockSubjectExt>() {
    override fun parseBody(response: JSONObject?) {
        if (response == null) return

        dataList.clear()
        val arrJson = response.optJSONArray("array")
        dataList.addAll(JsonUtil.jsonToBeanList(arrJson, BullishStockSubjectExt::class.java))
    }
}
