package com.cyvivio.app.main.market.chart.widget.render

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.cyvivio.app.main.market.chart.widget.IconRender
import com.cyvivio.app.main.market.chart.widget.RenderTotalInterface
import java.util.concurrent.CopyOnWriteArrayList
import net.valvarex.quote.chart.layer.BaseViewContainer
import net.valvarex.quote.chart.layer.CandleLine

/**
 * Draws icons for dated items under the K-line candles of those dates: for each item whose date
 * has a candle in the visible window, [drawIcon] gets the candle's centre x and the y of its low.
 * Dates are matched by their digits (yyyyMMdd), so "2024-03-01" and "20240301" both match.
 */
abstract class AbsIconSignalRender<T : RenderTotalInterface>(protected val context: Context) : IconRender {

    protected var iconPaint: Paint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
    }

    /** The candle layer the icons follow. */
    lateinit var line: BaseViewContainer

    /** The items drawn. */
    val dateList: MutableList<T> = CopyOnWriteArrayList()

    private var isVisible = true

    fun setViewContainer(container: BaseViewContainer) {
        line = container
    }

    override fun initPaint() {
        iconPaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
        }
    }

    override fun setVisible(isVisible: Boolean) {
        this.isVisible = isVisible
    }

    /** Same as [setVisible]. */
    fun setShow(isShow: Boolean) {
        setVisible(isShow)
    }

    fun isRenderVisible(): Boolean = isVisible

    override fun render(canvas: Canvas) {
        if (isVisible) handlerDrawIconData(canvas)
    }

    override fun handlerDrawIconData(mCanvas: Canvas) {
        if (!this::line.isInitialized || dateList.isEmpty()) return
        val candles = line as? CandleLine ?: return
        val start = candles.getDrawPointIndex()
        val count = minOf(candles.getShowPointNums(), candles.getDataSize() - start)
        if (count <= 0) return
        val slotByDate = HashMap<String, Int>(count * 2)
        for (slot in 0 until count) {
            val bean = candles.getData(start + slot) ?: continue
            slotByDate[dayKey(bean.getTime("yyyyMMdd"))] = slot
        }
        for (item in dateList) {
            val slot = slotByDate[dayKey(item.getRenderDate())] ?: continue
            val candle = candles.getData(start + slot) ?: continue
            val x = candles.getPointCenterX(slot)
            val y = candles.getY(candle.lowPrice.toDouble())
            drawIcon(mCanvas, x, y, item, candle)
        }
    }

    private fun dayKey(date: String?): String {
        if (date == null) return ""
        val digits = date.filter { it.isDigit() }
        return if (digits.length >= 8) digits.substring(0, 8) else digits
    }

    abstract fun getIconWidth(): Int

    abstract fun getIconHeight(): Int

    /** Top y of the lowest icon. */
    abstract fun getDrawIconY(): Float

    /** The icon's drawable, -1 when icons come from the items. */
    abstract fun getDrawIconResId(): Int

    /**
     * Draws the icons of one item; (x, y) is the candle's centre at its low price.
     */
    abstract fun drawIcon(canvas: Canvas?, x: Float, y: Float, bean: T, lineBean: CandleLine.CandleLineBean)
}
