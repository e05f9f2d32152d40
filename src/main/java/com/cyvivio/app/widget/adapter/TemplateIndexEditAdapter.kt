/*
 * Shows indicator names as outlined blue chips in a RecyclerView. It copies at most maxCount of
 * the given names into list, which the adapter then owns and edits. Chips are built in code; when
 * editable, each reads "name ×" and a tap removes that name from list and animates it out.
 */
package com.cyvivio.app.widget.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cyvivio.R
import net.valvarex.toolkit.UIUtils

/**
 * The indicators of an indicator template, one chip each. When editable, tapping a chip takes
 * the indicator out of the list. onIndexEditStyle, when given, styles each chip after it is
 * filled (chip, indicator name, position).
 */
class TemplateIndexEditAdapter(
    private val context: Context,
    list: List<String>,
    private val editable: Boolean,
    private val maxCount: Int = Int.MAX_VALUE,
    private val onIndexEditStyle: ((TextView, String, Int) -> Unit)? = null
) : RecyclerView.Adapter<TemplateIndexEditAdapter.ViewHolder>() {

    /** The indicators now in the template. */
    val list: MutableList<String> = ArrayList(list.take(maxCount))

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val textView = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            val horizontal = UIUtils.dp2px(context, 10f)
            val vertical = UIUtils.dp2px(context, 5f)
            setPadding(horizontal, vertical, horizontal, vertical)
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return ViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val name = list[position]
        val textView = holder.textView
        textView.text = if (editable) "$name ×" else name
        // The colour is read on every bind and used for both the text and the stroke.
        val blue = ContextCompat.getColor(context, R.color.btn_blue)
        textView.setTextColor(blue)
        textView.background = GradientDrawable().apply {
            cornerRadius = UIUtils.dp2px(context, 4f).toFloat()
            setStroke(UIUtils.dp2px(context, 1f), blue)
        }
        textView.setOnClickListener {
            // Uses the holder's current position, not the bound one, because removals shift later
            // chips without rebinding them: after chip 0 is removed, the chip bound at 2 sits at
            // 1.
            val index = holder.adapterPosition
            // Skips taps on chips already being removed (NO_POSITION) or past the list's end.
            if (editable && index != RecyclerView.NO_POSITION && index < list.size) {
                list.removeAt(index)
                notifyItemRemoved(index)
            }
        }
        // Runs last, so the caller's styling overrides the colour, text and background set above.
        onIndexEditStyle?.invoke(textView, name, position)
    }

    override fun getItemCount(): Int = list.size
}
