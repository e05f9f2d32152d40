package com.cyvivio.app.main.market.fragment

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cyvivio.R
import com.cyvivio.app.entity.HotStock
import com.cyvivio.app.main.market.util.TransferUtils
import com.cyvivio.common.BUtils
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.UIUtils

/**
 * Fills one cell of a block grid of the SH/SZ block page (HSBlockFragment): the block's name, its
 * change (rising or falling colour) and its rising / falling stock counts (red when more rise,
 * green when more fall). Given to an adapter as its row binder.
 */
open class BlockItemHandler(private val fragment: Fragment) : (View, HotStock, Int) -> Unit {

    override fun invoke(view: View, item: HotStock, position: Int) {
        val context = fragment.context ?: view.context
        val name = TransferUtils.transferName(context, item.BlockName, item.BlockName_T, item.BlockName)
        view.findViewById<TextView>(R.id.hs_block_item_name_id)?.text =
            if (name.isNullOrEmpty()) "--" else name

        view.findViewById<TextView>(R.id.hs_block_item_pct_id)?.let {
            it.text = QuoteUtils.getPercentWithSign(item.index_rise, 2)
            it.setTextColor(BUtils.getColor(context, item.index_rise, R.attr.quote_list_item_title))
        }

        view.findViewById<TextView>(R.id.hs_block_item_count_id)?.let {
            if (item.RiseCounts < 0 || item.FallCounts < 0) {
                // -1: the counts were not sent.
                it.text = "--"
                it.setTextColor(UIUtils.getColorByAttr(context, R.attr.market_hot_plate_rise_fall))
            } else {
                it.text = "${item.RiseCounts}/${item.FallCounts}"
                it.setTextColor(
                    when {
                        item.RiseCounts > item.FallCounts -> Color.parseColor("#F74141")
                        item.RiseCounts < item.FallCounts -> Color.parseColor("#28C828")
                        else -> UIUtils.getColorByAttr(context, R.attr.market_hot_plate_rise_fall)
                    }
                )
            }
        }
    }
}
