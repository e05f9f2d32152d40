/*
 * Shows the south-bound fund net inflow as a three-curve trend chart with a headline figure and,
 * when hosted by BaseFragmentActivity, a two-tab top-10 ranking pager. The colours in
 * curveColorList double as curve keys: they are sent with each nfViewModel request, the result map
 * comes back keyed by them, and updateFundCurve both reads the main figure from the first key and
 * hands the keys to the chart as its colours. Ticking a checkbox rebuilds that list, redraws from
 * the view model's cached history and issues a fresh request. A self-reposting Runnable refreshes
 * every NET_FUND_TIME_LOOP; onResume and resetFlowInStocks cancel it before re-posting so only one
 * loop is pending, and onDestroy cancels it.
 */
package com.cyvivio.app.main.market.fragment

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.BaseFragmentActivity
import com.cyvivio.app.base.BaseViewPagerAdapter
import com.cyvivio.app.main.market.chart.helper.TrendHelper
import com.cyvivio.app.main.market.chart.widget.MultipleTrendChartView
import com.cyvivio.app.main.market.fragment.npage.HKRankingTop10Fragment
import com.cyvivio.app.main.market.viewmodel.NorthFundViewModel
import com.cyvivio.app.main.market.widget.NorthFundIntroPopupWindow
import com.cyvivio.app.widget.WrapContentHeightViewPager
import com.cyvivio.common.BUtils
import com.cyvivio.util.setCustomTab
import com.cyvivio.util.toPrice
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.UIUtils
import com.google.android.material.tabs.TabLayout

class SouthFundFragment : BaseFragment() {
    /**
     * Set only in initLayout when the host is a BaseFragmentActivity; it decides between building
     * the ranking pager and making the chart open a new page.
     */
    private var isStandAlonePage = false
    /**
     * Ordered orange, purple, blue; index 0 is the curve whose last value fills the headline
     * figure.
     */
    private val curveColorList = mutableListOf<Int>()
    private val fragmentList = mutableListOf<BaseFragment>()

    private val nfViewModel by lazy {
        ViewModelProvider(this).get(NorthFundViewModel::class.java)
    }

    override fun getPageTitle(): String {
        return getString(R.string.home_choice_south_fund)
    }

    override fun initLayout(view: View?) {
        val activity = activity
        if (activity is BaseFragmentActivity) {
            isStandAlonePage = true
            requireView().findViewById<Group>(R.id.group_north_inflow_extra).visibility =
                View.VISIBLE
        }
        // Placeholder shown until the first data arrives.
        requireView().findViewById<TextView>(R.id.tv_hy_home_net_inflow).text = "0.00亿"
        requireView().findViewById<MultipleTrendChartView>(R.id.chart_home_north_fund).apply {
            coordinateValScale = 100.0
            dec = 0
            isNeedCalculateMaxMin = true
        }

        // All three listeners ignore isChecked; resetFlowInStocks reads every box again, so the
        // order of toggles does not matter.
        requireView().findViewById<CheckBox>(R.id.cb_hy_home_chart_north)
            .setOnCheckedChangeListener { _, isChecked ->
                resetFlowInStocks()
            }
        requireView().findViewById<CheckBox>(R.id.cb_hy_home_chart_hgt)
            .setOnCheckedChangeListener { _, isChecked ->
                resetFlowInStocks()
            }
        requireView().findViewById<CheckBox>(R.id.cb_hy_home_chart_sgt)
            .setOnCheckedChangeListener { _, isChecked ->
                resetFlowInStocks()
            }
        // Embedded pages get a chart tap that opens BaseFragmentActivity; standalone pages get the
        // ranking list instead.
        if (isStandAlonePage) {
            setupTop10List()
        } else {
            requireView().findViewById<MultipleTrendChartView>(R.id.chart_home_north_fund)
                .onClickChart {
                    BaseFragmentActivity.start(requireContext(), 70777)
                }
        }

        requireView().findViewById<ImageView>(R.id.iv_hy_home_flow_in).setOnClickListener {
            val windowIntro = NorthFundIntroPopupWindow()
            windowIntro.show(requireContext(), it)
        }

    }

    private fun setupTop10List() {
        val strTabs = resources.getStringArray(R.array.hyNorthFundTabs)

        // create fragment
        fragmentList.add(HKRankingTop10Fragment.create(1))
        // fragmentList order must match strTabs, because refreshTop10List indexes it by the
        // pager's currentItem.
        fragmentList.add(HKRankingTop10Fragment.create(14))
        val vpAdapter = BaseViewPagerAdapter(childFragmentManager, fragmentList).apply {
            setTitleList(strTabs.asList())
        }
        requireView().findViewById<WrapContentHeightViewPager>(R.id.vp_hy_ni_rank).adapter =
            vpAdapter
        requireView().findViewById<TabLayout>(R.id.tab_hy_north_inflow)
            .setupWithViewPager(requireView().findViewById(R.id.vp_hy_ni_rank))
        requireView().findViewById<TabLayout>(R.id.tab_hy_north_inflow)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(p0: TabLayout.Tab?) = Unit
                override fun onTabUnselected(p0: TabLayout.Tab?) {
                    // Dropping the custom view on unselect leaves only the selected tab with the
                    // styled view.
                    p0?.customView = null
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    requireContext().setCustomTab(
                        tab,
                        0,
                        0f,
                        UIUtils.getColorByAttr(requireContext(), R.attr.hy_tab_selected_text)
                    )
                }

            })
        // The listener was added after setupWithViewPager had already selected tab 0, so
        // onTabSelected never ran for it and the first tab is styled by hand here.
        val mSelectedTab =
            requireView().findViewById<TabLayout>(R.id.tab_hy_north_inflow).getTabAt(0)
        requireContext().setCustomTab(
            mSelectedTab,
            0, 0f,
            UIUtils.getColorByAttr(requireContext(), R.attr.hy_tab_selected_text)
        )
    }

    override fun initData() {
        // Observing before the request makes sure the first response reaches updateFundCurve.
        nfViewModel.multipleTrendHelper.observe(this) {
            updateFundCurve(it)
        }
        // Filled before the first request because these colours are the keys of the returned map.
        curveColorList.add(UIUtils.getColor(requireContext(), R.color.orange_curve))
        curveColorList.add(UIUtils.getColor(requireContext(), R.color.purple_curve))
        curveColorList.add(UIUtils.getColor(requireContext(), R.color.blue_curve))
        nfViewModel.requestFundSouthFlowIn(curveColorList)
    }


    private fun updateFundCurve(dataMap: MutableMap<Int, TrendHelper>) {
        // The headline uses whichever curve sits under the first key; if the map has no entry for
        // it, the text keeps its previous value.
        val mainCurve = dataMap[curveColorList[0]]
        mainCurve?.lastTrendData?.let {
            it.nowPrice?.let { priceStr ->
                val priceVal = priceStr.toDouble() / 100
                val priceTxt = priceVal.toPrice() + "亿"
                requireView().findViewById<TextView>(R.id.tv_hy_home_net_inflow).text = priceTxt
                // The colour comes from the unscaled value; dividing by 100 does not change the
                // sign, so the result would be the same.
                requireView().findViewById<TextView>(R.id.tv_hy_home_net_inflow).setTextColor(
                    BUtils.getColor(
                        requireContext(),
                        priceStr.toDouble(),
                        R.attr.home_title
                    )
                )
            }
        }

        requireView().findViewById<MultipleTrendChartView>(R.id.chart_home_north_fund).apply {
            // The chart's colours are the map's own keys, so a curve keyed by a transparent colour
            // is drawn invisibly.
            curveColors = dataMap.keys.toMutableList()
            showChartView()
            // 22dp and 32dp are converted to pixels for the chart's top and bottom space.
            val top = UIUtils.dp2px(this.context, 22f)
            val bottom = UIUtils.dp2px(this.context, 32f)
            setData(dataMap, 0, 0, 2002, top, bottom)
            postInvalidate()
        }
    }

    private fun resetFlowInStocks() {
        // The list is rebuilt with exactly three entries in a fixed order. An unchecked box gives
        // its curve's colour made fully transparent instead of being left out, so each curve keeps
        // its index and its own key.
        curveColorList.clear()
        if (requireView().findViewById<CheckBox>(R.id.cb_hy_home_chart_north).isChecked) {
            curveColorList.add(UIUtils.getColor(requireContext(), R.color.orange_curve))
        } else {
            // Clearing the alpha byte turns, for example, 0xFFFF8800 into 0x00FF8800, which keeps
            // the RGB part but draws nothing.
            curveColorList.add(UIUtils.getColor(requireContext(), R.color.orange_curve) and 0x00FFFFFF)
        }
        if (requireView().findViewById<CheckBox>(R.id.cb_hy_home_chart_hgt).isChecked) {
            curveColorList.add(UIUtils.getColor(requireContext(), R.color.purple_curve))
        } else {
            curveColorList.add(UIUtils.getColor(requireContext(), R.color.purple_curve) and 0x00FFFFFF)
        }
        if (requireView().findViewById<CheckBox>(R.id.cb_hy_home_chart_sgt).isChecked) {
            curveColorList.add(UIUtils.getColor(requireContext(), R.color.blue_curve))
        } else {
            curveColorList.add(UIUtils.getColor(requireContext(), R.color.blue_curve) and 0x00FFFFFF)
        }
        // Redraws at once from the view model's cached history; an empty map means nothing is
        // cached yet, so the chart waits for the request below.
        val allRedraw = nfViewModel.getFundHistoryData(curveColorList)
        if (allRedraw.isNotEmpty()) {
            updateFundCurve(allRedraw)
        }

        // Cancelling first stops a second loop from starting alongside the pending one.
        this.cancel(refreshFlowInTask)
        startRefreshNetFlow(true)
    }

    /**
     * Each run calls startRefreshNetFlow, which posts this Runnable again, so the refresh repeats
     * until it is cancelled.
     */
    private val refreshFlowInTask = Runnable {
        startRefreshNetFlow()
    }

    /**
     * A manual request skips the trade-time and visibility check; either way the next run is
     * always scheduled.
     */
    private fun startRefreshNetFlow(isManualReq: Boolean = false) {
        // 交易时间持续刷新
        if ((nfViewModel.isTradeTime() && isFragmentShown) || isManualReq) {
            nfViewModel.requestFundSouthFlowIn(curveColorList)
            // top10
            refreshTop10List()
        }
        this.post(refreshFlowInTask, NET_FUND_TIME_LOOP)
    }

    private fun requestAll() {
        nfViewModel.requestFundSouthFlowIn(curveColorList)
    }

    private fun refreshTop10List() {
        // fragmentList is filled only on standalone pages, and only the page now showing is
        // refreshed.
        if (fragmentList.isNotEmpty() && isStandAlonePage) {
            fragmentList[requireView().findViewById<WrapContentHeightViewPager>(R.id.vp_hy_ni_rank).currentItem].onRefresh()
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.DEBUG.e("north_net_inflow", this.javaClass.simpleName + "==onResume")
        // onResume can run many times, so the loop is cancelled before it is posted again to avoid
        // stacking copies.
        requestAll()
        this.cancel(refreshFlowInTask)
        this.post(refreshFlowInTask, NET_FUND_TIME_LOOP)
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so no refresh runs against a destroyed fragment.
        this.cancel(refreshFlowInTask)
        super.onDestroy()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_south_fund
    }

    companion object {
        /**
         * 15 seconds, in milliseconds.
         */
        const val NET_FUND_TIME_LOOP = 15 * 1000L
    }

}
