package com.cyvivio.app.main.market.chart.entity

/**
 * One day of a simple K-line (date "yyyy-MM-dd"), with the marks shown on that day.
 */
data class KLineBean(
    var date: String,
    var open: Float,
    var high: Float,
    var low: Float,
    var close: Float,
    var yesterdayPrice: Float,
    var record: List<TransactionBean>? = null
)
