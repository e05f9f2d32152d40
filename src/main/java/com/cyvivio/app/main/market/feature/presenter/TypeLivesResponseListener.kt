/*
 * Inside ThreadUtils.doSync, converts lives.list of a successful response into LcTypeLives
 * objects. It then passes them to the callback with the request type, code and message. Failures
 * report type -1.
 */
package com.cyvivio.app.main.market.feature.presenter

import com.cyvivio.app.main.market.feature.entity.LcTypeLives
import com.dztech.http.VolleyResponseListener
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.ThreadUtils
import org.json.JSONObject

/**
 * 解析分类直播列表，解析失败时回调空列表
 */
class TypeLivesResponseListener(
    private val callback: (List<LcTypeLives>, Int, Int, String) -> Unit,
    private val type: Int,
) : VolleyResponseListener() {
    override fun onSuccessCode(response: JSONObject?) {
        ThreadUtils.doSync {
            try {
                val livesObj = response!!.optJSONObject("lives")
                val list = JsonUtil.jsonToBeanList(
                    livesObj!!.optJSONArray("list"),
                    LcTypeLives::class.java
                )
                callback(list, type, code, message)
            } catch (e: Exception) {
                // Any exception, including a !! hitting a null response or a missing lives object,
                // reports code 2018.
                callback(emptyList(), -1, 2018, message)
            }
        }
    }

    override fun onErrorCode(code: Int, msg: String?) {
        // This path skips doSync and substitutes "error parse" when msg is null.
        callback(emptyList(), -1, code, msg ?: "error parse")
    }

}
