/*
 * Opens a full-width dropdown under an anchor view, listing groups as tappable labels four to a
 * row. The label matching groupId is shown as selected. Each call to show() builds a new
 * PopupWindow and fills its grid. Tapping a label closes the popup and then passes the label to
 * the caller's listener. The label's tag holds its index in the list. Tapping the background or
 * the grid itself only closes the popup.
 */
package com.cyvivio.app.main.optional.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.main.optional.entity.NewOptionalGroup
import net.valvarex.toolkit.UIUtils

class AllGroupPopupWindow {

    /**
     * Reassigned on every show(), so the dismiss handlers act on the window from the latest call.
     */
    private var popupWindow: PopupWindow?= null

    /**
     * 显示弹窗
     */
    fun show(
        context: Context,
        parent: View,
        groupId: Int,
        list: List<NewOptionalGroup>,
        listener: View.OnClickListener?
    ) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.popup_all_optional_group, null)
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow!!.isFocusable = true
        popupWindow!!.isOutsideTouchable = false
        popupWindow!!.setBackgroundDrawable(ColorDrawable(0)) // 设置透明背景
        // The window is shown before the grid is filled; the items are added to the already
        // visible content.
        popupWindow!!.showAsDropDown(parent, 0, 0)
        val gridLayout = view.findViewById<GridLayout>(R.id.popup_grid_layout_id)!!
        view.findViewById<View>(R.id.popup_bg_id)?.setOnClickListener {
            popupWindow!!.dismiss()
        }
        gridLayout.setOnClickListener {
            popupWindow!!.dismiss()
        }

        // If the list is empty, the grid keeps whatever the layout inflated.
        if (list.isNotEmpty()) {
            gridLayout.removeAllViews()
            val itemHeight = UIUtils.dp2px(context, 30f)
            //每行固定4个
            val screenPixel = context.resources.displayMetrics.widthPixels
            // 38dp equals the horizontal margins of one row: 10 + 6 + 6 + 6 + 10. At 1080px and
            // density 3, that is (1080 − 114) / 4 = 241.5px, truncated to 241 per item.
            val screenWidth = (screenPixel - UIUtils.dp2px(context, 38f))
            val itemWidth = screenWidth / 4f
            val marginDp = UIUtils.dp2px(context, 10f)
            for (i in list.indices) {
                val group = list[i]
                val itemView = createTextView(context, group)
                // The index, not the group, is stored, so the listener must look it up in the same
                // list that was passed in.
                itemView.tag = i
                itemView.setOnClickListener {
                    // Dismisses before calling the listener, so the popup is already closed when
                    // the callback runs.
                    popupWindow!!.dismiss()
                    listener?.onClick(it)
                }
                itemView.isSelected = group.id == groupId
                val params = GridLayout.LayoutParams()
                params.height = itemHeight
                params.width = itemWidth.toInt()
                params.bottomMargin = marginDp
                // Column position decides margins: the first column gets a 10dp left margin, the
                // last a 10dp right margin, and the others a 6dp gap on the right.
                when (i% 4) {
                    0 -> {
                        params.leftMargin = marginDp
                        params.rightMargin = UIUtils.dp2px(context, 6f)
                    }
                    3 -> {
                        params.rightMargin = marginDp
                    }
                    else -> {
                        params.rightMargin = UIUtils.dp2px(context, 6f)
                    }
                }
                gridLayout.addView(itemView, params)
            }
        }
    }

    private fun createTextView(context: Context, group: NewOptionalGroup): TextView{
        val padding = UIUtils.dp2px(context, 2f)
        val textView = TextView(context)
        textView.text = group.name
        textView.textSize = 14f
        textView.setPadding(padding, 0, padding, 0)
        textView.setSingleLine()
        textView.isSelected = false
        textView.gravity = Gravity.CENTER
        textView.ellipsize = TextUtils.TruncateAt.MIDDLE
        textView.setBackgroundResource(R.drawable.selector_all_group_item)
        textView.setTextColor(UIUtils.getColorStateList(context, R.color.selector_text_all_group_item))
        return textView
    }

}
