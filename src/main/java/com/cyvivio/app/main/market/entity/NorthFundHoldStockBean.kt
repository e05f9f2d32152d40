package com.cyvivio.app.main.market.entity

/**
 * One trade day of a stock's northbound (Stock Connect) holding, as the factor service lists it:
 * tradeDay yyyyMMdd, held shares and the holding's share of the stock in percent.
 * tradeDayTimestamp (seconds) is filled in after reading.
 */
data class NorthFundHoldStockBean(
    var tradeDay: Long? = null,
    var holdVol: Double? = null,
    var holdRatio_2: Float = Float.NaN,
    var tradeDayTimestamp: Long? = null
)
