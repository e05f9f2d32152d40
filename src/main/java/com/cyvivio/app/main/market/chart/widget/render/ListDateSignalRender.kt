/*
 * Draws the list-date markers on a candle chart, one set per date in the inherited dateList. A set
 * can have a dashed vertical line, a fixed main icon placed just above the bottom of the
 * coordinate area, and a stack of extra icons above it. Two flags switch these parts on and off:
 * isShowBang controls the line and the main icon, and isShowOther controls the stack. The stack's
 * icons are chosen from integer codes matched against CapitalModel. setDataList turns incoming
 * ListDateBean items into UiListDateBean copies. The constructor runs initPaint, so dashPaint
 * exists before any drawing.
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
import com.cyvivio.app.main.api.entity.ListDateBean
import com.cyvivio.app.main.market.chart.widget.RenderTotalInterface
import com.cyvivio.common.ext.CapitalModel
import com.google.gson.annotations.SerializedName
import net.valvarex.quote.chart.layer.CandleLine
import net.valvarex.toolkit.UIUtils

class ListDateSignalRender(context: Context) : AbsIconSignalRender<ListDateSignalRender.UiListDateBean>(context) {
    /**
     * Controls the dashed line and the main icon together; the extra-icon stack does not depend on
     * it.
     */
    var isShowBang = true
    var isShowOther = false
    /**
     * Stays null until initPaint runs; while it is null, drawBangDash draws nothing.
     */
    private var dashPaint: Paint? = null
    init {
        initPaint()
    }
    override fun initPaint() {
        super.initPaint()
        dashPaint = Paint().also {
            it.color = UIUtils.getColorByAttr(context, R.attr.bang_dash_color)
            it.style = Paint.Style.STROKE
            // Dashes are 10 px long with 10 px gaps, in raw pixels rather than dp, and start with
            // no phase offset.
            it.pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
            it.isAntiAlias = true
        }
    }

    override fun getIconWidth(): Int {
        return UIUtils.dp2px(context, 15f)
    }

    override fun getIconHeight(): Int {
        return UIUtils.dp2px(context, 13.5f)
    }

    /**
     * The dashed line runs from 1dp below y to the main icon's top edge, and that same edge is
     * where the stack starts.
     */
    override fun drawIcon(canvas: Canvas?, x: Float, y: Float, bean: UiListDateBean, lineBean: CandleLine.CandleLineBean) {
        val gap = UIUtils.dp2px(context, 1f)
        var top = getDrawIconY()
        if (isShowBang) {
            drawBangDash(canvas, x, y + gap, top)
            drawBang(canvas, x, top)
        }

        if (isShowOther) {
            // Each extra icon is given a 16dp slot, which is larger than the 15dp width of the
            // main icon.
            val other_icon_height = UIUtils.dp2px(context, 16f)
            bean.typeArray?.forEach {
                val type = it.toInt()
                // A code of -1 is skipped and takes no space; an unmapped code gets no bitmap but
                // still moves top up by one slot.
                if (type != -1) {
                    // Stack each further icon above the previous one
                    val iconTop = top - gap
                    drawOtherIcon(canvas, x, iconTop, type, other_icon_height)
                    top = iconTop - other_icon_height
                }
            }
        }
    }

    private fun drawBangDash(canvas: Canvas?, x: Float, top: Float, bottom: Float) {
        dashPaint?.also {
            canvas?.drawLine(x, top, x, bottom, it)
        }

    }

    /**
     * 绘制龙虎榜icon
     */
    private fun drawBang(canvas: Canvas?, x: Float, top: Float) {
        // Centres the icon on x; the Int division drops the half pixel, so a 45 px width gives a
        // left offset of 22.
        val left = x - getIconWidth() / 2
        val bitmap = (UIUtils.getDrawable(context, getDrawIconResId()) as BitmapDrawable).bitmap
        canvas?.drawBitmap(bitmap, left, top, iconPaint)
    }

    /**
     * 绘制龙虎榜其他icon
     */
    private fun drawOtherIcon(canvas: Canvas?, x: Float, bangIconTop: Float, type: Int, iconWidthHeight: Int) {
        // The bitmap is drawn at its own size, with its bottom edge at bangIconTop;
        // iconWidthHeight only sets its position.
        val left = x - iconWidthHeight / 2
        val top = bangIconTop - iconWidthHeight
        val bitmap = getIconBitmap(type)
        if (bitmap != null) {
            canvas?.drawBitmap(bitmap, left, top, iconPaint)
        }

    }

    /**
     * Codes that are not listed map to -1 and give null, so drawOtherIcon draws nothing for them.
     */
    private fun getIconBitmap(type: Int): Bitmap? {
        val resId = when {
            type == CapitalModel.YOU_ZI_BUY.type -> R.mipmap.icon_youzi_buy
            type == CapitalModel.YOU_ZI_SELL.type -> R.mipmap.icon_youzi_sell
            type == CapitalModel.JI_YOU.type -> R.mipmap.icon_ji
            type == CapitalModel.JI_GOU_CHAO_MAI.type -> R.mipmap.icon_chao
            type == CapitalModel.JI_GOU_QIANG_MAI.type -> R.mipmap.icon_qiang
            type == CapitalModel.JI_GOU_RUO_MAI.type -> R.mipmap.icon_ruo
            type == CapitalModel.DU_DA.type -> R.mipmap.icon_du
            type == CapitalModel.JU_MAI.type -> R.mipmap.icon_ju
            type == CapitalModel.BAO_MAI.type -> R.mipmap.icon_bao
            type == CapitalModel.LIAN_MAI.type -> R.mipmap.icon_lian
            type == CapitalModel.KONG_PAN.type -> R.mipmap.icon_kong
            else -> -1
        }
        return if (resId == -1) null else (UIUtils.getDrawable(context, resId) as BitmapDrawable).bitmap
    }

    /**
     * Sets the main icon's top so that its bottom sits 2dp above line.newCoordinateHeight.
     */
    override fun getDrawIconY(): Float {
        return line.newCoordinateHeight - getIconHeight() - UIUtils.dp2px(context, 2f)
    }

    override fun setShowTips(isShow: Boolean) {

    }

    override fun getDrawIconResId(): Int {
        return R.mipmap.icon_list_date
    }

    /**
     * Every element must be a ListDateBean. The new list is built in full before dateList is
     * cleared, so a bad element fails before the old data is lost.
     */
    override fun setDataList(list: List<*>) {
        val uiList = mutableListOf<UiListDateBean>()
        list.forEach {
            uiList.add(UiListDateBean().copyBean(it as ListDateBean))
        }
        val destinationList = this.dateList
        destinationList.clear()
        destinationList.addAll(uiList)
    }

    /**
     * Returns false so this layer never consumes the touch.
     */
    override fun onActionDown(event: MotionEvent): Boolean {
        return false
    }

    /**
     * Gson reads resType from the "res_type" key.
     */
    data class UiListDateBean(var date: String? = "",
                              var type: String? = "",
                              var id: Int? = -1,
                              @SerializedName("res_type") var resType: Int? = -1,
                              var tier: Int = 0,
                              var typeArray: List<Int>? = null) : RenderTotalInterface {
        /**
         * A null date is reported as an empty string.
         */
        override fun getRenderDate(): String {
            return date ?: ""
        }

        /**
         * Fills this instance in place and returns it, so it can be chained right after the
         * constructor. tier is left at its default, and typeArray holds the same list reference as
         * the source.
         */
        fun copyBean(bean: ListDateBean): UiListDateBean {
            date = bean.date
            type = bean.type
            resType = bean.resType
            id = bean.id
            typeArray = bean.resTypeArray
            return this
        }

        /**
         * Always reports tier 0, and setRenderTier ignores its argument.
         */
        override fun getRenderTier(): Int {
            return 0
        }

        override fun setRenderTier(tier: Int) {

        }
    }
}
