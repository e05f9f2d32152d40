package com.cyvivio.app.main.market.feature.entity

import java.io.Serializable

/**
 * One recently chosen stock of the investment-data list (ConfigModel "recently choose"): the stock,
 * the price it was chosen at and its latest price, when it was chosen (ms since the epoch, as text)
 * and the index pool (strategy) that chose it. The stock detail page gets it as the notification
 * object to open the pool's method view.
 */
data class InvestData(
    var stockMarket: Int = 0,
    var stockCode: String = "",
    var stockName: String = "",
    var choosePrice: Double = Double.NaN,
    var newPrice: Double = Double.NaN,
    var chooseTime: String = "",
    var indexPoolId: Int = 0,
    var indexPoolName: String = "",
) : Serializable
