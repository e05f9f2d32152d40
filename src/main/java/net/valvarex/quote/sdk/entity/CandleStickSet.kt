/*
 * Turns a kline response into a list of CandleStick, one per item in source order. The weight mode
 * and period come from the caller, not from the bean.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZQuoteKline

import java.util.ArrayList

class CandleStickSet(kline: DZQuoteKline, weightMode: String, period: String) {
    val marketId = kline.market_id//市场id
    val code = kline.code//代码
    val weight = weightMode//复权类型（0：不复权 1：前复权，2：后复权 3.等比前复权）
    val period = period//周期
    val klines = getDataList(kline.dataList)

    /**
     * A null or empty source returns the shared emptyList(), so klines is never null.
     */
    private fun getDataList(dataList: MutableList<DZQuoteKline.DZQuoteKlineItem>?): List<CandleStick> {
        if (dataList == null || dataList.isEmpty()) {
            return emptyList()
        }
        val list = ArrayList<CandleStick>()
        for (i in dataList) {
            list.add(CandleStick(i))
        }
        return list
    }

    override fun toString(): String {
        return "CandleStickSet[$marketId, $code, $weight, $period, $klines]"
    }


}
