/*
 * Contract for renderers of icon-style indicators. It combines canvas rendering and render data
 * with paint setup, touch-down handling, visibility and tip-icon switches, and drawing the icon
 * data onto a canvas.
 */
package com.cyvivio.app.main.market.chart.widget

import android.graphics.Canvas
import android.view.MotionEvent
import net.valvarex.quote.chart.layer.CanvasRender

/**
 * 对图标类指标的绘制提供的接口。
 */
interface IconRender : CanvasRender, RenderDataProvider {

    /**
     * 初始化Paint对象
     */
    fun initPaint()

    /**
     * 处理ACTION_DOWN事件
     * @param event MotionEvent事件
     * @return 是否处理了事件
     */
    fun onActionDown(event: MotionEvent): Boolean

    /**
     * 设置是否可见
     */
    fun setVisible(isVisible: Boolean)

    /**
     * 设置是否显示提示图标
     */
    fun setShowTips(isShow: Boolean)

    /**
     * Draws the icon data onto the given canvas.
     */
    fun handlerDrawIconData(mCanvas: Canvas)
}
