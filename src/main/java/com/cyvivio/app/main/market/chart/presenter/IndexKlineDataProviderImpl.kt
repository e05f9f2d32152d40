/*
 * Adapts a list of chart candles to the indicator engine's data-provider interface, reading each
 * field by position from its own copy of the list. Times go from milliseconds to seconds, prices
 * from float to double, and the K-line type is returned as given.
 */
package com.cyvivio.app.main.market.chart.presenter

import net.valvarex.quote.chart.IndexKlineDataProvider
import net.valvarex.quote.chart.layer.CandleLine

/**
 * K-line candles as the indicator engine reads them: oldest first, times in seconds, of the
 * engine's K-line type (NewIndexMathTool KLT codes).
 */
open class IndexKlineDataProviderImpl(
    dataList: List<CandleLine.CandleLineBean>?,
    private val indexKlineType: Int
) : IndexKlineDataProvider {

    /**
     * A copy, so later changes to the caller's list do not shift the positions the engine reads;
     * null gives an empty provider.
     */
    protected val candles: List<CandleLine.CandleLineBean> = ArrayList(dataList ?: emptyList())

    override fun getKlineType(): Int = indexKlineType

    override fun getCount(): Int = candles.size

    override fun getTime(index: Int): Long = candles[index].timeMills / 1000L

    override fun getOpen(index: Int): Double = candles[index].openPrice.toDouble()

    override fun getHigh(index: Int): Double = candles[index].heightPrice.toDouble()

    override fun getLow(index: Int): Double = candles[index].lowPrice.toDouble()

    override fun getClose(index: Int): Double = candles[index].closePrice.toDouble()

    override fun getVolume(index: Int): Double = candles[index].volume

    override fun getAmount(index: Int): Double = candles[index].amount
}
