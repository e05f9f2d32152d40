/*
 * Serves cached stock sort and financial fields to chart indicators for one market and code pair.
 * The list callback loads the entity, requires checkSymbols and dispatches on the JSON "param"
 * value. Param 7 expands history_float_share into a dated series, while 40, 43 and 44 append one
 * point at time 0. The scalar callback dispatches on the JSON "id" value instead and writes a
 * float into out. Exceptions raised inside either try block are logged and swallowed, and both
 * callbacks return true.
 */
package com.cyvivio.app.main.market.chart.handler

import com.cyvivio.common.database.DataBaseManager
import com.cyvivio.common.database.entity.IndexStockSortEntity
import com.fx.plusplus.FXTimeValue
import com.fx.plusplus.FXValue
import com.fx.plusplus.IndexCallbackHandlerImpl
import com.fx.plusplus.KlineDataProvider
import com.google.gson.internal.LinkedTreeMap
import net.valvarex.toolkit.ArithmeticUtil
import net.valvarex.toolkit.log.LogUtils
import org.json.JSONArray
import org.json.JSONObject

class SortServiceDataHandler(private val marketId: Int?, private val code: String?)
    : IndexCallbackHandlerImpl() {

    /**
     * Read once at construction; if it is null, every lookup yields null and neither callback
     * writes anything.
     */
    val dao = DataBaseManager.indexStockSortDao

    override fun <T> handleIndexCallback(indexName: String?, out: MutableList<FXTimeValue>,
                                     funId: Int, jsonParams: JSONObject, klineDataProvider: KlineDataProvider?): Boolean {
        val data: IndexStockSortEntity? = dao?.get(marketId ?: 0, code ?: "")
        // checkSymbols gates every param here, whereas the scalar callback checks it only for 43
        // and 44.
        if (data != null && data.checkSymbols()) {
            try {
                when (jsonParams.optInt("param")) {
                    7 -> {
                        // 历史流通股本
                        val any = data.history_float_share
                        // Two stored shapes are accepted: an org.json array of [date, value] pairs
                        // or a Gson map holding a "values" list.
                        if (any is JSONArray) {
                            // Element 0 is skipped. The date must be boxed as Int, so a Long date
                            // throws ClassCastException, which the catch below logs, keeping the
                            // points already added.
                            for (i in 1 until any.length()) {
                                val o = any.get(i)
                                if (o is JSONArray) {
                                    val date: Long = (o.get(0) as Int).toLong()
                                    val value = (o.get(1) as Number).toFloat()
                                    out.add(FXTimeValue(date, value))
                                }
                            }
                        } else if (any is LinkedTreeMap<*, *>) {
                            val entries = any.get("values") as ArrayList<*>
                            // Drops the first entry to match the skipped element 0 of the array
                            // branch; this mutates the list held by the loaded entity.
                            entries.removeAt(0)
                            for (i in 0 until entries.size) {
                                val entry = entries[i] as LinkedTreeMap<*, *>
                                val  values = entry.get("values") as ArrayList<*>
                                // Gson parses numbers as Double, so the date is truncated to Long
                                // and the value narrowed to Float.
                                val date = (values[0] as Double).toLong()
                                val value = (values[1] as Double).toFloat()
                                out.add(FXTimeValue(date, value))
                            }
                        }
                    }
                    // 流通市值
                    40 -> {
                        val value = data.circ_market_value
                        // Time 0 marks a single undated point. The value's string form goes
                        // through strDivNoSkipZero with "100" and scale 2, and its string result
                        // is parsed as a float.
                        out.add(FXTimeValue(0, ArithmeticUtil.strDivNoSkipZero(value.toString(), "100", 2).toFloat()))
                    }
                    43 -> { // 净利润增长
                        val s = data.net_profit_yoy
                        out.add(FXTimeValue(0, ArithmeticUtil.strDivNoSkipZero(s.toString(), "100", 2).toFloat()))
                    }
                    44 -> { // 营收增长
                        val s = data.tot_income_yoy
                        out.add(FXTimeValue(0, ArithmeticUtil.strDivNoSkipZero(s.toString(), "100", 2).toFloat()))
                    }
                }
            } catch (e: Exception) {
                LogUtils.DEBUG.e("历史股本数据","获取历史流通股本数据失败，原因是：" + e.message)
            }
        }
        return true
    }

    override fun <T> handleIndexCallback(indexName: String?, out: FXValue, funId: Int, jsonParams: JSONObject): Boolean {
        // getInt throws when "id" is missing, and it sits outside the try, so that exception
        // reaches the caller. funId is not consulted here.
        val reqFunId = jsonParams.getInt("id")
        val data: IndexStockSortEntity? = dao?.get(marketId ?: 0, code ?: "")
        try {
            if (data == null) {
                // A missing entity jumps straight to the catch below, leaving out unchanged.
                throw NullPointerException("缓存数据为空[IndexSortServiceBean]")
            }
            when (reqFunId) {
                40 -> { // 流通市值
                    out.vt = 2
                    out.f = ArithmeticUtil.strDivNoSkipZero(data.circ_market_value.toString(), "100", 2).toFloat()
                }
                43 -> { // 净利润增长
                    // When checkSymbols fails, the callback returns true with out left unset,
                    // unlike case 40, which never checks it.
                    if (!data.checkSymbols()) {
                        return true
                    }
                    out.vt = 2
                    out.f = ArithmeticUtil.strDivNoSkipZero(data.net_profit_yoy.toString(), "100", 2).toFloat()
                }
                44 -> { // 营收增长
                    if (!data.checkSymbols()) {
                        return true
                    }
                    out.vt = 2
                    out.f = ArithmeticUtil.strDivNoSkipZero(data.tot_income_yoy.toString(), "100", 2).toFloat()
                }
            }
        } catch (e: Exception) {
            // ClassCast or NumberFormat failures from the conversions above also end here.
            LogUtils.DEBUG.e("财务数据","获取财务数据为空，原因是：${e.message}")
        }
        return true
    }

}
