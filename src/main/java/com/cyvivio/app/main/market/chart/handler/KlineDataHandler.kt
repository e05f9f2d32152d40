/*
 * Answers a K-line callback from cached K-line sets. changeMarket may first swap the requested
 * stock for an index, then the market, code and provider's kline type form a cache key. Each
 * candle of the matching set yields one value of the chosen field, timestamped in seconds and
 * appended to out in ascending time. True is returned even when no set matches.
 */
package com.cyvivio.app.main.market.chart.handler

import android.util.Pair
import com.cyvivio.app.main.index.IndexCacheUtils
import com.cyvivio.app.main.market.quotation.entity.KlineDataSet
import com.cyvivio.common.AppUtil
import net.valvarex.toolkit.log.LogUtils
import com.fx.plusplus.FXTimeValue
import com.fx.plusplus.IndexCallbackHandlerImpl
import com.fx.plusplus.KlineDataProvider
import net.valvarex.quote.chart.layer.CandleLine
import org.json.JSONObject

class KlineDataHandler : IndexCallbackHandlerImpl() {

    override fun <T> handleIndexCallback(
            indexName: String?,
            out: MutableList<FXTimeValue>,
            funId: Int,
            jsonParams: JSONObject,
            klineDataProvider: KlineDataProvider?
    ): Boolean {
        //获取计算类型
        val fileType: Int = if (jsonParams.has("filed")) jsonParams.getInt("filed") else 0
        // Absent keys default: index 0, market 0, code "000001".
        val index: Int = if (jsonParams.has("index")) jsonParams.getInt("index") else 0
        var market = if (jsonParams.has("market")) jsonParams.getInt("market") else 0
        val code: String = if (jsonParams.has("code")) jsonParams.getString("code") else "000001"
        // Example: index 1 with market 1002 gives 1002/1000 = 1, so the query becomes market 1000,
        // code "399001".
        val pair = changeMarket(index, market, code)
        LogUtils.DEBUG.e("FXInvoker", "当前的选的市场是：${pair.first},${pair.second}")
        market = pair.first
        getFunSym(
                fileType,
                "${market}${pair.second}|${klineDataProvider?.klineType
                        ?: ""}",
                out
        )
        return true
    }

    /**
     * index 为 1 时，按市场换成对应的指数（上证指数或深证成指）进行查询
     */
    private fun changeMarket(index: Int, market: Int, code: String): Pair<Int, String> {
        val mMarket: Int
        val mCode: String
        when (index) {
            1 -> {
                // Integer division groups market ids by thousands: 5021/1000 = 5 maps to market 0,
                // code "000001"; groups other than 0, 1 and 5 keep the input.
                when (market / 1000) {
                    0, 5 -> {
                        mMarket = 0
                        mCode = "000001"
                    }
                    1 -> {
                        mMarket = 1000
                        mCode = "399001"
                    }
                    else -> {
                        mMarket = market
                        mCode = code
                    }
                }
            }
            else -> {
                mMarket = market
                mCode = code
            }
        }
        return Pair(mMarket, mCode)

    }

    private fun getFunSym(
            type: Int,/*需要取的数据种类，例如收盘价、最高价、成交量等*/
            mapCacheKey: String,
            out: MutableList<FXTimeValue>
    ) {
        // K线图数据
        val klineDataMap: Map<String, KlineDataSet> =
                IndexCacheUtils.getIndexKline(AppUtil.getApp())
        lateinit var v: MutableList<FXTimeValue>
        v = ArrayList()
        // Linear scan for an exact key match; only the first match is read, then the loop stops.
        for (key in klineDataMap.keys) {
            if (mapCacheKey != key) {
                continue
            }
            var klineDataSet = klineDataMap[key]
            if (klineDataSet != null) {
                val klineBeans = klineDataSet.klines
                if (klineBeans != null) {
                    for (klineDrawBean in klineBeans) {
                        val v1: Float = getFunSymKLineValue(
                                type,
                                klineDrawBean
                        )
                        val time: Long =
                                klineDrawBean.getTimeMills() / 1000L //毫秒换算成秒
                        v.add(FXTimeValue(time, v1))
                    }
                }
            }
            break
        }
        // With no matching key, a null set or no candles, out is left unchanged.
        if (!v.isEmpty()) {
            if (v.size > 1) {
                // Sorting ascending by time means out's order does not depend on the cached candle
                // order.
                v.sortBy { it.time }
            }
            // 添加K线数据集
            out.addAll(v)
        }
    }

    private fun getFunSymKLineValue(
            type: Int,
            klineDrawBean: CandleLine.CandleLineBean
    ): Float {
        // Type 5 and unknown types give 0f per candle, producing a series of zeros rather than an
        // empty one.
        return when (type) {
            1 -> klineDrawBean.closePrice
            2 -> klineDrawBean.heightPrice
            3 -> klineDrawBean.openPrice
            4 -> klineDrawBean.lowPrice
            6 -> klineDrawBean.volume.toFloat()
            else -> 0f
        }
    }

}
