/*
 * Turns each row map into JSON text and then into a beanClz instance through JsonUtil. Rows that
 * yield null are dropped, so the result can be shorter than resultList.
 */
package com.cyvivio.app.main.market.repository

import com.cyvivio.app.main.api.model.AbstractFactorResponse
import net.valvarex.toolkit.JsonUtil
import org.json.JSONObject

/**
 * 因子服务回包的行（字段名到值）按 Gson 转为 beanClz 的对象；转不了的行略去。
 */
abstract class FactorResp<T>(private val beanClz: Class<T>) : AbstractFactorResponse<T>() {
    override fun onCreateBeanList(resultList: List<Map<String, Any?>>): List<T> {
        return resultList.mapNotNull { row ->
            JsonUtil.jsonToBean(JSONObject(row).toString(), beanClz)
        }
    }
}
