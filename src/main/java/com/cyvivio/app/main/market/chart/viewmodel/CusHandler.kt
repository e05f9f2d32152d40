package com.cyvivio.app.main.market.chart.viewmodel

/**
 * Fixed chart tunings.
 */
object CusHandler {
    /**
     * Room above the K-line (share of the price range) by how many dragon-tiger list dates a year
     * of candles carries: the first key not below the count wins, so more dates leave more room
     * for their stacked icons.
     */
    val mapYearInToZoomLevel: Map<Int, Float> = linkedMapOf(
        5 to 0.05f,
        10 to 0.08f,
        20 to 0.12f,
        40 to 0.16f,
        Int.MAX_VALUE to 0.2f
    )
}
