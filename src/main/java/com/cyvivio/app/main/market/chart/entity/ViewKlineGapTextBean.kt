package com.cyvivio.app.main.market.chart.entity

import android.graphics.RectF

/**
 * Kline缺口提示文本的包装类
 */

data class ViewKlineGapTextBean(
        var rectF: RectF,
        var drawText: String,
        var isJumpUp: Boolean,
        var klineHalfWidth: Float,
        var maxWidth: Float,
        )
