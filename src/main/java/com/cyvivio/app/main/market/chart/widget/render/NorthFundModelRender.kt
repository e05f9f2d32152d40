/*
 * Draws the north-fund markers: for each entity, a dashed vertical line and then a column of icons
 * stacked upward from a base 2dp above the bottom of the coordinate area. iconResIds holds
 * drawable resource ids directly, and -1 stands for an empty slot. The line's length comes from
 * the number of entries, while the icons come from the non-empty ids. setDataList replaces
 * dateList with the incoming entities without converting them.
 */
package com.cyvivio.app.main.market.chart.widget.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import com.cyvivio.R
import com.cyvivio.app.main.market.chart.entity.ViewNorthFundModelKDataEntity
import net.valvarex.quote.chart.layer.CandleLine
import net.valvarex.toolkit.UIUtils

class NorthFundModelRender(context: Context) : AbsIconSignalRender<ViewNorthFundModelKDataEntity>(context) {
    private var dashPaint: Paint? = null
    init {
        initPaint()
    }

    override fun initPaint() {
        super.initPaint()
        dashPaint = Paint().also {
            it.color = UIUtils.getColorByAttr(context, R.attr.icon_dash_color)
            it.style = Paint.Style.STROKE
            it.pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
            it.isAntiAlias = true
        }
    }

    override fun getIconWidth(): Int {
        return UIUtils.dp2px(context, 15f)
    }

    override fun getIconHeight(): Int {
        return UIUtils.dp2px(context, 15f)
    }

    override fun drawIcon(canvas: Canvas?, x: Float, y: Float, bean: ViewNorthFundModelKDataEntity, lineBean: CandleLine.CandleLineBean) {
        val gap = UIUtils.dp2px(context, 1f)
        var top = getDrawIconY()
        val iconWidth = getIconWidth()
        val iconHeight = getIconHeight()
        // The dash length counts every entry, including -1 entries, at gap + iconHeight each. With
        // 3 entries, a 1dp gap and 15dp icons, it reaches 48dp above top.
        drawDash(canvas, x, y + gap, top - ((gap + iconHeight) * bean.iconResIds.size))

        bean.iconResIds.forEach {
            val type = it.toInt()
            if (type != -1) {
                // Stack each further icon above the previous one
                val iconBottom = top - gap
                drawIcon(canvas, x, iconBottom, type, iconWidth, iconHeight)
                top = iconBottom - iconHeight
            }
        }
    }

    /**
     * Draws nothing while dashPaint is null.
     */
    private fun drawDash(canvas: Canvas?, x: Float, top: Float, bottom: Float) {
        dashPaint?.also {
            canvas?.drawLine(x, top, x, bottom, it)
        }
    }

    /**
     * 绘制icon
     */
    private fun drawIcon(canvas: Canvas?, x: Float, y: Float, resId: Int, width: Int, height: Int) {
        // Centres the icon on x and hangs it upward from y, so y is its bottom edge.
        val left = x - width / 2
        val top = y - height
        val bitmap: Bitmap? = (UIUtils.getDrawable(context, resId) as BitmapDrawable).bitmap
        if (bitmap != null) {
            canvas?.drawBitmap(bitmap, left, top, iconPaint)
        }
    }

    override fun getDrawIconY(): Float {
        return line.newCoordinateHeight - getIconHeight() - UIUtils.dp2px(context, 2f)
    }

    override fun setShowTips(isShow: Boolean) {

    }

    /**
     * There is no single main icon; every icon comes from iconResIds.
     */
    override fun getDrawIconResId(): Int {
        return -1
    }

    /**
     * The cast checks no elements here, so a wrong element type only fails later, when it is read
     * as an entity.
     */
    @Suppress("UNCHECKED_CAST")
    override fun setDataList(list: List<*>) {
        val destinationList = this.dateList
        destinationList.clear()
        destinationList.addAll(list as Collection<ViewNorthFundModelKDataEntity>)
    }

    /**
     * Returns false so this layer never consumes the touch.
     */
    override fun onActionDown(event: MotionEvent): Boolean {
        return false
    }
}
