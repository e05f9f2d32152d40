package com.cyvivio.app.main.market.fragment

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.BaseFragmentActivity
import com.cyvivio.app.main.market.chart.helper.TrendHelper
import com.cyvivio.app.main.market.viewmodel.NorthFundViewModel
import com.cyvivio.app.main.market.widget.NorthFundIntroPopupWindow
import com.cyvivio.common.BUtils
import com.cyvivio.databinding.FragmentNorthFundBinding
import com.cyvivio.util.toPrice
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.log.LogUtils

/**
 * 北向资金 (flag 70777; also a page of the HS market banner): the northbound net inflow today, as
 * three curves that can be switched on and off - 沪股通 + 深股通 (the headline figure), 沪股通 and
 * 深股通. Embedded in the banner, a tap on the chart opens the page on its own. The "?" icon
 * explains the figures in a popup, which the host closes with [dissmissExplainDialog] when it turns
 * to another page. During trade time the curves refresh every [NET_FUND_TIME_LOOP] ms.
 */
class NorthFundFragment : BaseFragment() {
    private var binding: FragmentNorthFundBinding? = null
    private var isStandAlonePage = false
    private val curveColorList = mutableListOf<Int>()
    private var introWindow: NorthFundIntroPopupWindow? = null

    private val nfViewModel by lazy {
        ViewModelProvider(this).get(NorthFundViewModel::class.java)
    }

    override fun getPageTitle(): String {
        return getString(R.string.home_choice_north_fund)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_north_fund
    }

    override fun initLayout(view: View?) {
        val binding = FragmentNorthFundBinding.bind(view ?: requireView())
        this.binding = binding
        // Hosted by BaseFragmentActivity, this is the page on its own.
        isStandAlonePage = activity is BaseFragmentActivity
        // Placeholder until the first data arrives through the observer.
        binding.tvHyHomeNetInflow.text = "0.00亿"
        binding.chartHomeNorthFund.apply {
            coordinateValScale = 100.0
            dec = 0
            isNeedCalculateMaxMin = true
        }
        binding.cbHyHomeChartNorth.setOnCheckedChangeListener { _, _ -> resetFlowInStocks() }
        binding.cbHyHomeChartHgt.setOnCheckedChangeListener { _, _ -> resetFlowInStocks() }
        binding.cbHyHomeChartSgt.setOnCheckedChangeListener { _, _ -> resetFlowInStocks() }
        if (!isStandAlonePage) {
            binding.chartHomeNorthFund.onClickChart {
                BaseFragmentActivity.start(requireContext(), 70777)
            }
        }
        binding.ivHyHomeFlowIn.setOnClickListener {
            dissmissExplainDialog()
            val window = NorthFundIntroPopupWindow()
            introWindow = window
            window.show(requireContext(), it)
        }
    }

    override fun initData() {
        // The colours follow the order resetFlowInStocks builds them in: north, 沪股通, 深股通.
        nfViewModel.multipleTrendHelper.observe(this) {
            updateFundCurve(it)
        }
        curveColorList.add(UIUtils.getColor(requireContext(), R.color.orange_curve))
        curveColorList.add(UIUtils.getColor(requireContext(), R.color.purple_curve))
        curveColorList.add(UIUtils.getColor(requireContext(), R.color.blue_curve))
        nfViewModel.requestFundFlowIn(curveColorList)
    }

    /** Closes the explanation popup if it is open. */
    fun dissmissExplainDialog() {
        introWindow?.dismiss()
        introWindow = null
    }

    private fun updateFundCurve(dataMap: MutableMap<Int, TrendHelper>) {
        val binding = binding ?: return
        // dataMap is keyed by curve colour; the first colour's curve gives the headline figure
        // (in units of 0.01 亿).
        dataMap[curveColorList.firstOrNull()]?.lastTrendData?.nowPrice?.let { priceStr ->
            val value = priceStr.toDoubleOrNull() ?: return@let
            binding.tvHyHomeNetInflow.text = (value / 100).toPrice() + "亿"
            binding.tvHyHomeNetInflow.setTextColor(BUtils.getColor(requireContext(), value, R.attr.home_title))
        }
        binding.chartHomeNorthFund.apply {
            curveColors = dataMap.keys.toMutableList()
            showChartView()
            val top = UIUtils.dp2px(context, 22f)
            val bottom = UIUtils.dp2px(context, 32f)
            // Market 0: the curves follow the Shanghai trading day.
            setData(dataMap, 0, 0, 0, top, bottom)
            postInvalidate()
        }
    }

    private fun resetFlowInStocks() {
        val binding = binding ?: return
        // Always three entries in a fixed order; an unchecked box gives the curve's own colour made
        // fully transparent, so each curve keeps its index and its own key.
        curveColorList.clear()
        curveColorList.add(
            if (binding.cbHyHomeChartNorth.isChecked) UIUtils.getColor(requireContext(), R.color.orange_curve) else UIUtils.getColor(requireContext(), R.color.orange_curve) and 0x00FFFFFF
        )
        curveColorList.add(
            if (binding.cbHyHomeChartHgt.isChecked) UIUtils.getColor(requireContext(), R.color.purple_curve) else UIUtils.getColor(requireContext(), R.color.purple_curve) and 0x00FFFFFF
        )
        curveColorList.add(
            if (binding.cbHyHomeChartSgt.isChecked) UIUtils.getColor(requireContext(), R.color.blue_curve) else UIUtils.getColor(requireContext(), R.color.blue_curve) and 0x00FFFFFF
        )
        val cached = nfViewModel.getFundHistoryData(curveColorList)
        if (cached.isNotEmpty()) {
            updateFundCurve(cached)
        }
        cancel(refreshFlowInTask)
        startRefreshNetFlow(true)
    }

    private val refreshFlowInTask = Runnable {
        startRefreshNetFlow()
    }

    /**
     * Reposts itself every [NET_FUND_TIME_LOOP]; fetches only in trade time while shown, or when
     * asked by hand.
     */
    private fun startRefreshNetFlow(isManualReq: Boolean = false) {
        if ((nfViewModel.isTradeTime() && isFragmentShown) || isManualReq) {
            nfViewModel.requestFundFlowIn(curveColorList)
        }
        post(refreshFlowInTask, NET_FUND_TIME_LOOP)
    }

    override fun onResume() {
        super.onResume()
        LogUtils.DEBUG.d("north_net_inflow", javaClass.simpleName + "==onResume")
        nfViewModel.requestFundFlowIn(curveColorList)
        cancel(refreshFlowInTask)
        post(refreshFlowInTask, NET_FUND_TIME_LOOP)
    }

    override fun onDestroy() {
        cancel(refreshFlowInTask)
        dissmissExplainDialog()
        super.onDestroy()
    }

    companion object {
        /** 15 seconds. */
        const val NET_FUND_TIME_LOOP = 15 * 1000L
    }
}
