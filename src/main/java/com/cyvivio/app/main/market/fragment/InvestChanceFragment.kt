/*
 * Shows six stock-selection pages behind a tab strip and lets the user pick a date for the pages
 * that use one. initChildLayout builds the pages and binds a ViewPager to the TabLayout, taking
 * tab titles in order from a map of title to permission code. Each tab press passes through a
 * permission check that can intercept it. Selecting a tab styles it, records a click under its
 * title and calls updatePageByPosition, which reads the date shown in tvData and pushes it to page
 * 0, 1 or 4. The date picker writes tvData and refreshes the selected page the same way.
 */
package com.cyvivio.app.main.market.fragment

import android.os.Bundle
import android.view.View
import com.cyvivio.R
import com.cyvivio.app.base.AbsWebFragment
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.BaseIndexLoopFragment
import com.cyvivio.app.base.BaseViewPagerAdapter
import com.cyvivio.app.main.home.HyThreeFragment
import com.cyvivio.app.main.home.InvestmentFragment
import com.cyvivio.app.main.market.feature.widget.CustomDatePicker
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.stats.BuriedPointManager
import com.cyvivio.app.widget.InterceptTabLayout
import com.cyvivio.common.AppUtil
import com.cyvivio.common.SubscribeUtils
import com.cyvivio.databinding.FragmentInvestChanceBinding
import com.cyvivio.util.AppManager
import com.cyvivio.util.setCustomTab
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.UIUtils
import com.google.android.material.tabs.TabLayout
import java.util.Date

class InvestChanceFragment : BaseIndexLoopFragment() {

    /**
     * Kept as fields so updatePageByPosition can push the chosen date into these pages after the
     * adapter owns them.
     */
    private var hySelectionEarlyFragment: HySelectionFragment? = null
    private var hySelectionTradingFragment: HySelectionFragment? = null
    private var threeFragment: HyThreeFragment? = null
    private var investmentFragment: InvestmentFragment? = null

    private var binding: FragmentInvestChanceBinding? = null
    private var mDatePicker: CustomDatePicker? = null
    // Start of today plus eight hours
    private var currentTimestamp: Long = DateTimeUtils.getZeroTime(Date()) + 28800000

    /**
     * Web page that only carries its URL in its arguments; both init hooks are left empty.
     */
    class SelectionWebFragment : AbsWebFragment() {
        override fun initChildData() {
        }

        override fun initChildLayout() {
        }

        companion object {
            fun create(url: String): SelectionWebFragment {
                val fragment = SelectionWebFragment()
                val bundle = Bundle()
                // The URL is stored under the "url" argument key, so the page gets it back even if
                // the system recreates the fragment.
                bundle.putString("url", url)
                fragment.arguments = bundle
                return fragment
            }
        }
    }

    override fun getChildLayoutResource(): Int = R.layout.fragment_invest_chance

    override fun initChildLayout(view: View?) {
        // When no view is passed in, the fragment's own root view is bound instead.
        this.binding = FragmentInvestChanceBinding.bind(view ?: requireView())

        this.binding?.let {
            val tabTitleAndPermission = getTabTitleAndPermission()

            hySelectionEarlyFragment = HySelectionFragment.create(20)
            hySelectionTradingFragment = HySelectionFragment.create(21)
            threeFragment = HyThreeFragment()
            investmentFragment = InvestmentFragment()

            // Page order must match the key order of getTabTitleAndPermission, because titles and
            // permission lookups pair with pages by index; mapOf keeps insertion order.
            val fragments = mutableListOf<BaseFragment>(
                hySelectionEarlyFragment!!,
                hySelectionTradingFragment!!,
                SelectionWebFragment.create(AppManager.getH5Url(requireContext(), "latentDiaries")),
                SelectionWebFragment.create(AppManager.getH5Url(requireContext(), "forwardEvents")),
                threeFragment!!,
                SelectionWebFragment.create(AppManager.getH5Url(requireContext(), "office"))
            )

            val adapter = BaseViewPagerAdapter(childFragmentManager, fragments).apply {
                setTitleList(tabTitleAndPermission.keys.toList())
            }

            binding?.tabHyInvestChance?.setupWithViewPager(binding?.vpHyInc)
            binding?.vpHyInc?.adapter = adapter
            // A limit equal to the page count keeps every page loaded, so moving between tabs does
            // not tear down the pages held in the fields.
            binding?.vpHyInc?.offscreenPageLimit = fragments.size

            binding?.tabHyInvestChance?.setOnInterceptListener(object : InterceptTabLayout.OnInterceptListener {
                override fun onIntercept(tab: TabLayout.Tab?): Boolean {
                    // The permission code is found by the tab's visible title; a title with no
                    // entry gives null, and the tab is then not intercepted.
                    val code = tabTitleAndPermission[tab?.text?.toString() ?: ""]
                    return handleTabIntercept(code)
                }
            })

            binding?.tabHyInvestChance?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                // Dropping the custom view returns the tab to its plain title, undoing the
                // selected styling that setCustomTab applied.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView = null
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val position = tab?.position ?: 0

                    requireContext().setCustomTab(
                        tab,
                        checkColor = UIUtils.getColorByAttr(requireContext(), R.attr.hy_tab_selected_text)
                    )

                    // Each switch re-sends the displayed date, so a page always shows data for the
                    // date currently in tvData.
                    updatePageByPosition(position)

                    tab?.text?.let {
                        BuriedPointManager.submitClickCount(listOf(it.toString()))
                    }
                }
            })

            // Opens on the first tab the user may access, not simply on the first tab.
            initDefaultSelectedTab(getDefaultSelectedPosition(tabTitleAndPermission))

            binding?.tvData?.setOnClickListener {
                // The picker opens at the date currently shown.
                mDatePicker?.show(binding?.tvData?.text.toString())
            }
        }

        initDatePicker()
    }

    private fun initDatePicker() {
        val beginTime = "2008-05-01"
        val startDate = DateTimeUtils.str2Long(beginTime, false)
        val endDate = System.currentTimeMillis()

        // The date text starts as today; updatePageByPosition later parses this text, so it is the
        // one place the chosen date lives.
        binding?.tvData?.text = DateTimeUtils.long2Str(endDate, false)

        // The picker allows dates from the begin date up to now, shows dates only with no time,
        // and neither loops nor animates its wheels.
        mDatePicker = CustomDatePicker(mActivity, {
            binding?.tvData?.text = DateTimeUtils.long2Str(it, false)
            // After a pick, the date is refreshed only on the tab that is currently selected.
            val position = binding?.tabHyInvestChance?.selectedTabPosition!!
            updatePageByPosition(position)
        }, startDate, endDate).also {
            it.setCancelable(true)
            it.setCanShowPreciseTime(false)
            it.setScrollLoop(false)
            it.setCanShowAnim(false)
        }
    }

    /**
     * Parses tvData with the pattern yyyy-MM-dd, stores the result in currentTimestamp and sends
     * the reformatted date to the matching page.
     */
    fun updatePageByPosition(position: Int) {
        val text = binding?.tvData?.text
        val timestamp = DateTimeUtils.convert2Time(text.toString(), "yyyy-MM-dd")
        currentTimestamp = timestamp

        // Only positions 0, 1 and 4 take a date; the web pages at 2, 3 and 5 are left unchanged.
        if (position == 0) {
            hySelectionEarlyFragment?.setDateTimeString(DateTimeUtils.long2Str(timestamp, false))
        } else if (position == 1) {
            hySelectionTradingFragment?.setDateTimeString(DateTimeUtils.long2Str(timestamp, false))
        } else if (position == 4) {
            threeFragment?.updateDate(DateTimeUtils.long2Str(timestamp, false))
        }
    }

    override fun getPageTitle(): String = getString(R.string.home_invest_chance)

    /**
     * Returns the index of the first entry with no code or with a granted permission. For example,
     * if early picks is denied but trading picks is granted, the result is 1; if every entry is
     * denied, it is 0.
     */
    private fun getDefaultSelectedPosition(tabTitleAndPermission: Map<String, String?>): Int {
        tabTitleAndPermission.values.forEachIndexed { index, value ->
            if (value == null || SubscribeUtils.checkPermission(context, value)) {
                return index
            }
        }
        return 0
    }

    private fun getTabTitleAndPermission(): Map<String, String> {
        return mapOf(
                getString(R.string.invest_chance_early_picks) to "zx_EarlyPicks",
                getString(R.string.invest_chance_trading_picks) to "zx_TradingPicks",
                getString(R.string.invest_chance_latent_diaries) to "zx_LatentDiaries",
                getString(R.string.invest_chance_event_previews) to "zx_EventPreviews",
                getString(R.string.invest_chance_swql) to "swql",
                getString(R.string.invest_chance_zttz) to "zx_ThematicAnalyses"
        )
    }

    /**
     * These base-class hooks need no work on this screen.
     */
    override fun initChildData() {
    }

    override fun updateIndexQuteChild(symbol: Symbol) {
    }

    override fun switchIndexChild() {

    }

    override fun closeTimeChild() {

    }

    override fun isSetDefaultBackground(): Boolean = false

    /**
     * Returns true, so the press is intercepted, only when a code exists and
     * AppUtil.checkPermission rejects it; a null code never intercepts.
     */
    private fun handleTabIntercept(funCode: String?): Boolean {
        return funCode?.let { !AppUtil.checkPermission(context, binding?.tabHyInvestChance, it) } ?: false
    }

    private fun initDefaultSelectedTab(defaultPosition: Int) {
        val tab = binding?.tabHyInvestChance?.getTabAt(defaultPosition)
        // Calling select() on a tab that is already selected reports a reselection, which is
        // ignored here, so the styling and click count are applied directly instead.
        if (tab?.isSelected == true) {
            requireContext().setCustomTab(
                tab,
                checkColor = UIUtils.getColorByAttr(requireContext(), R.attr.hy_tab_selected_text)
            )
            tab.text?.let {
                BuriedPointManager.submitClickCount(listOf(it.toString()))
            }
        } else {
            tab?.select()
        }
    }
}
