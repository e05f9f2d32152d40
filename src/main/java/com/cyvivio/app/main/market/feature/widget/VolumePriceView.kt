package com.cyvivio.app.main.market.feature.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.cyvivio.R
import com.cyvivio.app.main.market.feature.entity.AbVolumePriceData
import com.cyvivio.app.main.market.quotation.entity.KlineDataSet
import net.valvarex.toolkit.NumberUtils
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.UIUtils

/**
 * The A/B handicap volume-price chart. Prices run up the vertical axis; for every traded price
 * the four volumes (total, active buy, active sell, unmatched) run out along the horizontal axis
 * up to the largest volume, each kind as its own line that can be switched on and off. The
 * largest volume of each kind is marked with its price. The K-line closes of the same period can
 * be drawn over it as a broken line (time along the horizontal axis, same price axis). A row
 * picked in the list is shown as a dashed price line with its volumes.
 */
class VolumePriceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val dataList = ArrayList<AbVolumePriceData>()
    private var maxVolume = 0L
    private var maxVolumeArray: Array<Long> = arrayOf(0L, 0L, 0L, 0L)
    private var maxPriceArray: Array<Float> = arrayOf(0f, 0f, 0f, 0f)
    private var klineDataSet: KlineDataSet? = null
    private var clickedData: AbVolumePriceData? = null

    /** total, buy, sell, other */
    private val lineShown = booleanArrayOf(true, true, true, true)
    private var isKlineShown = false
    private var isLoading = false

    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val lineColors: IntArray
    private val klineColor: Int

    init {
        gridPaint.style = Paint.Style.STROKE
        gridPaint.strokeWidth = 1f
        gridPaint.color = UIUtils.getColorByAttr(context, R.attr.broker_tracking_line_xy_line)
        textPaint.style = Paint.Style.FILL
        textPaint.textSize = UIUtils.sp2px(context, 10f).toFloat()
        textPaint.color = UIUtils.getColorByAttr(context, R.attr.broker_tracking_line_xy_text)
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = UIUtils.dp2px(context, 1f).toFloat()
        lineColors = intArrayOf(
            Color.parseColor("#F5A623"),
            UIUtils.getColorByAttr(context, R.attr.broker_tracking_line_buy),
            UIUtils.getColorByAttr(context, R.attr.broker_tracking_line_sell),
            Color.parseColor("#8E8E93")
        )
        klineColor = UIUtils.getColorByAttr(context, R.attr.broker_tracking_line_price)
    }

    fun showBuySellNumLine(shown: Boolean) {
        lineShown[0] = shown
    }

    fun showBuyNumLine(shown: Boolean) {
        lineShown[1] = shown
    }

    fun showSellNumLine(shown: Boolean) {
        lineShown[2] = shown
    }

    fun showOtherNumLine(shown: Boolean) {
        lineShown[3] = shown
    }

    /**
     * Shows or hides the K-line broken line.
     */
    fun showKlineBroken(shown: Boolean) {
        isKlineShown = shown
        postInvalidate()
    }

    /**
     * The largest volume of each kind (total, buy, sell, other) and the price it traded at.
     */
    fun setMaxVolumePriceList(volumes: Array<Long>, prices: Array<Float>) {
        maxVolumeArray = volumes
        maxPriceArray = prices
    }

    /**
     * The rows of the chart, in any order, and the largest volume of all kinds (the end of the
     * volume axis; 0 when there is none).
     */
    fun setDataList(list: List<AbVolumePriceData>?, maxVolume: Long) {
        dataList.clear()
        if (list != null) {
            dataList.addAll(list)
            dataList.sortBy { it.price }
        }
        this.maxVolume = maxVolume
        postInvalidate()
    }

    fun setKlineDataSet(set: KlineDataSet?) {
        klineDataSet = set
        postInvalidate()
    }

    fun cleanKlineDataSet() {
        klineDataSet = null
        postInvalidate()
    }

    /**
     * Marks the row picked in the list.
     */
    fun setVolumePriceDataClicked(data: AbVolumePriceData?) {
        clickedData = data
        postInvalidate()
    }

    /**
     * With clean, drops the picked row (new data is coming); otherwise keeps it only while it is
     * still one of the rows shown.
     */
    fun updateOrCleanClickedVolumePriceData(clean: Boolean) {
        if (clean || clickedData != null && !dataList.contains(clickedData!!)) {
            clickedData = null
        }
    }

    fun setLoadingShown(shown: Boolean) {
        isLoading = shown
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = (width - paddingRight).toFloat()
        val bottom = (height - paddingBottom).toFloat()
        if (right <= left || bottom <= top) {
            return
        }
        val textHeight = textPaint.fontSpacing
        // Room for the price labels on the left and the volume labels at the bottom.
        val chartLeft = left + textPaint.measureText("00000.000") + 4
        val chartBottom = bottom - textHeight
        val chartTop = top + textHeight / 2

        // Price range of the rows and of the K-line closes shown.
        var minPrice = Double.MAX_VALUE
        var maxPrice = -Double.MAX_VALUE
        dataList.forEach {
            if (!it.price.isNaN()) {
                minPrice = Math.min(minPrice, it.price)
                maxPrice = Math.max(maxPrice, it.price)
            }
        }
        val klines = if (isKlineShown) klineDataSet?.klines.orEmpty() else emptyList()
        klines.forEach {
            val close = it.closePrice.toDouble()
            if (close > 0) {
                minPrice = Math.min(minPrice, close)
                maxPrice = Math.max(maxPrice, close)
            }
        }

        // Grid: five price rows.
        val rows = 4
        for (i in 0..rows) {
            val y = chartTop + (chartBottom - chartTop) * i / rows
            canvas.drawLine(chartLeft, y, right, y, gridPaint)
        }
        canvas.drawLine(chartLeft, chartTop, chartLeft, chartBottom, gridPaint)
        if (minPrice > maxPrice) {
            return
        }
        if (maxPrice == minPrice) {
            // A single price sits in the middle.
            maxPrice += 0.5
            minPrice -= 0.5
        }
        val priceRange = maxPrice - minPrice
        fun priceY(price: Double) = (chartBottom - (price - minPrice) / priceRange * (chartBottom - chartTop)).toFloat()

        for (i in 0..rows) {
            val price = maxPrice - priceRange * i / rows
            val y = chartTop + (chartBottom - chartTop) * i / rows
            canvas.drawText(QuoteUtils.getPrice(price, 3), left, y + textHeight / 3, textPaint)
        }
        if (maxVolume > 0) {
            val label = NumberUtils.format2ChinaHK(maxVolume, 2, true)
            canvas.drawText(label, right - textPaint.measureText(label), bottom, textPaint)
            canvas.drawText("0", chartLeft, bottom, textPaint)
        }

        // Volume lines, one per kind.
        val chartWidth = right - chartLeft
        if (maxVolume > 0 && dataList.isNotEmpty()) {
            for (kind in 0 until 4) {
                if (!lineShown[kind]) continue
                val path = Path()
                dataList.forEachIndexed { index, data ->
                    val x = chartLeft + volumeOf(data, kind).toFloat() / maxVolume * chartWidth
                    val y = priceY(data.price)
                    if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
                }
                linePaint.color = lineColors[kind]
                linePaint.pathEffect = null
                canvas.drawPath(path, linePaint)
                // The largest volume of the kind, with its price.
                val maxVol = maxVolumeArray.getOrElse(kind) { 0L }
                if (maxVol > 0) {
                    val x = chartLeft + maxVol.toFloat() / maxVolume * chartWidth
                    val y = priceY(maxPriceArray.getOrElse(kind) { 0f }.toDouble())
                    textPaint.color = lineColors[kind]
                    canvas.drawCircle(x, y, linePaint.strokeWidth * 2, textPaint)
                    val text = QuoteUtils.getPrice(maxPriceArray[kind], 3)
                    val textX = if (x + textPaint.measureText(text) > right) x - textPaint.measureText(text) else x
                    canvas.drawText(text, textX, y - 4, textPaint)
                }
            }
            textPaint.color = UIUtils.getColorByAttr(context, R.attr.broker_tracking_line_xy_text)
        }

        // K-line closes as a broken line over time.
        if (klines.size > 1) {
            val path = Path()
            val step = chartWidth / (klines.size - 1)
            var started = false
            klines.forEachIndexed { index, bean ->
                if (bean.closePrice > 0) {
                    val x = chartLeft + index * step
                    val y = priceY(bean.closePrice.toDouble())
                    if (!started) path.moveTo(x, y) else path.lineTo(x, y)
                    started = true
                }
            }
            linePaint.color = klineColor
            linePaint.pathEffect = null
            canvas.drawPath(path, linePaint)
        }

        // The row picked in the list.
        val clicked = clickedData
        if (clicked != null && !clicked.price.isNaN()) {
            val y = priceY(clicked.price)
            linePaint.color = textPaint.color
            linePaint.pathEffect = DashPathEffect(floatArrayOf(8f, 6f), 0f)
            canvas.drawLine(chartLeft, y, right, y, linePaint)
            linePaint.pathEffect = null
            val text = QuoteUtils.getPrice(clicked.price, 3) + "  " +
                    NumberUtils.format2ChinaHK(clicked.buySellNum, 2, true) + " / " +
                    NumberUtils.format2ChinaHK(clicked.buyNum, 2, true) + " / " +
                    NumberUtils.format2ChinaHK(clicked.sellNum, 2, true) + " / " +
                    NumberUtils.format2ChinaHK(clicked.otherNum, 2, true)
            val textY = if (y - 4 - textHeight < chartTop) y + textHeight else y - 4
            canvas.drawText(text, chartLeft + 4, textY, textPaint)
        }
    }

    private fun volumeOf(data: AbVolumePriceData, kind: Int): Long = when (kind) {
        0 -> data.buySellNum
        1 -> data.buyNum
        2 -> data.sellNum
        else -> data.otherNum
    }
}
