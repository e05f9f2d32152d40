package com.cyvivio.app.main.market.chart.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.cyvivio.app.main.market.chart.helper.TrendHelper
import java.util.Locale
import net.valvarex.quote.chart.layer.BrokenLine
import net.valvarex.quote.chart.layer.Coordinates
import net.valvarex.quote.chart.view.ChartViewImp

/**
 * Several intraday curves on one chart (e.g. northbound flows of both exchanges and their sum),
 * each in its colour. Values are shown divided by [coordinateValScale] with the chart's decimals (dec); a
 * fully transparent colour (alpha 0) hides a curve but keeps its place.
 */
class MultipleTrendChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ChartViewImp(context, attrs) {

    /** Values are divided by this in the scale texts (100 shows 100-million units as 亿). */
    var coordinateValScale: Double = 1.0

    /** The y range follows the curves (with 0 in it); otherwise it is symmetric around 0. */
    var isNeedCalculateMaxMin: Boolean = true

    /** Colour of each curve, in the order of the data map. */
    var curveColors: MutableList<Int> = mutableListOf()

    private val lines = mutableListOf<BrokenLine>()

    init {
        setMoveAble(false)
        setZoomAble(false)
        coordinates.setLatitudeNum(3)
        coordinates.setLongitudeNum(3)
        coordinates.setShowYRightScale(false)
        coordinates.setCoordinateScaleAdapter(ScaleAdapter())
        setRangeCalculator { _, _ -> curvesRange() }
    }

    fun showChartView() {
        visibility = VISIBLE
    }

    /** Runs block on a tap on the chart. */
    fun onClickChart(block: () -> Unit) {
        setOnClickListener { block() }
    }

    /**
     * Shows one curve per helper of dataMap (in its order).
     *
     * @param longitudeNum inner vertical grid lines (0 keeps the current number)
     * @param latitudeNum  inner horizontal grid lines (0 keeps the current number)
     * @param pointNum     minutes of the chart; values of 1000 or more (a trade-time code) let the
     *                     data decide, at least 240
     * @param top          padding above the curves (px)
     * @param bottom       padding below the curves (px)
     */
    fun setData(dataMap: Map<Int, TrendHelper>, longitudeNum: Int, latitudeNum: Int, pointNum: Int, top: Int, bottom: Int) {
        if (longitudeNum > 0) coordinates.setLongitudeNum(longitudeNum)
        if (latitudeNum > 0) coordinates.setLatitudeNum(latitudeNum)
        lines.forEach { removeContainer(it) }
        lines.clear()
        val helpers = dataMap.values.toList()
        val maxSize = helpers.maxOfOrNull { it.parseTimeSharingPrice().size } ?: 0
        val points = if (pointNum in 1..999) maxOf(pointNum, maxSize) else maxOf(240, maxSize)
        helpers.forEachIndexed { index, helper ->
            val line = BrokenLine()
            line.setLineColor(curveColors.getOrNull(index) ?: Color.DKGRAY)
            line.setLineStrokeWidth(2f)
            line.setDefaultShowPointNumbers(points)
            line.setShowPointNumber(points)
            line.setMinPointNumbers(points)
            line.setDataList(helper.parseTimeSharingPrice())
            line.setDrawPointIndex(0)
            lines.add(line)
            addContainer(line)
        }
        lines.firstOrNull()?.let { setMaster(it) }
        coordinates.setDataList(helpers.firstOrNull()?.parseTimeSharingPrice() ?: emptyList<String>())
        setChartPadding(0, top, 0, bottom)
        postInvalidate()
    }

    private fun curvesRange(): FloatArray? {
        var max = Float.NaN
        var min = Float.NaN
        lines.forEachIndexed { index, line ->
            if (curveColors.getOrNull(index)?.let { Color.alpha(it) == 0 } == true) return@forEachIndexed
            val e = line.getWindowExtremum()
            if (!e[0].isNaN() && (max.isNaN() || e[0] > max)) max = e[0]
            if (!e[1].isNaN() && (min.isNaN() || e[1] < min)) min = e[1]
        }
        if (max.isNaN() || min.isNaN()) return null
        if (!isNeedCalculateMaxMin) {
            val d = maxOf(Math.abs(max), Math.abs(min)).coerceAtLeast(1f)
            return floatArrayOf(d * 1.1f, -d * 1.1f)
        }
        max = maxOf(max, 0f)
        min = minOf(min, 0f)
        val range = (max - min).coerceAtLeast(1f)
        return floatArrayOf(max + range * 0.1f, min - range * 0.1f)
    }

    private inner class ScaleAdapter : Coordinates.CoordinateScaleAdapter<String>() {
        override fun getYLeftScaleString(dataList: List<String>, drawPointIndex: Int, showPointNums: Int, scalePosition: Int, totalYScaleNum: Int): String {
            if (lines.isEmpty() || totalYScaleNum < 2) return ""
            val value = yMax - (yMax - yMin) * scalePosition / (totalYScaleNum - 1)
            val scale = if (coordinateValScale == 0.0) 1.0 else coordinateValScale
            return String.format(Locale.US, "%.${getDec().coerceAtLeast(0)}f", value / scale)
        }

        override fun getYRightScaleString(dataList: List<String>, drawPointIndex: Int, showPointNums: Int, scalePosition: Int, totalYScaleNum: Int): String = ""

        override fun getXBottomScaleString(dataList: List<String>, drawPointIndex: Int, showPointNums: Int, scalePosition: Int, totalXScaleNum: Int): String = ""
    }
}
