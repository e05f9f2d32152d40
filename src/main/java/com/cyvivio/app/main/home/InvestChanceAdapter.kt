/*
 * Binds investment-chance rows through the base adapter, using a fixed item layout and the binder
 * it is given, and then hides the divider on the last row.
 */
package com.cyvivio.app.main.home

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.cyvivio.R
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.main.info.bean.SelectionBean

class InvestChanceAdapter: AbsRecyclerAdapterKt<SelectionBean> {

    constructor(context: Context, list: MutableList<SelectionBean>, o: (View, SelectionBean, Int) -> Unit):
            super(context, R.layout.item_hy_invest_chance, list, o)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is ItemHolder) {
            val divider = holder.itemView.findViewById<View>(R.id.hy_chance_divider)
            // For example, with 3 items rows 0 and 1 show the divider and row 2 hides it. A
            // missing divider view is skipped.
            divider?.visibility = if (position < itemCount - 1) View.VISIBLE else View.GONE
        }
    }
}
