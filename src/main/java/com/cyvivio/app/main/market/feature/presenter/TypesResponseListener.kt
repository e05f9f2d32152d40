/*
 * Inside ThreadUtils.doSync, converts the data array of a successful response into LcType objects
 * and hands them to the callback with the code and message. Error responses call back directly.
 */
package com.cyvivio.app.main.market.feature.presenter

import com.cyvivio.app.main.market.feature.entity.LcType
import com.dztech.http.VolleyResponseListener
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.ThreadUtils
import org.json.JSONObject

/**
 * 解析直播分类列表，解析失败时回调空列表
 */
class TypesResponseListener(
    private val callback: (List<LcType>, Int, String) -> Unit,
) : VolleyResponseListener() {
    override fun onSuccessCode(response: JSONObject?) {
        ThreadUtils.doSync {
            try {
                val types =
                    JsonUtil.jsonToBeanList(response!!.optJSONArray("data"), LcType::class.java)
                callback(types, code, message)
            } catch (e: Exception) {
                // A null response or a failed conversion reports code 2018 with the inherited
                // message.
                callback(emptyList(), 2018, message)
            }
        }
    }

    override fun onErrorCode(code: Int, msg: String?) {
        callback(emptyList(), code, msg ?: "error parse")
    }

}
