/*
 * Shows the market's rise/fall distribution as an eleven-bar chart of stock counts per
 * price-change bucket, plus three proportional bars for rising, unchanged and falling counts.
 * RiseLimitViewModel publishes data through upEvenDown, and the observer set up in initData fills
 * both views using the binding and chart that initLayout creates. A self-reposting Runnable polls
 * every REFRESH_TIME_INTERVAL. onResume and onFragmentShown start it, and onPause, onStop,
 * onFragmentHidden and onDestroy remove it.
 */
package com.cyvivio.app.main.market.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.main.market.quotation.CleanTimer
import com.cyvivio.app.main.market.quotation.MarketUtils
import com.cyvivio.app.main.market.quotation.entity.MarketInfo
import com.cyvivio.app.main.market.viewmodel.RiseLimitViewModel
import com.cyvivio.common.BUtils
import com.cyvivio.databinding.FragmentRiseLimitObserveViewBinding
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.UIUtils
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter

/**
 * 涨跌监测
 */
class RiseLimitObserveViewFragment : BaseFragment() {
    companion object {
        /**
         * Polling period in milliseconds: 5 × 1000 = 5000 ms between runs of startRefreshTask.
         */
        const val REFRESH_TIME_INTERVAL = 5 * 1000L
    }

    private var binding: FragmentRiseLimitObserveViewBinding? = null
    private val riseViewModel by lazy {
        ViewModelProvider(this).get(RiseLimitViewModel::class.java)
    }

    /**
     * Each run calls startRefreshTask, which posts this same Runnable again, so one post keeps the
     * chain alive until cancel removes it.
     */
    private val refreshTask = Runnable {
        startRefreshTask()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_rise_limit_observe_view
    }

    override fun initLayout(view: View?) {
        // Falls back to requireView when the base class passes a null view.
        binding = FragmentRiseLimitObserveViewBinding.bind(view ?: requireView())
        val xAxisNames = resources.getStringArray(R.array.hyRiseObserveBarTags)
        binding?.barChartDistribution?.apply {
            description.isEnabled = false
            setTouchEnabled(false)

            xAxis.apply {
                setTextColor(BUtils.getColorByAttr(mActivity, R.attr.market_stock_detail_fund_title1))

                position = XAxis.XAxisPosition.BOTTOM
                setDrawAxisLine(false)
                setDrawGridLines(false)
                // One label per bar, because the data holds one entry per name in
                // hyRiseObserveBarTags.
                labelCount = xAxisNames.size
                // Entry x values are the bar indices 0, 1, 2 and so on, so value 3 maps to
                // xAxisNames[3]; the modulo keeps any out-of-range value inside the array.
                valueFormatter = IAxisValueFormatter { value, axis ->
                    val str = xAxisNames[value.toInt() % xAxisNames.size]
                    LogUtils.DEBUG.e("bar_chart", "value=$value, axis=$str")
                    str
                }
                // Granularity 1 keeps labels on whole numbers, so fractional x positions never
                // produce repeated names.
                granularity = 1f
            }

            axisLeft.apply {
                isEnabled = false
                axisRight.isEnabled = false
                setDrawZeroLine(true)
                zeroLineColor = UIUtils.getColor(context, R.color.green)
                spaceTop = UIUtils.dp2px(context, 3f).toFloat()
                spaceBottom = UIUtils.dp2px(context, 3f).toFloat()
            }
            //hide the legend
            legend.isEnabled = false
            animateY(500, Easing.EasingOption.EaseInQuad)

        }
    }

    override fun initData() {
        riseViewModel.upEvenDown.observe(this, {
            if (it != null) {
                // Bucket order runs from the upper limit down to the lower limit; the colour rule
                // and the axis names depend on this order of eleven entries.
                val list: ArrayList<Int?> = ArrayList()
                list.add(it.rasieLimit)
                list.add(it.rasie7ToLimit)
                list.add(it.rasie5To7)
                list.add(it.rasie2To5)
                list.add(it.rasie0To2)
                list.add(it.noChange)
                list.add(it.fall0To2)
                list.add(it.fall2To5)
                list.add(it.fall5To7)
                list.add(it.fall7ToLimit)
                list.add(it.fallLimit)

                var index = 0;

                val values: ArrayList<BarEntry> = ArrayList()
                val colors: ArrayList<Int> = ArrayList()
                for (range in list) {
                    val color: Int
                    // Indices 0–4 are rising buckets and get up_color, index 5 is noChange and
                    // gets the even colour, and indices 6–10 get down_color.
                    if (index >= 0 && index < 5) {
                        color = UIUtils.getColorByAttr(context, R.attr.up_color)
                    } else if (index == 5) {
                        color = UIUtils.getColorByAttr(context, R.attr.hy_observe_bar_even)
                    } else {
                        color = UIUtils.getColorByAttr(context, R.attr.down_color)
                    }
                    // The x position equals the list index, which is what the axis formatter turns
                    // back into a label.
                    values.add(BarEntry(index.toFloat(), range!!.toFloat()))
                    colors.add(color)

                    index++
                }

                val legendText = binding?.barChartDistribution?.toString()
                val set: BarDataSet = BarDataSet(values, legendText)
                set.setColors(colors)
                val data: BarData = BarData(set)
                // Value labels above each bar use that bar's own colour.
                data.setValueTextColors(colors)
                binding?.barChartDistribution?.data = data

                binding?.barChartDistribution?.invalidate()
                // Swaps the empty-state layout for the chart once data has arrived.
                binding?.clChartEmpty?.visibility = View.INVISIBLE
                binding?.barChartDistribution?.visibility = View.VISIBLE
            }

            val raise = "上涨" + it.raise + "家"
            val fall = "下跌" + it.fall + "家"


            binding?.tvHyRloUp?.text = raise
            binding?.tvHyRloDown?.text = fall

            // Floored at 1 so the divisions below never divide by zero. For example, raise 3000,
            // noChange 200 and fall 1800 over a width of 1000 px give widths of 600, 40 and 360
            // px, using integer division.
            val total = (it.raise + it.noChange + it.fall).coerceAtLeast(1)


            // measuredWidth is 0 until the container has been laid out, which yields zero-width
            // bars for that update.
            val barViewWidth = binding?.llHyRloUpDown?.measuredWidth

            setBarViewWidth(binding?.hyRloUpBar!!, it.raise * barViewWidth!! / total)
            setBarViewWidth(binding?.hyRloEvenBar!!, it.noChange * barViewWidth!! / total)
            setBarViewWidth(binding?.hyRloDownBar!!, it.fall * barViewWidth!! / total)

            // Passes whether any stocks rose and whether any fell.
            binding?.hyRloEvenBar?.setHasRedGreen(it.raise != 0, it.fall != 0)
        })
    }

    override fun getPageTitle(): String {
        return getString(R.string.home_menu_top_observe)
    }

    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        // Polling, stopped while hidden, starts again.
        if (isInitDone) post(refreshTask)
    }

    override fun onFragmentHidden(isInitDone: Boolean) {
        super.onFragmentHidden(isInitDone)
        LogUtils.DEBUG.i("涨跌分布定时：FragmentHidden")
        cancel(refreshTask)
    }

    private fun setBarViewWidth(v: View, w: Int) {
        val params = v.getLayoutParams()
        // The cast requires the bar views to sit directly inside a LinearLayout.
        val lp: LinearLayout.LayoutParams = params as LinearLayout.LayoutParams
        // Weight is cleared so the explicit pixel width, not weight distribution, sets the bar's
        // size.
        lp.weight = 0f
        lp.width = w
        v.layoutParams = lp
    }

    override fun onResume() {
        super.onResume()

        // isRequire forces one request on resume even outside trading time.
        startRefreshTask(true)
    }

    private fun startRefreshTask(isRequire: Boolean = false) {
        LogUtils.DEBUG.i("涨跌分布定时：isFragmentShown=$isFragmentShown")
        try {
            val tradeDay = MarketUtils.isTradeDay(DateTimeUtils.getTimeBy("yyyy-MM-dd 00:00:00"), 1008)
            val marketInfo: MarketInfo? = MarketUtils.get(0)
            // && binds tighter than ||, so this reads (trade time and shown) or isRequire.
            if (riseViewModel.isTradeTime() && isFragmentShown || isRequire) {
                riseViewModel.requestAllUpEvenDown()
                requestCompareTrends()
            } else if (tradeDay && CleanTimer.isBetweenCallAuctionAndOpen(marketInfo, CleanTimer.getInstance().serverTime)) {

            } else if (tradeDay && CleanTimer.isInCallAuction(marketInfo, CleanTimer.getInstance().serverTime)) {

            } else if (tradeDay) {
                CleanTimer.currentTimeGreaterThan9()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reposts on every path, including after an exception, which keeps polling going until a
        // lifecycle callback cancels it.
        post(refreshTask, REFRESH_TIME_INTERVAL);

    }

    private fun refreshAll() {
        // 涨跌统计 and 对比趋势
        riseViewModel.requestAllUpEvenDown()
        requestCompareTrends()
    }

    private fun requestCompareTrends() {}

    override fun onDestroy() {
        // Removes the pending run before teardown so it cannot fire after the fragment is
        // destroyed.
        cancel(refreshTask)
        super.onDestroy()

    }

    override fun onPause() {
        super.onPause()

        // Stops polling while the fragment is not in the foreground; onResume restarts it.
        cancel(refreshTask)
    }


    override fun onStop() {
        super.onStop()

        cancel(refreshTask)

    }

}
