/*
 * Shows the sectors related to one stock as a horizontal strip and opens the stock detail screen
 * for a tapped sector. start packs the stock's eid and code into the arguments, readBundle
 * rebuilds them as a SimpleStock, and initData hands that stock to an HSViewModel request. The
 * view model's relatedBlocks result is reordered in the observer and pushed into the adapter,
 * which initLayout set up with the row binder and click handler. The whole root view is hidden
 * while the result is empty.
 */
package com.cyvivio.app.main.market.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.base.recycler.SpaceItemDecoration
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.api.entity.StockBlock
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.fragment.viewmodel.HSViewModel
import com.cyvivio.app.main.market.quotation.SimpleStock

import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.UIUtils

class RelatedBlockFragment: BaseFragment() {
    companion object {
        private const val ARG = "arg"
        private const val ARG_TWO = "arg_two"
        fun start(eid: Int, code: String): RelatedBlockFragment {
            return RelatedBlockFragment().apply {
                arguments = Bundle().also {
                    it.putInt(ARG, eid)
                    it.putString(ARG_TWO, code)
                }
            }
        }
    }

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        bundle?.let {
            val eid = it.getInt(ARG, 0)
            val code = it.getString(ARG_TWO, "")
            stock = SimpleStock(eid, code)
        }
    }

    /**
     * Set only when readBundle gets a bundle; initData reads it, so the fragment must be built
     * through start.
     */
    private lateinit var stock: SimpleStock

    override fun getLayoutResource(): Int {
        return R.layout.fragment_related_block
    }

    override fun isSetDefaultBackground(): Boolean {
        return false
    }

    private var rootView: View? = null

    private var rvContent: RecyclerView? = null

    private var list: MutableList<StockBlock> = mutableListOf()

    var adapter: AbsRecyclerAdapterKt<StockBlock>? = null
    override fun initLayout(view: View?) {
        rootView = view
        rvContent = view?.findViewById(R.id.rv_content)
        rvContent?.let {

            it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        rvContent?.let {
            val space = UIUtils.dp2px(context, 8F)
            it.addItemDecoration(SpaceItemDecoration(space, 0, 0, 0))
        }
        // Rows treat a null indexRise as 0.0, and zero counts as rising, so it takes up_color.
        adapter = AbsRecyclerAdapterKt(requireContext(), R.layout.item_stock_detail_block, list) { v, data, _ ->
            val tvName = v.findViewById<TextView>(R.id.tv_block_name)
            val tvRise = v.findViewById<TextView>(R.id.tv_block_rise)
            val ivCoreTuyere = v.findViewById<ImageView>(R.id.iv_core_tuyere)
            if ((data.indexRise ?: 0.0) >= 0) {
                tvRise.setTextColor(UIUtils.getColorByAttr(context, R.attr.up_color))
            } else {
                tvRise.setTextColor(UIUtils.getColorByAttr(context, R.attr.down_color))
            }
            // coreType 1 gets the core icon and 2 the ordinary one; any other value hides the icon
            // entirely.
            ivCoreTuyere.setImageResource(if (data.coreType == 1) {
                UIUtils.getResourceIdByAttr(context, R.attr.market_stock_detail_related_core_tuyere_icon)
            } else {
                UIUtils.getResourceIdByAttr(context, R.attr.market_stock_detail_related_core_ordinary_tuyere_icon)
            })

            ivCoreTuyere.visibility =
                if (data.coreType == 1 || data.coreType == 2) View.VISIBLE else View.GONE

            tvName.text = data.blockName
            tvRise.text = QuoteUtils.getPercentWithSign(data.indexRise ?: 0.0, 2)
        }
        // Rebuilds the whole displayed list as BaseStock items, with a null market or block id
        // becoming 0, and passes the tapped index so the detail screen opens on that sector within
        // the list.
        adapter?.setOnItemClickListener { _, _, position, _ ->
            val stockList = mutableListOf<BaseStock>()
            adapter!!.list.forEach {
                stockList.add(BaseStock(it.blockMarket ?: 0, it.blockCode).apply {
                    blockId = it.blockId ?: 0
                })
            }
            StockDetailActivity.start(mActivity, Bundle(), stockList, position,"")
        }
        rvContent?.adapter = adapter

    }

    /**
     * Scoped to this fragment, so the request and its observer share one instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(HSViewModel::class.java)
    }
    override fun initData() {
        viewModel.relatedBlocks.observe(this, Observer {
            val listCore1 = mutableListOf<StockBlock>()
            val listCore2 = mutableListOf<StockBlock>()
            val listOrd = mutableListOf<StockBlock>()
            // Only the blocks of the first entry are used; a null or empty result clears the
            // strip.
            list = if (it.isNullOrEmpty()) {
                mutableListOf()
            } else {
                it[0].blocks.toMutableList()
            }

            rootView?.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
            if (list.size > 1) {
                // Sorts by indexRise in descending order; compareValues ranks null below any
                // number, so with the arguments swapped, blocks with a null rise sink to the end.
                list.sortWith(Comparator { o1, o2 -> compareValues(o2.indexRise, o1.indexRise) })
            }

            // Stable split into core type 1, then 2, then the rest, each group keeping the
            // descending rise order. Example: A(type 0, 3%), B(type 2, 1%) and C(type 1, -2%) sort
            // to A, B, C and are shown as C, B, A.
            list.forEach { block ->
                when(block.coreType) {
                    1 -> {
                        listCore1.add(block)
                    }
                    2 -> {
                        listCore2.add(block)
                    }
                    else -> listOrd.add(block)
                }
            }
            listCore1.addAll(listCore2)
            listCore1.addAll(listOrd)
            adapter?.list = listCore1
        })
        viewModel.requestRelatedBlock(stock)
    }
}
