/*
 * Converts a tick response into a list of Tick objects. Through KeyMark it exposes a key built
 * from marketId and code.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZQuoteTick

import java.util.ArrayList

import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.listener.KeyMark

/**
 * 分笔或明细实体类
 *
 */
class TickSet(quoteTick: DZQuoteTick) : KeyMark {
    var marketId = quoteTick.market_id//市场id
    var code = quoteTick.code//代码
    var tickType = quoteTick.tick_type//分笔类型（1为按照分钟来返回，2为按照天来返回）
    var dataList = getTickList(quoteTick.dataList)

    /**
     * Null or empty input gives a fresh empty ArrayList, so dataList is never null.
     */
    private fun getTickList(ticks: MutableList<DZQuoteTick.DZQuoteTickItem>?): List<Tick> {
        if (ticks == null || ticks.isEmpty()) {
            return ArrayList()
        }
        val list = ArrayList<Tick>()
        for (tick in ticks) {
            list.add(Tick(tick))
        }
        return list
    }

    /**
     * Reads marketId and code at call time. Both are var, so reassigning either one changes the
     * key.
     */
    override fun getKey(): String {
        return UIUtils.getKey(marketId, code)
    }

    override fun toString(): String {
        return "TickSet[$marketId, $code, $tickType, $dataList]"
    }


}
