package com.cyvivio.app.main.market.util

import android.util.TypedValue
import android.widget.TextView
import androidx.core.widget.TextViewCompat

/**
 * Lets the text shrink from [maxSize] down to [minSize] (sp, in steps of 1sp) so it fits the view's
 * width in one line.
 */
fun TextView.setMaxAutoSize(minSize: Int, maxSize: Int) {
    maxLines = 1
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
        this, minSize, maxSize.coerceAtLeast(minSize), 1, TypedValue.COMPLEX_UNIT_SP
    )
}
