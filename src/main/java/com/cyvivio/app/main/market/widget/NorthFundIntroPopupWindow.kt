/*
 * Shows an explanation layout as a drop-down 4 dp below an anchor view, 24 dp narrower than the
 * screen. A tap on its content or anywhere outside it closes it.
 */
package com.cyvivio.app.main.market.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.cyvivio.databinding.PopupNorthFundIntroBinding
import net.valvarex.toolkit.UIUtils

/**
 * The explanation of the north/south fund figures, dropped below the "?" icon of the fund chart.
 * A tap anywhere closes it.
 */
class NorthFundIntroPopupWindow : PopupWindow() {

    fun show(context: Context, anchor: View) {
        val binding = PopupNorthFundIntroBinding.inflate(LayoutInflater.from(context))
        contentView = binding.root
        width = UIUtils.getScreenRect(context).width() - UIUtils.dp2px(context, 24f)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.root.setOnClickListener { dismiss() }
        // Each call inflates a fresh layout and sets it as the content, so showing it again
        // replaces the earlier views.
        showAsDropDown(anchor, 0, UIUtils.dp2px(context, 4f))
    }
}
