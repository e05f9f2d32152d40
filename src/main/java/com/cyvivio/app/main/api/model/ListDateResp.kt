/*
 * Parses the body's "array" field into ListDateBean objects that replace dataList, then logs the
 * list as JSON at debug level; a null body leaves the list untouched.
 */
package com.cyvivio.app.main.api.model

import com.cyvivio.app.main.api.entity.ListDateBean
import net.valvarex.quote.sdk.extra.PluginTResponse
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.log.LogUtils
import org.json.JSONObject

class ListDateResp : PluginTResponse<ListDateBean>() {
    override fun parseBody(response: JSONObject?) {
        if (response == null) return

        dataList.clear()
        val arrJson = response.optJSONArray("array")
        // If conversion throws, an empty list is used, so dataList ends up empty and parseBody
        // does not throw.
        val list = try {
            JsonUtil.jsonToBeanList(arrJson, ListDateBean::class.java)
        } catch (e: Exception) {
            emptyList<ListDateBean>()
        }

        dataList.addAll(list)

        LogUtils.DEBUG.d("ListDateResp", JsonUtil.bean2JsonArray(dataList))
    }
}
