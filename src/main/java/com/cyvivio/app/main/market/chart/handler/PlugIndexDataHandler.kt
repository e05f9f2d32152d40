/*
 * Supplies chart indicator callbacks with series read from the local database cache for one market
 * and code pair. The list callback dispatches on funId. Id 5 reads a series chosen by the JSON
 * "param" value, and each id in a fixed set maps to one column of the index params cache. Any
 * other id leaves out untouched. The scalar callback only reports the market id. Both callbacks
 * return true whether or not any data was found.
 */
package com.cyvivio.app.main.market.chart.handler

import com.cyvivio.common.database.DataBaseManager
import com.fx.plusplus.FXTimeValue
import com.fx.plusplus.FXValue
import com.fx.plusplus.IndexCallbackHandlerImpl
import com.fx.plusplus.KlineDataProvider
import net.valvarex.quote.chart.entity.IndexDataCacheProvider
import org.json.JSONObject

class PlugIndexDataHandler(private val marketId: Int?, private val code: String?)
    : IndexCallbackHandlerImpl() {
    override fun <T> handleIndexCallback(
        indexName: String?, out: MutableList<FXTimeValue>, funId: Int,
        jsonParams: JSONObject, klineDataProvider: KlineDataProvider?
    ): Boolean {
        // optInt yields 0 when "param" is absent, and 0 falls into the empty-list branch of
        // getFunSysStreamInOut.
        val type = jsonParams.optInt("param")
        when (funId) {
            5 -> getFunSysStreamInOut(type, out)
            // funId itself is passed on as the column selector, so getPlugValue only ever sees one
            // of these seven ids.
            14, 6, 16, 17, 18, 19, 20 -> getPlugValue(funId, out)
        }
        return true
    }

    override fun <T> handleIndexCallback(
        indexName: String?,
        out: FXValue,
        funId: Int,
        jsonParams: JSONObject
    ): Boolean {
        // vt 1 is paired with the integer field i here, while SortServiceDataHandler pairs vt 2
        // with the float field f. A null marketId is reported as 0.
        out.vt = 1
        out.i = marketId ?: 0
        return true
    }

    private fun getFunSysStreamInOut(type: Int, out: MutableList<FXTimeValue>) {
        // The same type both picks the cache and is passed to getValue, so each row supplies its
        // own column; for example, type 15 reads the params cache and appends getValue(15) per
        // row.
        val allData: List<IndexDataCacheProvider> = when (type) {
            in 19..22 -> {
                // 资金趋势缓存
                DataBaseManager.indexCapitalTrendCacheDao?.getAll(marketId ?: 0, code ?: "") ?: emptyList()
            }
            in 11..18 -> {
                // 指标参数缓存
                DataBaseManager.indexParamsCacheDao?.getAllData(marketId ?: 0, code ?: "") ?: emptyList()
            }
            else -> {
                emptyList()
            }
        }
        // Points are appended in the order the DAO returns rows, with no sorting or
        // de-duplication.
        allData.forEach {
            out.add(FXTimeValue(it.getTimestamp(), it.getValue(type)))
        }
    }

    private fun getPlugValue(type: Int, out: MutableList<FXTimeValue>) {
        val indexParamsCacheDao = DataBaseManager.indexParamsCacheDao
        // Each cached row becomes one (time, column) point, so out grows by exactly the row count.
        val allData = indexParamsCacheDao?.getAllData(marketId ?: 0, code ?: "") ?: emptyList()
        for (data in allData) {
            val time = data.time
            val value = when (type) {
                // Every column goes through its string form before toFloat, so its text must parse
                // as a number.
                14 -> data.coreBlockCount.toString().toFloat() // 核心板块排名
                6 -> data.avgRiseRate.toString().toFloat() // 平均涨幅
                16 -> data.limitUpCount.toString().toFloat() // 所属板块涨停股票数量
                17 -> data.holdRate.toString().toFloat() // 获取机构持仓比例
                18 -> data.holdRateLast.toString().toFloat() // 上年机构持仓比例
                19 -> data.hotMoneyNetAmtBuy.toString().toFloat() // 游资买入净额
                20 -> data.hotMoneyNetAmtSell.toString().toFloat() // 游资卖出净额
                else -> 0f
            }
            out.add(FXTimeValue(time, value))
        }
    }


}
