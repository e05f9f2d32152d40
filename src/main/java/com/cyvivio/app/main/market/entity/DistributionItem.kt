package com.cyvivio.app.main.market.entity

/**
 * One bar of the big-order money-flow chart of the market-environment page: the amount
 * ([topNumber], made positive for drawing with [isPositiveNumber] set for a negative source) and
 * its time label.
 */
data class DistributionItem(
    var topNumber: Double = 0.0,
    var time: String = "",
) {
    var isPositiveNumber: Boolean = false
}
