package com.cyvivio.app.widget.dialog

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.databinding.DialogAddTemplateBinding
import net.valvarex.toolkit.UIUtils

/**
 * Chip style of the main-chart indicators in the new-template dialog: the underline gradient's
 * start colour.
 */
fun newTemplateMainAdapter(binding: DialogAddTemplateBinding): (TextView, String, Int) -> Unit {
    val context = binding.root.context
    val color = UIUtils.getColorByAttr(context, R.attr.underline_default_start)
    return { view, _, _ -> applyChipColor(view, color) }
}

/**
 * Chip style of the sub-chart indicators in the new-template dialog: the underline gradient's end
 * colour.
 */
fun newTemplateSubAdapter(binding: DialogAddTemplateBinding): (TextView, String, Int) -> Unit {
    val context = binding.root.context
    val color = UIUtils.getColorByAttr(context, R.attr.underline_default_end)
    return { view, _, _ -> applyChipColor(view, color) }
}

private fun applyChipColor(view: TextView, color: Int) {
    view.setTextColor(color)
    view.background = GradientDrawable().apply {
        cornerRadius = UIUtils.dp2px(view.context, 4f).toFloat()
        setStroke(UIUtils.dp2px(view.context, 1f), color)
    }
}
