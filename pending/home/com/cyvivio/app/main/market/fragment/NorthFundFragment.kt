package com.cyvivio.app.main.market.fragment

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.BaseFragmentActivity
import com.cyvivio.app.main.market.chart.helper.TrendHelper
import com.cyvivio.app.main.market.chart.widget.MultipleTrendChartView
import com.cyvivio.app.main.market.viewmodel.NorthFundViewModel
import com.cyvivio.app.main.market.widget.NorthFundIntroPopupWindow
import com.cyvivio.common.BUtils
import com.cyvivio.util.toPrice
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.UIUtils

/**
 * Shows the northbound fund-flow chart (沪股通 + 深股通 net inflow, and each of the two) with three
 * curves that can be switched on and off. Embedded in the HS market banner, tapping the chart opens
 * the page on its own (flag 70777). The "?" icon explains the figures in a popup, which the host
 * closes with [dissmissExplainDialog] when it turns to another page.
 */
class NorthFundFragment : BaseFragment() {
    private var isStandAlonePage = false
    private val curveColorList = mutableListOf<Int>()
    private var introWindow: NorthFundIntroPopupWindow? = null

    private val nfViewModel by lazy {
        ViewModelProvider(this).get(NorthFundViewModel::class.java)
    }

    override fun getPageTitle(): String {
        return getString(R.string.home_choice_north_fund)
    }

    override fun initLayout(view: View?) {
        // Hosted by BaseFragmentActivity, this is the page on its own.
        isStandAlonePage = activity is BaseFragmentActivity
        // Placeholder until the first data arrives through the observer.
        requireView().findViewById<TextView>(R.id.tv_hy_home_net_inflow).text = "0.00亿"
        requireView().findViewById<MultipleTrendChartView>(R.id.chart_home_north_fund).apply {
            coordinateValScale = 100.0
            dec = 0
            isNeedCalculateMaxMin = true
        }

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
        if (!isStandAlonePage) {
            requireView().findViewById<MultipleTrendChartView>(R.id.chart_home_north_fund)
                .onClickChart {
                    BaseFragmentActivity.start(requireContext(), 70777)
                }
        }

        requireView().findViewById<ImageView>(R.id.iv_hy_home_flow_in).setOnClickListener {
            dissmissExplainDialog()
            val windowIntro = NorthFundIntroPopupWindow()
            introWindow = windowIntro
            windowIntro.show(requireContext(), it)
        }

    }

    /** Closes the explanation popup if it is open. */
    fun dissmissExplainDialog() {
        introWindow?.dismiss()
        introWindow = null
    }

    override fun initData() {
        // The starting colours follow the same order as resetFlowInStocks builds them: north, hgt,
        // sgt.
        nfViewModel.multipleTrendHelper.observe(this) {
            updateFundCurve(it)
        }
        curveColorList.add(UIUtils.getColor(requireContext(), R.color.orange_curve))
        curveColorList.add(UIUtils.getColor(requireContext(), R.color.purple_curve))
        curveColorList.add(UIUtils.getColor(requireContext(), R.color.blue_curve))
        nfViewModel.requestFundFlowIn(curveColorList)
    }


    private fun updateFundCurve(dataMap: MutableMap<Int, TrendHelper>) {
        // dataMap is keyed by curve colour. The first entry of curveColorList picks the curve
        // whose last value fills the headline.
        val mainCurve = dataMap[curveColorList[0]]
        mainCurve?.lastTrendData?.let {
            it.nowPrice?.let { priceStr ->
                val priceVal = priceStr.toDouble() / 100
                val priceTxt = priceVal.toPrice() + "亿"
                requireView().findViewById<TextView>(R.id.tv_hy_home_net_inflow).text = priceTxt
                requireView().findViewById<TextView>(R.id.tv_hy_home_net_inflow).setTextColor(
                    BUtils.getColor(
                        requireContext(),
                        priceStr.toDouble(),
                        R.attr.home_title
                    )
                )
            }
        }

        (requireView().findViewById<MultipleTrendChartView>(R.id.chart_home_north_fund) as MultipleTrendChartView).apply {
            // Curve colours follow the map's key order.
            curveColors = dataMap.keys.toMutableList()
            showChartView()
            val top = UIUtils.dp2px(this.context, 22f)
            val bottom = UIUtils.dp2px(this.context, 32f)
            setData(dataMap, 0, 0, 0, top, bottom)
            postInvalidate()
        }
    }

    private fun resetFlowInStocks() {
        // The list is rebuilt with exactly three entries in a fixed order. An unchecked box gives
        // a transparent colour instead of being left out, so each curve keeps its index.
        curveColorList.clear()
        if (requireView().findViewById<CheckBox>(R.id.cb_hy_home_chart_north).isChecked) {
            curveColorList.add(UIUtils.getColor(requireContext(), R.color.orange_curve))
        } else {
            curveColorList.add(UIUtils.getColor(requireContext(), R.color.transparent))
        }
        if (requireView().findViewById<CheckBox>(R.id.cb_hy_home_chart_hgt).isChecked) {
            curveColorList.add(UIUtils.getColor(requireContext(), R.color.purple_curve))
        } else {
            curveColorList.add(UIUtils.getColor(requireContext(), R.color.transparent))
        }
        if (requireView().findViewById<CheckBox>(R.id.cb_hy_home_chart_sgt).isChecked) {
            curveColorList.add(UIUtils.getColor(requireContext(), R.color.blue_curve))
        } else {
            curveColorList.add(UIUtils.getColor(requireContext(), R.color.transparent))
        }
        val allRedraw = nfViewModel.getFundHistoryData(curveColorList)
        // Cached history is redrawn at once when present, then a fresh request is forced below.
        if (allRedraw.isNotEmpty()) {
            updateFundCurve(allRedraw)
        }

        // The pending run is cancelled first so a second refresh loop cannot start alongside the
        // existing one.
        this.cancel(refreshFlowInTask)
        startRefreshNetFlow(true)
    }

    private val refreshFlowInTask = Runnable {
        startRefreshNetFlow()
    }

    /**
     * This loop reposts itself every NET_FUND_TIME_LOOP. It fetches only during trade time while
     * the fragment is shown, or when asked manually, but it always reschedules.
     */
    private fun startRefreshNetFlow(isManualReq: Boolean = false) {
        // 交易时间持续刷新
        if ((nfViewModel.isTradeTime() && isFragmentShown) || isManualReq) {
            nfViewModel.requestFundFlowIn(curveColorList)
        }
        this.post(refreshFlowInTask, NET_FUND_TIME_LOOP)
    }

    private fun requestAll() {
        nfViewModel.requestFundFlowIn(curveColorList)
    }

    override fun onResume() {
        super.onResume()
        LogUtils.DEBUG.e("north_net_inflow", this.javaClass.simpleName + "==onResume")
        requestAll()
        // The pending run is cancelled before reposting so repeated resumes do not stack loops.
        this.cancel(refreshFlowInTask)
        this.post(refreshFlowInTask, NET_FUND_TIME_LOOP)
    }

    override fun onDestroy() {
        // Stops the self-reposting loop.
        this.cancel(refreshFlowInTask)
        dissmissExplainDialog()
        super.onDestroy()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_north_fund
    }

    companion object {
        /**
         * 15 seconds.
         */
        const val NET_FUND_TIME_LOOP = SouthFundFragment.NET_FUND_TIME_LOOP
    }

}
