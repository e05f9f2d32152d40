/*
 * Draws the gap price texts that KlineGapRender hands over on each of its renders, coloured by
 * jump direction. Each call to setGapTextList replaces the whole list.
 */
package com.cyvivio.app.main.market.chart.widget.render

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.cyvivio.R
import com.cyvivio.app.main.market.chart.entity.ViewKlineGapTextBean
import java.util.concurrent.CopyOnWriteArrayList
import net.valvarex.quote.chart.layer.CanvasRender
import net.valvarex.toolkit.UIUtils

/**
 * Writes the price range of each open K-line gap next to it, inside the gap's band: above the
 * band when the band is too thin for the text.
 */
class KlineGapTextRender(private val context: Context) : CanvasRender {
    private val textPaint = Paint().apply {
        isAntiAlias = true
        textSize = UIUtils.sp2px(context, 9f).toFloat()
    }
    private val upColor = UIUtils.getColorByAttr(context, R.attr.up_color)
    private val downColor = UIUtils.getColorByAttr(context, R.attr.down_color)
    /**
     * Copy-on-write, so render iterates a snapshot while a new list is being set.
     */
    private val textList = CopyOnWriteArrayList<ViewKlineGapTextBean>()

    fun setGapTextList(list: List<ViewKlineGapTextBean>) {
        textList.clear()
        textList.addAll(list)
    }

    override fun render(canvas: Canvas) {
        val fm = textPaint.fontMetrics
        val textHeight = fm.descent - fm.ascent
        for (bean in textList) {
            textPaint.color = if (bean.isJumpUp) upColor else downColor
            val width = textPaint.measureText(bean.drawText)
            // Starts half a candle right of the band's left edge, pulled back so the text ends by
            // maxWidth and never left of 0. For example, left 280, half 4, maxWidth 300 and width
            // 50 give 250.
            val left = (bean.rectF.left + bean.klineHalfWidth).coerceAtMost(bean.maxWidth - width).coerceAtLeast(0f)
            // Centres the ascent-to-descent box on the band when the band is tall enough.
            // Otherwise the text rests just above the band's top.
            val baseline = if (bean.rectF.height() >= textHeight) {
                bean.rectF.centerY() + textHeight / 2f - fm.descent
            } else {
                bean.rectF.top - fm.descent
            }
            canvas.drawText(bean.drawText, left, baseline, textPaint)
        }
    }
}
