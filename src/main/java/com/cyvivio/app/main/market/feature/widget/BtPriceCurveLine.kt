package com.cyvivio.app.main.market.feature.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

/**
 * The closing-price curve of BtEntrustBuySellView (and the base of its count curves): one point a
 * day, spread evenly over the padded coordinate space, scaled from minPrice at the bottom to
 * maxPrice at the top. The point at
 * selectedPosition (the cross line's day) gets a dot.
 */
open class BtPriceCurveLine(val lineColor: Int) {

    var show = false
    var coordinateWidth = 0f
    var coordinateHeight = 0f
    var selectedPosition = -1

    private var paddingLeft = 0
    private var paddingTop = 0
    private var paddingRight = 0
    private var paddingBottom = 0

    private val prices = ArrayList<Float>()
    private var maxPrice = 0f
    private var minPrice = 0f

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
     * @param startIndex first price drawn
     * @param endIndex price after the last one drawn; 0 or less draws to the end
     */
    fun setDataList(list: List<Float>, maxPrice: Float, minPrice: Float, startIndex: Int, endIndex: Int) {
        val end = if (endIndex <= 0 || endIndex > list.size) list.size else endIndex
        prices.clear()
        for (i in startIndex.coerceAtLeast(0) until end) {
            prices.add(list[i])
        }
        this.maxPrice = maxPrice
        this.minPrice = minPrice
    }

    fun draw(canvas: Canvas?) {
        if (canvas == null || !show || prices.isEmpty() || maxPrice <= minPrice) {
            return
        }
        val left = paddingLeft.toFloat()
        val right = coordinateWidth - paddingRight
        val top = paddingTop.toFloat()
        val bottom = coordinateHeight - paddingBottom
        // One record still spans two columns, as the grid does for a one-day window.
        val interval = (right - left) / Math.max(prices.size - 1, 1)
        val range = maxPrice - minPrice
        val path = Path()
        prices.forEachIndexed { i, price ->
            val x = left + i * interval
            val y = bottom - (price - minPrice) / range * (bottom - top)
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        paint.style = Paint.Style.STROKE
        canvas.drawPath(path, paint)
        if (selectedPosition in prices.indices) {
            val x = left + selectedPosition * interval
            val y = bottom - (prices[selectedPosition] - minPrice) / range * (bottom - top)
            paint.style = Paint.Style.FILL
            canvas.drawCircle(x, y, paint.strokeWidth * 2, paint)
            paint.style = Paint.Style.STROKE
        }
    }
}
