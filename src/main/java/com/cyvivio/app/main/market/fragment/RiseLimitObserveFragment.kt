/*
 * Sets up the views and a child distribution page in initLayout. initData then observes the
 * RiseLimitViewModel's up/down counts and compare trends, and requestAll asks for both. One
 * Runnable keeps re-posting itself. Showing the page cancels and re-arms it, and hiding or
 * destroying the page cancels it, so repeated shows never queue it twice. Each run requests data
 * only in trade time while the page is shown, but it schedules the next run either way.
 */
package com.cyvivio.app.main.market.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.main.market.chart.helper.TrendHelper
import com.cyvivio.app.main.market.chart.widget.MultipleTrendChartView
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.viewmodel.RiseLimitViewModel
import net.valvarex.toolkit.UIUtils

/**
 * 涨停观察 (first tab of the limit-up and dragon-tiger page, flag 70555 on its own): the up/down
 * distribution of the market ([RiseLimitObserveViewFragment]), today's limit-up and limit-down
 * counts, and the intraday trends of the Shanghai, Shenzhen and ChiNext indexes side by side.
 * While shown in trade time it refreshes every [RiseLimitObserveViewFragment.REFRESH_TIME_INTERVAL].
 */
class RiseLimitObserveFragment : BaseFragment() {

    /**
     * Created on first use with this fragment as its owner, so each page instance gets its own
     * view model.
     */
    private val riseViewModel by lazy {
        ViewModelProvider(this).get(RiseLimitViewModel::class.java)
    }

    private var limitUpView: TextView? = null
    private var limitDownView: TextView? = null
    private var compareChart: MultipleTrendChartView? = null
    private var legendLayout: LinearLayout? = null

    /** The compared indexes with their curve colours (colour resources). */
    private val compareIndexes = listOf(
        Triple(0, "000001", R.color.orange_curve) to "上证指数",
        Triple(1000, "399001", R.color.purple_curve) to "深证成指",
        Triple(1000, "399006", R.color.blue_curve) to "创业板指",
    )

    /**
     * A single fixed instance, so that cancel removes exactly the run that post queued.
     */
    private val refreshTask = Runnable { startRefreshTask() }

    override fun getLayoutResource(): Int = R.layout.fragment_rise_limit_observe

    override fun getPageTitle(): String = getString(R.string.home_rise_limit_observe)

    override fun initLayout(view: View?) {
        val root = view ?: requireView()
        limitUpView = root.findViewById(R.id.tv_rlo_limit_up)
        limitDownView = root.findViewById(R.id.tv_rlo_limit_down)
        compareChart = root.findViewById(R.id.chart_rlo_compare)
        legendLayout = root.findViewById(R.id.ll_rlo_compare_legend)
        compareChart?.apply {
            dec = 2
            isNeedCalculateMaxMin = true
        }
        // After recreation the fragment manager restores the distribution page itself. Adding it
        // only when the container is empty avoids stacking a second copy.
        if (childFragmentManager.findFragmentById(R.id.fl_rlo_distribution) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_rlo_distribution, RiseLimitObserveViewFragment())
                .commitAllowingStateLoss()
        }
        // Cleared and rebuilt each time, so running initLayout again does not duplicate the
        // labels. Each label takes its index's curve colour.
        legendLayout?.let { legend ->
            legend.removeAllViews()
            compareIndexes.forEach { (index, name) ->
                val tv = TextView(requireContext())
                tv.text = name
                tv.textSize = 12f
                tv.setTextColor(UIUtils.getColor(requireContext(), index.third))
                tv.setPadding(0, 0, UIUtils.dp2px(requireContext(), 12f), 0)
                legend.addView(tv)
            }
        }
        // Shows the placeholder text 涨停 -- 家 and 跌停 -- 家 until the first counts arrive.
        setLimitCounts(null, null)
    }

    override fun initData() {
        riseViewModel.upEvenDown.observe(this) {
            setLimitCounts(it.rasieLimit, it.fallLimit)
        }
        riseViewModel.compareTrendList.observe(this) {
            updateCompareChart(it)
        }
        requestAll()
    }

    private fun requestAll() {
        riseViewModel.requestAllUpEvenDown()
        // Each index's curve colour travels as the SimpleStock's sortId. updateCompareChart later
        // hands the trend map's keys to the chart as its curve colours.
        val stocks = compareIndexes.map { (index, _) ->
            SimpleStock(index.first, index.second).apply {
                sortId = UIUtils.getColor(requireContext(), index.third)
            }
        }
        riseViewModel.requestCompareIndexTrends(stocks)
    }

    private fun setLimitCounts(up: Int?, down: Int?) {
        // A count of 52 reads 涨停 52 家; a null count shows --.
        limitUpView?.text = "涨停 ${up ?: "--"} 家"
        limitDownView?.text = "跌停 ${down ?: "--"} 家"
    }

    private fun updateCompareChart(trends: Map<Int, TrendHelper>) {
        val chart = compareChart ?: return
        // An empty result leaves the previously drawn curves in place.
        if (trends.isEmpty()) return
        // setData receives a mutable copy, and the same keys become the colour list.
        val data = trends.toMutableMap()
        chart.curveColors = data.keys.toMutableList()
        chart.showChartView()
        // Market 0: the curves follow the Shanghai trading day.
        chart.setData(data, 0, 0, 0, UIUtils.dp2px(chart.context, 12f), UIUtils.dp2px(chart.context, 24f))
        chart.postInvalidate()
    }

    private fun startRefreshTask() {
        // Outside trade time, or while hidden, the run skips the request but still re-posts below.
        // Polling therefore picks up again by itself once trading starts.
        if (riseViewModel.isTradeTime() && isFragmentShown) {
            requestAll()
        }
        post(refreshTask, RiseLimitObserveViewFragment.REFRESH_TIME_INTERVAL)
    }

    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        // Cancelling first keeps a repeated show from adding a second pending run.
        cancel(refreshTask)
        // Only a page whose init is done starts the loop. The first refresh comes one interval
        // after the page is shown.
        if (isInitDone) post(refreshTask, RiseLimitObserveViewFragment.REFRESH_TIME_INTERVAL)
    }

    override fun onFragmentHidden(isInitDone: Boolean) {
        super.onFragmentHidden(isInitDone)
        cancel(refreshTask)
    }

    override fun onDestroy() {
        cancel(refreshTask)
        super.onDestroy()
    }
}
