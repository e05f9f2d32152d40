/*
 * Supplies a northbound holding series for one stock from the local database. The row is looked up
 * by market id (null becomes 0) and code (null becomes ""), and each record becomes a time/value
 * point chosen by the "param" flag. A missing dao, row or list produces no points. The scalar
 * overload adds nothing and returns true.
 */
package com.cyvivio.app.main.market.chart.handler

import com.cyvivio.app.main.market.entity.NorthFundHoldStockBean
import com.cyvivio.common.database.DataBaseManager
import com.cyvivio.common.database.dao.NorthFundHoldStockDao
import com.cyvivio.common.database.entity.NorthFundHoldStockEntity
import com.fx.plusplus.FXTimeValue
import com.fx.plusplus.FXValue
import com.fx.plusplus.IndexCallbackHandlerImpl
import com.fx.plusplus.KlineDataProvider
import org.json.JSONObject

/**
 * 北向资金数据
 * */
class LGTHoldStockDataHandler(private val marketId: Int?,
        private val code: String?
) : IndexCallbackHandlerImpl() {

    override fun <T> handleIndexCallback(
            indexName: String?,
            out: MutableList<FXTimeValue>,
            funId: Int,
            jsonParams: JSONObject,
            klineDataProvider: KlineDataProvider?
    ): Boolean {
        // org.json getInt throws when "param" is absent or not numeric, so callers must always
        // send it.
        val param: Int = jsonParams.getInt("param")
        val dao: NorthFundHoldStockDao? = DataBaseManager.northFundHoldStockDao
        val data: NorthFundHoldStockEntity? =
            dao?.getData(marketId ?: 0, code ?: "")
        val list: List<NorthFundHoldStockBean>? = data?.list
        // Points keep the record order of the stored list; no sorting is done here.
        getValueByParam(param, list).forEach {
            out.add(FXTimeValue(it.first, it.second))
        }
        return true
    }

    override fun <T : Any?> handleIndexCallback(
        indexName: String?,
        out: FXValue,
        funId: Int,
        jsonParams: JSONObject
    ): Boolean {
        return true
    }

    /**
     * 根据标识获取列表中的数据：0 持股数，1 持股比例
     * */
    private fun getValueByParam(
        param: Int,
        list: List<NorthFundHoldStockBean>?
    ): List<Pair<Long, Float>> {
        return when (param) {
            0 -> {
                // A missing timestamp becomes 0 and a missing holding volume NaN, so a record
                // still yields a point.
                list?.map { (it.tradeDayTimestamp ?: 0L) to (it.holdVol?.toFloat() ?: Float.NaN) } ?: listOf()
            }
            1 -> {
                // holdRatio_2 is passed through unchanged.
                list?.map { (it.tradeDayTimestamp ?: 0L) to it.holdRatio_2 }?: listOf()
            }
            else -> listOf()
        }
    }


}
