package com.cyvivio.app.main.market.chart.presenter

import net.valvarex.quote.chart.NewIndexMathTool
import net.valvarex.quote.chart.layer.CandleLine

/**
 * The intraday minutes, as one-minute candles, for computing trend indexes; their K-line type is
 * one minute.
 */
class MinuteIndexKlineDataProvider(dataList: List<CandleLine.CandleLineBean>?) :
    IndexKlineDataProviderImpl(dataList, NewIndexMathTool.KLTMinute)
