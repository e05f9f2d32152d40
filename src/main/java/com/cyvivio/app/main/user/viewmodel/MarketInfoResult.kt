/*
 * Splits a market info reply into the markets received and the requested ids that got no reply.
 * Each callback path calls result exactly once.
 */
package com.cyvivio.app.main.user.viewmodel

import com.cyvivio.app.main.market.quotation.entity.MarketInfo
import net.valvarex.toolkit.listener.IUpdatable

/**
 * 把市场信息请求的结果整理为“已取得的市场信息”和“未取得的市场 id”两部分交给 result，
 * 供登录流程对未取得的市场重试。请求失败或返回为空时，全部请求的市场都算未取得。
 */
internal fun marketInfoResult(
    requested: IntArray,
    result: (succeed: List<MarketInfo>, failed: IntArray) -> Unit,
): IUpdatable<MarketInfo> = object : IUpdatable<MarketInfo> {
    override fun onUpdateDataList(list: MutableList<MarketInfo>?, code: Int, msg: String?) {
        val succeed = list?.filterNotNull().orEmpty()
        // Ids are matched on each MarketInfo's market field, and null elements are dropped first.
        // For example, requested [1,2,3] with replies for 1 and 3 gives failed [2]. Duplicate
        // requested ids stay duplicated in failed.
        val got = succeed.map { it.market }.toSet()
        result(succeed, requested.filter { it !in got }.toIntArray())
    }

    override fun onUpdateEmptyList(msg: String?) {
        result(emptyList(), requested)
    }

    override fun onUpdateError(code: Int, msg: String?) {
        result(emptyList(), requested)
    }
}
