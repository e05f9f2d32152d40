package com.cyvivio.app.main.optional.entity

import android.text.TextUtils

/**
 * 自选股：自选分组里的一只股票（/self/queryGroup 的 stocks 元素，/self/addStock 的 data 元素）
 *
 * The market id travels as text ("1"), as the server stores it. Two beans are equal when market
 * and code are equal, whatever their id, order or group: NewOptionalHelper relies on that to keep
 * the union of all groups free of repeats and to find a stock already in a group.
 */
class NewOptionalBean(
        /** 服务端记录id */
        var id: Int = 0,
        /** 市场id */
        var marketCode: String? = null,
        /** 股票代码 */
        var stockCode: String? = null,
        /** 分组内的顺序，从1开始 */
        var orderNo: Int = 0,
        /** 所属分组id */
        var groupId: Int = 0
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewOptionalBean) return false
        return TextUtils.equals(marketCode, other.marketCode) && TextUtils.equals(stockCode, other.stockCode)
    }

    override fun hashCode(): Int {
        return 31 * (marketCode?.hashCode() ?: 0) + (stockCode?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "NewOptionalBean(id=$id, marketCode=$marketCode, stockCode=$stockCode, orderNo=$orderNo, groupId=$groupId)"
    }
}
