/*
 * create stores the channel type in the arguments, and readBundle reads it back. initLayout builds
 * an adapter whose binder formats each Symbol into a row. initData and onRefresh share one
 * request: getChannel picks the block, and the ranking call runs inside ThreadUtils.requestSync.
 * Both the data callback and the empty callback post to show, which fills the list or reveals the
 * empty text.
 */
package com.cyvivio.app.main.market.fragment.npage

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.main.market.quotation.QuotationPresenter
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.common.BUtils
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.ThreadUtils
import net.valvarex.toolkit.listener.UpdatableAdapter

/**
 * 南向资金页的十大成交股 (one tab a channel): the ten stocks of 港股通(沪) (type [TYPE_HK_SH]) or
 * 港股通(深) (type [TYPE_HK_SZ]) with the largest turnover today - name and code, price, change and
 * turnover. onRefresh asks again (the south-fund page calls it on the visible tab).
 */
class HKRankingTop10Fragment : BaseFragment() {

    companion object {
        const val TYPE_HK_SH = 1
        const val TYPE_HK_SZ = 14

        /** Sort field of the ranking request: turnover (成交额). */
        private const val SORT_AMOUNT = 5
        /**
         * The number of rows requested; show applies the same cap again to the reply.
         */
        private const val COUNT = 10

        @JvmStatic
        fun create(type: Int): HKRankingTop10Fragment {
            val fragment = HKRankingTop10Fragment()
            // The key "type" must match the one readBundle reads.
            fragment.arguments = Bundle().apply { putInt("type", type) }
            return fragment
        }
    }

    private var type = TYPE_HK_SH
    private var adapter: AbsRecyclerAdapterKt<Symbol>? = null

    override fun readBundle(bundle: Bundle?) {
        // If the arguments or the key are missing, the page falls back to the Shanghai channel.
        type = bundle?.getInt("type", TYPE_HK_SH) ?: TYPE_HK_SH
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_hk_ranking_top10
    }

    override fun isSetDefaultBackground(): Boolean {
        return false
    }

    override fun initLayout(view: View) {
        // The unit names are read once here and reused by every row bind.
        val units = resources.getStringArray(R.array.number_unit)
        adapter = AbsRecyclerAdapterKt(context, R.layout.item_hk_ranking_top10, mutableListOf()) { row, symbol, _ ->
            val dec = symbol.getDec()
            val pct = symbol.getChangePct()
            // Price and change share one colour, which BUtils picks from the change percent.
            val color = BUtils.getColor(row.context, pct, R.attr.quote_list_item_title)
            // A null or empty name or code shows as --.
            row.findViewById<TextView>(R.id.hk_top10_name_id).text = if (symbol.name.isNullOrEmpty()) "--" else symbol.name
            row.findViewById<TextView>(R.id.hk_top10_code_id).text = if (symbol.code.isNullOrEmpty()) "--" else symbol.code
            row.findViewById<TextView>(R.id.hk_top10_price_id).apply {
                text = QuoteUtils.getPrice(symbol.price, dec)
                setTextColor(color)
            }
            row.findViewById<TextView>(R.id.hk_top10_pct_id).apply {
                text = QuoteUtils.getPercentWithSign(pct, 2)
                setTextColor(color)
            }
            // Turnover is shown with two decimals and a unit from the number_unit array.
            row.findViewById<TextView>(R.id.hk_top10_amount_id).text =
                QuoteUtils.getAmount(symbol.amount, 2, true, units)
        }
        view.findViewById<RecyclerView>(R.id.rv_hk_ranking_top10).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@HKRankingTop10Fragment.adapter
        }
    }

    override fun initData() {
        onRefresh()
    }

    override fun onRefresh() {
        val block = getChannel()
        // The callbacks post to show instead of touching the views directly.
        ThreadUtils.requestSync {
            QuotationPresenter().requestSymbolRankingList(listOf(block), SORT_AMOUNT, 0, COUNT, 1, 1,
                object : UpdatableAdapter<Symbol>() {
                    // The reply is passed on whatever its length; show trims it.
                    override fun onUpdateDataList(list: MutableList<Symbol>?, code: Int, msg: String?) {
                        post { show(list) }
                    }

                    override fun onUpdateEmptyList(msg: String?) {
                        post { show(null) }
                    }
                })
        }
    }

    /** The block whose stocks are ranked: 港股通(沪) or 港股通(深). */
    private fun getChannel(): SimpleStock {
        val channels = Stocks.getSouthFlowInStocks()
        // Any type other than TYPE_HK_SZ gets the first block, not just TYPE_HK_SH.
        return if (type == TYPE_HK_SZ) channels[1] else channels[0]
    }

    private fun show(list: List<Symbol>?) {
        // A reply that arrives while isInitDone is false is dropped.
        if (!isInitDone) return
        // A longer reply is cut to the first COUNT rows, so 15 rows become 10.
        adapter?.setList(list?.take(COUNT))
        // The empty text shows for a null or empty reply, which includes every onUpdateEmptyList
        // call.
        requireView().findViewById<TextView>(R.id.tv_hk_ranking_top10_empty).visibility =
            if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
    }
}
