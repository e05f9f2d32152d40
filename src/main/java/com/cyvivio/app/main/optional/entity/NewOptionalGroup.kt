package com.cyvivio.app.main.optional.entity

/**
 * 自选分组（/self/queryGroup 的 data 元素），带有分组内的股票，按显示顺序排列。
 *
 * Every parameter has a default, so Gson builds it through the no-argument constructor and a
 * group without "stocks" still gets an empty, changeable list.
 */
class NewOptionalGroup(
        /** 分组id */
        var id: Int = 0,
        /** 分组名称 */
        var name: String = "",
        /** 客户id */
        var customerId: Long = 0,
        /** 分组顺序，从1开始 */
        var orderNo: Int = 0,
        /** 1：默认分组（不能删除），0：其它 */
        var isDefault: Int = 0,
        /** 分组内的股票 */
        var stocks: MutableList<NewOptionalBean> = ArrayList()
) {
    override fun toString(): String {
        return "NewOptionalGroup(id=$id, name=$name, orderNo=$orderNo, isDefault=$isDefault, stocks=${stocks.size})"
    }
}
