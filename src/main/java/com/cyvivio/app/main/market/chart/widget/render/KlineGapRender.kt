package com.cyvivio.app.main.market.chart.widget.render

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.cyvivio.R
import com.cyvivio.app.main.market.chart.entity.ViewKlineGapTextBean
import java.util.Locale
import net.valvarex.quote.chart.layer.BaseViewContainer
import net.valvarex.quote.chart.layer.CandleLine
import net.valvarex.toolkit.UIUtils

/**
 * Marks the open gaps of the K-line: a gap opens when a candle's low is above the previous high
 * (jump up) or its high is below the previous low (jump down). The band between the two prices
 * runs right until later candles trade into it; what is left of it stays open. Bands are drawn
 * behind the candles; their price texts go to the bound [KlineGapTextRender].
 */
class KlineGapRender(private val context: Context) : net.valvarex.quote.chart.layer.CanvasRender {
    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val upColor = UIUtils.getColorByAttr(context, R.attr.up_color)
    private val downColor = UIUtils.getColorByAttr(context, R.attr.down_color)
    private var line: BaseViewContainer? = null
    private var textRender: KlineGapTextRender? = null

    fun setViewContainer(container: BaseViewContainer?) {
        line = container
    }

    fun bindKlineGapTextRender(render: KlineGapTextRender?) {
        textRender = render
    }

    private class Gap(val index: Int, var top: Float, var bottom: Float, val isJumpUp: Boolean, var endIndex: Int = -1)

    /** Open (or partly filled) gaps of the whole data, oldest first. */
    private fun findGaps(candles: List<CandleLine.CandleLineBean>): List<Gap> {
        val gaps = mutableListOf<Gap>()
        for (i in 1 until candles.size) {
            val prev = candles[i - 1]
            val cur = candles[i]
            if (prev.heightPrice <= 0 || cur.lowPrice <= 0) continue
            if (cur.lowPrice > prev.heightPrice) {
                gaps.add(Gap(i, cur.lowPrice, prev.heightPrice, true))
            } else if (cur.heightPrice < prev.lowPrice) {
                gaps.add(Gap(i, prev.lowPrice, cur.heightPrice, false))
            }
        }
        for (gap in gaps) {
            for (j in gap.index + 1 until candles.size) {
                val c = candles[j]
                if (c.lowPrice <= 0) continue
                if (gap.isJumpUp) {
                    if (c.lowPrice < gap.top) gap.top = c.lowPrice
                } else {
                    if (c.heightPrice > gap.bottom) gap.bottom = c.heightPrice
                }
                if (gap.top <= gap.bottom) {
                    gap.endIndex = j
                    break
                }
            }
        }
        return gaps.filter { it.endIndex < 0 }
    }

    override fun render(canvas: Canvas) {
        val candles = line as? CandleLine ?: return
        val data = candles.getDataList()
        val start = candles.getDrawPointIndex()
        val show = candles.getShowPointNums()
        if (data.isEmpty() || show <= 0) return
        val px = candles.getPxWidth()
        val right = candles.getPaddingStartValue() + candles.getNewCoordinateWidth()
        val texts = mutableListOf<ViewKlineGapTextBean>()
        for (gap in findGaps(data)) {
            val slot = gap.index - start
            if (slot >= show) continue
            val left = if (slot < 0) candles.getPaddingStartValue().toFloat() else candles.getPointCenterX(slot) - px / 2f
            val top = candles.getY(gap.top.toDouble())
            val bottom = candles.getY(gap.bottom.toDouble())
            val rect = RectF(left, top, right, bottom)
            val color = if (gap.isJumpUp) upColor else downColor
            paint.color = Color.argb(48, Color.red(color), Color.green(color), Color.blue(color))
            canvas.drawRect(rect, paint)
            val dec = candles.getDec().coerceAtLeast(0)
            val text = String.format(Locale.US, "%.${dec}f-%.${dec}f", gap.bottom, gap.top)
            texts.add(ViewKlineGapTextBean(rect, text, gap.isJumpUp, px / 2f, right))
        }
        textRender?.setGapTextList(texts)
    }
}
