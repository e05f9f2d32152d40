/*
 * Builds a series from cached ranking records for the stock keyed by Stocks.getKey(market, code),
 * one point per record at its utcTime. funId 19 and 20 select their own field; any other funId
 * uses the "param" value as selector. Unknown selectors and NaN amounts give 0F.
 */
package com.cyvivio.app.main.market.chart.handler

import com.cyvivio.app.main.index.IndexCacheUtils
import com.cyvivio.app.main.market.quotation.LhRankingBrokerOrgFund
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.common.AppUtil
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.NumberUtils
import com.fx.plusplus.FXTimeValue
import com.fx.plusplus.IndexCallbackHandlerImpl
import com.fx.plusplus.KlineDataProvider
import org.json.JSONObject

class LhRankingDataHandler(val market: Int, val code: String) : IndexCallbackHandlerImpl() {

    override fun <T> handleIndexCallback(indexName: String?, out: MutableList<FXTimeValue>, funId: Int,
                                     jsonParams: JSONObject, klineDataProvider: KlineDataProvider?): Boolean {
        if (!jsonParams.has("param")){
            // "param" is required for every funId, including 19 and 20 where its value is not
            // read.
            throw Exception("获取龙虎榜数据异常，没有param参数")
        }
        // 线加载缓存数据
        val lhRankingBrokerOrgFund: MutableList<LhRankingBrokerOrgFund> = IndexCacheUtils.getLhRankingBrokerOrgFund(AppUtil.getApp(), Stocks.getKey(market, code))
        // Example: funId 24 with param 3 selects orgBuy; funId 19 selects yzBuyAmount whatever
        // param holds.
        var param = funId
        if (funId != 19 && funId != 20) {
            param = jsonParams.getInt("param")
        }
        // An empty cache only logs; out stays unchanged and true is still returned.
        if (lhRankingBrokerOrgFund.size > 0) {
            for (mFund in lhRankingBrokerOrgFund) {
                // 生成数据
                out.add(FXTimeValue(mFund.utcTime, getLhbDataValueBy(param, mFund)))
            }
        } else {
            LogUtils.DEBUG.d("龙虎榜", "缓存为空")
        }
        return true
    }

    /**
     * Amount fields map NaN to 0F; count fields pass through their string form into
     * NumberUtils.toFloat.
     */
    private fun getLhbDataValueBy(param: Int, brokerOrgFund: LhRankingBrokerOrgFund): Float {
        return when (param) {
            0 -> if (brokerOrgFund.xwBuyAmount.isNaN()) 0F else brokerOrgFund.xwBuyAmount.toFloat()
            1 -> if (brokerOrgFund.xwSellAmount.isNaN()) 0F else brokerOrgFund.xwSellAmount.toFloat()
            2 -> NumberUtils.toFloat(brokerOrgFund.days.toString())
            3 -> if (brokerOrgFund.orgBuy.isNaN()) 0F else brokerOrgFund.orgBuy.toFloat()
            4 -> if (brokerOrgFund.orgSell.isNaN()) 0F else brokerOrgFund.orgSell.toFloat()
            5 -> NumberUtils.toFloat(brokerOrgFund.orgBuyCount.toString())
            6 -> NumberUtils.toFloat(brokerOrgFund.orgSellCount.toString())
            19 -> if (brokerOrgFund.yzBuyAmount.isNaN()) 0F else brokerOrgFund.yzBuyAmount.toFloat()
            20 -> if (brokerOrgFund.yzSellAmount.isNaN()) 0F else brokerOrgFund.yzSellAmount.toFloat()
            else -> 0F
        }
    }
}
