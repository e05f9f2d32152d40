package com.cyvivio.app.main.market.feature.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.cyvivio.app.main.market.feature.entity.BtBuySellCount

/**
 * The buy (or sell) trade-count curve of BtEntrustBuySellView: one point a day, spread evenly over
 * the padded coordinate space, scaled from 0 at the bottom to maxCount at the top. The point at
 * selectedPosition (the cross line's day) gets a dot.
 */
class BtEntrustBuySellLine(val lineColor: Int, private val isBuy: Boolean) {

    var show = false
    var coordinateWidth = 0f
    var coordinateHeight = 0f
    var selectedPosition = -1

    private var paddingLeft = 0
    private var paddingTop = 0
    private var paddingRight = 0
    private var paddingBottom = 0

    private val counts = ArrayList<Int>()
    private var maxCount = 0
    private var minCount = 0f

    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 3f
        color = lineColor
    }

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        paddingLeft = left
        paddingTop = top
        paddingRight = right
        paddingBottom = bottom
    }

    /**
     * @param startIndex first record drawn
     * @param endIndex record after the last one drawn; 0 or less draws to the end
     */
    fun setDataList(list: List<BtBuySellCount>, maxCount: Int, minCount: Float, startIndex: Int, endIndex: Int) {
        val end = if (endIndex <= 0 || endIndex > list.size) list.size else endIndex
        counts.clear()
        for (i in startIndex.coerceAtLeast(0) until end) {
            counts.add(if (isBuy) list[i].buy_count else list[i].sell_count)
        }
        this.maxCount = maxCount
        this.minCount = minCount
    }

    fun draw(canvas: Canvas?) {
        if (canvas == null || !show || counts.isEmpty() || maxCount <= minCount) {
            return
        }
        val left = paddingLeft.toFloat()
        val right = coordinateWidth - paddingRight
        val top = paddingTop.toFloat()
        val bottom = coordinateHeight - paddingBottom
        // One record still spans two columns, as the grid does for a one-day window.
        val interval = (right - left) / Math.max(counts.size - 1, 1)
        val range = maxCount - minCount
        val path = Path()
        counts.forEachIndexed { i, count ->
            val x = left + i * interval
            val y = bottom - (count - minCount) / range * (bottom - top)
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        paint.style = Paint.Style.STROKE
        paint.color = lineColor
        canvas.drawPath(path, paint)
        if (selectedPosition in counts.indices) {
            val x = left + selectedPosition * interval
            val y = bottom - (counts[selectedPosition] - minCount) / range * (bottom - top)
            paint.style = Paint.Style.FILL
            canvas.drawCircle(x, y, paint.strokeWidth * 2, paint)
        }
    }
}
