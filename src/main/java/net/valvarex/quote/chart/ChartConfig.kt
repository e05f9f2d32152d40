package net.valvarex.quote.chart

import java.lang.ref.WeakReference

import net.valvarex.quote.chart.layer.ICandleLineConnector

/**
 * Process-wide chart defaults, set once by the application and read by the chart views.
 */
object ChartConfig {
    /** Traditional Chinese index names are shown. */
    var isTW: Boolean = false

    /** Default number of decimals of prices. */
    var dec: Int = 2

    /** Number of K-line points kept for one screen by default. */
    var defaultShowNumber: Int = 300

    /** Number of points a chart shows before it is zoomed. */
    var showPointNumber: Int = 90

    /** Fewest points a chart can be zoomed in to. */
    var minShowNumber: Int = 20

    /** How many main-chart indexes may be shown at once. */
    var maxMainSkills: Int = 1

    /**
     * The candle layer currently drawn; volume sticks of an index take its per-bar colours so
     * they match the candles.
     */
    var candleConnector: WeakReference<ICandleLineConnector?> = WeakReference(null)

    fun setCandleConnector(connector: ICandleLineConnector?) {
        candleConnector = WeakReference(connector)
    }
}
