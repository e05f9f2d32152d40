/*
 * Holds a dated resource entry; parseData copies another bean's epoch-seconds time and
 * comma-separated type string into a formatted date and a filtered list of type codes.
 */
package com.cyvivio.app.main.api.entity

import com.cyvivio.common.ext.CapitalModel
import com.google.gson.annotations.SerializedName

import net.valvarex.toolkit.DateTimeUtils

data class ListDateBean(
    var time: Long? = -1L,
    var type: String? = "", //资源类型，多个以逗号分隔
    var id: Int? = -1,
    @SerializedName("res_type")
    var resType: Int? = -1,//资源类型
    var resTypeArray: List<Int>? = null,
    var date: String? = ""
) {


    //数据处理
    fun parseData(bean: ListDateBean) {
        // Seconds are scaled to milliseconds; a null time gives 0.
        date = DateTimeUtils.getTime((bean.time ?: 0L) * 1000, "yyyy-MM-dd")
        resTypeArray = parseType(bean.type ?: "")
    }

    /**
     * 解析逗号分隔的资源类型，忽略无效值、-1及有资买卖类型
     */
    private fun parseType(type: String): List<Int> {
        // For example, "3,,-1,x" keeps only [3], unless 3 is a capital buy or sell type.
        return type.split(",")
            .mapNotNull { if (it.isEmpty()) null else it.toIntOrNull() }
            .filter {
                it != -1 && it !in setOf(
                    CapitalModel.YOU_ZI_BUY.type,//有资买入
                    CapitalModel.YOU_ZI_SELL.type//有资卖出
                )
            }
            .toMutableList()
    }


}
