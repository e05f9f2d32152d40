package net.valvarex.quote.sdk.extra

import dz.app.quote.DZTResponse
import org.json.JSONObject

/**
 * The gateway's time: body {time: "yyyy-MM-dd HH:mm:ss"}, as a one-item list.
 */
class DZServerTimeResp : DZTResponse<String>() {
    override fun parseBody(objModel: JSONObject?) {
        dataList.clear()
        val time = objModel?.optString("time").orEmpty()
        if (time.isNotEmpty()) dataList.add(time)
    }
}
