/*
 * Lazily loaded page that shows three 3-column grids of HotStock blocks (industry, concept, area)
 * fed by HsBlockViewModel LiveData. initLayout wires the adapters, item clicks into
 * StockDetailActivity, pull-to-refresh and the three "more" links. lazyLoad registers the
 * observers once and starts polling. refreshTask calls startRefresh, which requests data only
 * while the page is shown in trade time and then reposts the task every 5 seconds. onStop and
 * onFragmentHidden cancel the loop; onResume and onFragmentShown restart it.
 */
package com.cyvivio.app.main.market.fragment

import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cyvivio.R
import com.cyvivio.app.base.BaseLazyFragment
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.entity.HotStock
import com.cyvivio.app.main.market.activity.MoreHotListActivity
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.viewmodel.HsBlockViewModel
import com.cyvivio.app.widget.SectionLayout
import net.valvarex.toolkit.UIUtils

/**
 * 沪深行业板块、概念、地域页面
 */
class HSBlockFragment : BaseLazyFragment(), View.OnClickListener {
    companion object {
        /**
         * 5 * 1000 = 5000 ms between polls.
         */
        const val REFRESH_TIME_INTERVAL = 5 * 1000L// 刷新间隔时间
    }

    /**
     * Created on first access and scoped to this fragment.
     */
    private val blockViewModel: HsBlockViewModel by lazy {
        ViewModelProvider(this).get(HsBlockViewModel::class.java)
    }

    private var industryAdapter: AbsRecyclerAdapterKt<HotStock>? = null
    private var conceptAdapter: AbsRecyclerAdapterKt<HotStock>? = null
    private var areaAdapter: AbsRecyclerAdapterKt<HotStock>? = null

    /**
     * Guards against registering the three observers again when lazyLoad runs more than once,
     * which would apply each update several times.
     */
    private var isInitViewModelListenerDone = false

    override fun getPageTitle(): String {
        return getString(R.string.gdd_home_menu_2)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_hs_block
    }

    override fun initLayout(view: View) {
        requireView().findViewById<RecyclerView>(R.id.rv_hs_industry).layoutManager =
            GridLayoutManager(context, 3)
        industryAdapter =
            IndustryAdapter(context, ArrayList(), IndustryItemHandler(this)).apply {
                setOnItemClickListener { _, _, position, _ ->
                    getItem(position)?.let {
                        StockDetailActivity.start(context, it.getBaseStockForBlock())
                    }
                }
            }
        requireView().findViewById<RecyclerView>(R.id.rv_hs_industry).adapter = industryAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_hs_concept).layoutManager =
            GridLayoutManager(context, 3)
        conceptAdapter =
            ConceptAdapter(context, ArrayList(), ConceptItemHandler(this)).apply {
                setOnItemClickListener { _, _, position, _ ->
                    getItem(position)?.let {
                        StockDetailActivity.start(context, it.getBaseStockForBlock())
                    }
                }
            }
        requireView().findViewById<RecyclerView>(R.id.rv_hs_concept).adapter = conceptAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_hs_area).layoutManager =
            GridLayoutManager(context, 3)
        areaAdapter =
            AreaAdapter(context, ArrayList(), AreaItemHandler(this)).apply {
                setOnItemClickListener { _, _, position, _ ->
                    getItem(position)?.let {
                        StockDetailActivity.start(context, it.getBaseStockForBlock())
                    }
                }
            }
        requireView().findViewById<RecyclerView>(R.id.rv_hs_area).adapter = areaAdapter
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_hs_block).setOnRefreshListener {
            // Pull-to-refresh requests all lists after 1000 ms. The spinner is cleared after 5000
            // ms in any case, or earlier when the industry list arrives.
            post({
                blockViewModel.requestAll()
            }, 1000L)
            post({
                requireView().findViewById<SwipeRefreshLayout>(R.id.srl_hs_block).isRefreshing = false
            }, 5000L)
        }
        // All three links route to onClick below, keyed by view id.
        requireView().findViewById<TextView?>(R.id.tv_hs_industry_more).setOnClickListener(this)
        requireView().findViewById<TextView?>(R.id.tv_hs_concept_more).setOnClickListener(this)
        requireView().findViewById<TextView?>(R.id.tv_hs_area_more).setOnClickListener(this)
    }

    override fun lazyLoad() {
        if (!isInitViewModelListenerDone) {
            isInitViewModelListenerDone = true
            // Only the industry observer clears the refresh spinner. The concept and area
            // observers just replace their lists.
            blockViewModel.industryList.observe(this) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.srl_hs_block).isRefreshing = false
                industryAdapter?.setList(it)
            }
            blockViewModel.conceptList.observe(this) {
                conceptAdapter?.setList(it)
            }
            blockViewModel.areaList.observe(this) {
                areaAdapter?.setList(it)
            }
        }

        // Runs on every lazyLoad, even when the observers already exist.
        startRefresh()
    }

    private fun startRefresh() {
        // The repost below happens whether or not a request was made, so the loop keeps ticking
        // while hidden or outside trade time until it is cancelled.
        if (isFragmentShown && blockViewModel.isTradeTime()) {
            blockViewModel.requestAll()
        }
        post(refreshTask, REFRESH_TIME_INTERVAL)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_hs_industry_more -> {
                // Each link opens MoreHotListActivity with a section built for its own block id.
                val section = getSection(54000)
                MoreHotListActivity.start(context, section)
            }
            R.id.tv_hs_concept_more -> {
                val section = getSection(53000)
                MoreHotListActivity.start(context, section)
            }
            R.id.tv_hs_area_more -> {
                val section = getSection(52000)
                MoreHotListActivity.start(context, section)
            }
        }
    }

    private fun getSection(blockId: Int = 0): SectionLayout.Section {
        // The section carries the block id, the "all" string as title and the "more" string as
        // subtitle.
        val section = SectionLayout.Section(blockId)
        section.title = getString(R.string.all)
        section.subTitle = UIUtils.getString(context, R.string.more)
        return section
    }

    override fun onStop() {
        super.onStop()
        // Stops polling once the page is no longer visible; onResume starts it again.
        cancel(refreshTask)
    }

    override fun onResume() {
        super.onResume()
        startRefresh()
    }

    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        // Before init is done, lazyLoad is responsible for starting the loop.
        if (isInitDone) {
            startRefresh()
        }
    }

    override fun onFragmentHidden(isInitDone: Boolean) {
        super.onFragmentHidden(isInitDone)
        cancel(refreshTask)
    }

    /**
     * Re-enters startRefresh, which posts this same task again, forming the 5-second loop.
     */
    private val refreshTask = Runnable {
        startRefresh()
    }
}
