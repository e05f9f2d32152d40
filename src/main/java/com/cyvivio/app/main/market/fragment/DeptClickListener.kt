package com.cyvivio.app.main.market.fragment

import android.view.View
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.main.market.entity.LhbDepartment
import net.valvarex.toolkit.CommonUtils
import net.valvarex.toolkit.QuoteUtils

/**
 * A tap on a seat of the dragon-tiger detail shows the seat's full name and its amounts in a
 * short message (the row cuts long names).
 */
open class DeptClickListener(private val fragment: DragonTigerStockFragment) :
    AbsRecyclerAdapterKt.OnItemViewClickListener<LhbDepartment> {

    override fun onViewClick(view: View, position: Int, data: LhbDepartment) {
        if (!fragment.isAdded) return
        val text = "${data.name ?: "--"}\n买入 ${QuoteUtils.getAmount(data.buy, 2, false, null)}" +
                "  卖出 ${QuoteUtils.getAmount(data.sell, 2, false, null)}" +
                "  净额 ${QuoteUtils.getAmount(data.net, 2, false, null)}"
        CommonUtils.showToast(fragment.requireContext(), text)
    }
}

/** Taps on the top buyers. */
class BuyDeptClickListener(fragment: DragonTigerStockFragment) : DeptClickListener(fragment)

/** Taps on the top sellers. */
class SellDeptClickListener(fragment: DragonTigerStockFragment) : DeptClickListener(fragment)
