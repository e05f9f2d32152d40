/*
 * Turns a table-shaped JSON body into beans: the header row of "symbols" gives column names, the
 * later rows become name-to-value maps, and each subclass converts those maps into its own bean
 * type, which then replace whatever dataList held.
 */
package com.cyvivio.app.main.api.model

import dz.app.quote.DZTResponse
import dz.app.quote.DZUtils
import org.json.JSONObject

abstract class AbstractFactorResponse<T> : DZTResponse<T>() {

    override fun parseBody(jsonObject: JSONObject?) {
        if (jsonObject == null) {
            return
        }
        // First row of "symbols" holds the field names, the remaining rows hold the values
        val symbols = jsonObject.optJSONArray("symbols")
        val fields = symbols?.optJSONArray(0)
        val fieldArr = mutableListOf<String>()
        val count = fields?.length() ?: 0
        for (i in 0 until count) {
            fieldArr.add(fields?.optString(i) ?: "")
        }

        // The header row is dropped before reading, so it is not turned into a data row.
        symbols?.remove(0)
        val resultList = DZUtils.readContents(fieldArr, symbols)

        val beanList = onCreateBeanList(resultList)
        dataList.clear()
        dataList.addAll(beanList)
    }

    abstract fun onCreateBeanList(resultList: List<Map<String, Any?>>): List<T>

}
