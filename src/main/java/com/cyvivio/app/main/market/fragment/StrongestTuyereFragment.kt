/*
 * Shows a market page with a date label that opens a day-only picker and a row of subject tabs.
 * Each tab hosts a fresh StrongestTuyereSubFragment. initLayout runs initDatePicker before
 * setListener, so currentTimestamp already holds the trade day when the first child is built from
 * it. Picking a date updates the label and currentTimestamp, then passes the date string to the
 * current child through setRequestTime. Switching tabs removes all children and builds a new one
 * from the stored timestamp, so the chosen date carries over to the new tab.
 */
package com.cyvivio.app.main.market.fragment

import android.view.View
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.main.market.chart.utils.ChartUtils
import com.cyvivio.app.main.market.feature.widget.CustomDatePicker
import com.cyvivio.app.main.market.quotation.MarketUtils
import com.cyvivio.app.main.market.quotation.entity.MarketInfo
import com.cyvivio.databinding.FragmentStrongestTuyereBinding
import com.cyvivio.util.setCustomTab
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.log.LogUtils
import com.google.android.material.tabs.TabLayout
import java.util.Date
import net.valvarex.toolkit.UIUtils

class StrongestTuyereFragment : BaseFragment() {
    /**
     * Stays null until initLayout runs, and every access goes through ?., so calls made earlier do
     * nothing.
     */
    private var binding: FragmentStrongestTuyereBinding? = null
    private var mDatePicker: CustomDatePicker? = null
    private val mPattern = "yyyy-MM-dd"
    /**
     * Holds the child that showFragment created most recently; updateDate sends date changes only
     * to this one.
     */
    private var strongestTuyereSubFragment: StrongestTuyereSubFragment? = null
    /**
     * Start-of-today value that initDatePicker replaces with the trade day before any child is
     * created.
     */
    private var currentTimestamp =
        DateTimeUtils.getZeroTime(Date()) + 28800000 //北京时区差8小时

    override fun getLayoutResource() = R.layout.fragment_strongest_tuyere

    override fun initLayout(view: View?) {
        binding = FragmentStrongestTuyereBinding.bind(view ?: requireView())
        // Must run before setListener, because it fills the label and currentTimestamp that the
        // first showFragment call reads.
        initDatePicker()
        setListener()
    }

    override fun initData() {
    }

    fun setListener() {

        val selectedColor =
            UIUtils.getColorByAttr(context, R.attr.hy_tab_selected_text)

        binding?.tvData?.setOnClickListener {
            //初始化日期
            reInitDataPicker()
            mDatePicker?.show(binding?.tvData?.text.toString())
        }

        val subjectTitleResId = R.array.strongest_tuyere_tabs
        val subjectTitles = getArrays(subjectTitleResId)
        binding?.let { b ->
            for (stockSubjectTitle in subjectTitles) {
                val newTab = b.tabStockSubject.newTab()
                newTab.text = stockSubjectTitle
                b.tabStockSubject.addTab(newTab)
            }

            b.tabStockSubject.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    LogUtils.DEBUG.i("Tab 选择${tab.position}")
                    // Tab position picks the subject type, and any unexpected position falls back
                    // to the same type as tab 0.
                    val type = when (tab.position) {
                        0 -> "BULLISH_STOCK_SUBJECT_ALL"
                        1 -> "BULLISH_STOCK_SUBJECT_ MAIN"
                        2 -> "BULLISH_STOCK_SUBJECT_COMMON"
                        else -> "BULLISH_STOCK_SUBJECT_ALL"
                    }

                    // Removes every existing child before showFragment replaces the container, so
                    // no earlier sub page stays attached.
                    childFragmentManager.run {
                        val transaction = beginTransaction()
                        fragments.forEach { fragment ->
                            transaction.remove(fragment)
                        }
                        transaction.commit()
                    }
                    showFragment(type)
                    requireContext().setCustomTab(tab, checkColor = selectedColor)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // Drops the custom view so that only the selected tab keeps the styling
                    // applied by setCustomTab.
                    tab.customView = null
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })

            // The first addTab selects tab 0 before this listener exists, so onTabSelected never
            // fires for it; the first child and the tab style are set up here instead.
            showFragment("BULLISH_STOCK_SUBJECT_ALL")
            b.tabStockSubject.getTabAt(0)?.customView = null
            requireContext().setCustomTab(b.tabStockSubject.getTabAt(0), checkColor = selectedColor)
        }
    }

    private fun reInitDataPicker() {
        // Uses the market info's current trade day when it is present, otherwise the server time
        // from ChartUtils.
        val info: MarketInfo? = MarketUtils.get(context, 1008)
        val tradeDay = if (info != null) info.currentTradeDay else ChartUtils.getServerTime()
        // Earliest date the picker allows.
        val beginTimestamp: Long = net.valvarex.toolkit.DateTimeUtils.str2Long("2008-05-01", false)
        val endTimestamp =
            net.valvarex.toolkit.DateTimeUtils.getDateChina(tradeDay, mPattern) + 28800000 //北京时区差8小时
        initDatePicker(beginTimestamp, endTimestamp)
    }

    private fun initDatePicker() {
        val info: MarketInfo? = MarketUtils.get(context, 1008)
        val tradeDay = if (info != null) info.currentTradeDay else ChartUtils.getServerTime()
        val beginTimestamp: Long = net.valvarex.toolkit.DateTimeUtils.str2Long("2008-05-01", false)
        // Unlike reInitDataPicker, this also stores the end date in currentTimestamp and writes it
        // to the label.
        currentTimestamp =
            net.valvarex.toolkit.DateTimeUtils.getDateChina(tradeDay, mPattern) + 28800000 //北京时区差8小时
        val time: String = net.valvarex.toolkit.DateTimeUtils.long2Str(currentTimestamp, false)
        binding?.tvData?.text = time
        initDatePicker(beginTimestamp, currentTimestamp)
    }

    /**
     * Each call, including the rebuild on every click, ends by re-applying the shown date as
     * the request time.
     */
    private fun initDatePicker(beginTimestamp: Long, endTimestamp: Long) {

        mDatePicker =
            CustomDatePicker(mActivity, CustomDatePicker.ResultHandler { timestamp: Long ->
                val time = net.valvarex.toolkit.DateTimeUtils.long2Str(timestamp, false)
                binding?.tvData?.text = time
                updateDate(time)
            }, beginTimestamp, endTimestamp)
        mDatePicker?.apply {
            setCancelable(true)
        }
        mDatePicker?.setCanShowPreciseTime(false) //不显示时和分
        mDatePicker?.setScrollLoop(false)
        mDatePicker?.setCanShowAnim(false)

        val time = binding?.tvData?.text.toString()
        updateDate(time)
    }

    private fun updateDate(dateString: String) {
        // Parses the label, shifts it, then formats it back with the same pattern, so the label
        // and currentTimestamp always match.
        currentTimestamp = net.valvarex.toolkit.DateTimeUtils.getDate(dateString, mPattern) + 28800000 //北京时区差8小时
        binding?.tvData?.text = net.valvarex.toolkit.DateTimeUtils.getTime(currentTimestamp, mPattern)
        // Does nothing until the first child exists; that child gets the date from
        // currentTimestamp through create instead.
        strongestTuyereSubFragment?.setRequestTime(binding?.tvData?.text.toString())
    }


    override fun getPageTitle(): String {
        return getString(R.string.home_menu_strongest_tuyere)
    }

    private fun getArrays(arrayId: Int): Array<String> {
        return requireContext().resources.getStringArray(arrayId)
    }

    private fun showFragment(subType: String) {
        // Every call builds a new child bound to the current date and moves the stored reference
        // to it.
        strongestTuyereSubFragment = StrongestTuyereSubFragment.create(subType, currentTimestamp)
        childFragmentManager
            .beginTransaction()
            .replace(
                R.id.stock_subject_layout,
                strongestTuyereSubFragment!!
            )
            .commitAllowingStateLoss()
    }

}
