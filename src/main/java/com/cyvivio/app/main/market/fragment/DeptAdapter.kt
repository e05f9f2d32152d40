package com.cyvivio.app.main.market.fragment

import android.content.Context
import android.view.View
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.main.market.entity.LhbDepartment
import com.cyvivio.common.BUtils
import net.valvarex.toolkit.QuoteUtils

/**
 * Rows of trading seats of a dragon-tiger list entry (item_dts_department): rank, seat name, bought,
 * sold and net, amounts in 万/亿; net takes the rise or fall colour. A tap on a row goes to the
 * listener with the row's seat.
 */
open class DeptAdapter(
    context: Context?,
    list: MutableList<LhbDepartment>,
    private val listener: AbsRecyclerAdapterKt.OnItemViewClickListener<LhbDepartment>?
) : AbsRecyclerAdapterKt<LhbDepartment>(context, R.layout.item_dts_department, list, { view, data, position ->
    bindDepartment(view, data, position)
}) {

    init {
        setOnItemClickListener { _, view, position, _ ->
            getItem(position)?.let { listener?.onViewClick(view, position, it) }
        }
    }

    companion object {
        internal fun bindDepartment(view: View, data: LhbDepartment, position: Int) {
            view.findViewById<TextView>(R.id.tv_dts_dept_rank)?.text = (position + 1).toString()
            view.findViewById<TextView>(R.id.tv_dts_dept_name)?.text = data.name ?: "--"
            view.findViewById<TextView>(R.id.tv_dts_dept_buy)?.text = amount(data.buy)
            view.findViewById<TextView>(R.id.tv_dts_dept_sell)?.text = amount(data.sell)
            view.findViewById<TextView>(R.id.tv_dts_dept_net)?.apply {
                text = amount(data.net)
                setTextColor(BUtils.getColor(view.context, data.net))
            }
        }

        private fun amount(value: Double): String = QuoteUtils.getAmount(value, 2, false, null)
    }
}

/** The seats that bought most. */
class BuyDeptAdapter(
    context: Context?,
    list: MutableList<LhbDepartment>,
    listener: AbsRecyclerAdapterKt.OnItemViewClickListener<LhbDepartment>?
) : DeptAdapter(context, list, listener)

/** The seats that sold most. */
class SellDeptAdapter(
    context: Context?,
    list: MutableList<LhbDepartment>,
    listener: AbsRecyclerAdapterKt.OnItemViewClickListener<LhbDepartment>?
) : DeptAdapter(context, list, listener)
