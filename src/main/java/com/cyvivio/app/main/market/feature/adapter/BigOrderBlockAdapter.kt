/*
 * Builds plain TextView rows for string labels through an anonymous IViewHolder given to
 * SimpleRecyclerViewAdapter: onCreateView makes a centred 16sp TextView 40dp tall, and
 * onBindViewHolder sets the text, tags the view with its position and attaches the shared click
 * listener.
 */
package com.cyvivio.app.main.market.feature.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.base.recycler.IViewHolder
import com.cyvivio.app.base.recycler.SimpleRecyclerViewAdapter
import com.cyvivio.app.base.recycler.SimpleViewHolder
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.listener.ValueCallback

class BigOrderBlockAdapter(
        context: Context,
        list: MutableList<String>,
        valueCallback: ValueCallback<Int>?,
        listener: View.OnClickListener?
) : SimpleRecyclerViewAdapter<String>(
        context,
        list,
        object : IViewHolder<String> {
            override fun onCreateView(parent: ViewGroup, viewType: Int): View {
                val tv = TextView(context)
                tv.textSize = 16f
                val height = UIUtils.dp2px(context, 40f)
                val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                tv.layoutParams = params
                tv.gravity = Gravity.CENTER
                return tv
            }

            override fun onBindViewHolder(holder: SimpleViewHolder?, item: String?, position: Int) {
                val tv = holder!!.itemView as TextView

                tv.text = item
                // The position tag lets the single shared listener tell which row was tapped.
                tv.tag = position
                tv.setOnClickListener(listener)
                // Elvis binds tighter than ==, so this compares position with valueCallback's
                // value or 0, and a null callback or value highlights the first row with the
                // checked colours.
                if (position == valueCallback?.value ?: 0) {
                    tv.setTextColor(UIUtils.getColorByAttr(context, R.attr.big_order_recycle_item_title_checked))
                    tv.setBackgroundColor(UIUtils.getColorByAttr(context, R.attr.big_order_recycle_item_bg_checked))
                } else {
                    tv.setTextColor(UIUtils.getColorByAttr(context, R.attr.big_order_recycle_item_title_normal))
                    tv.setBackgroundColor(UIUtils.getColorByAttr(context, R.attr.big_order_recycle_item_bg_normal))
                }

            }
        }
)
