/*
 * Builds a two-tab pager: the first tab is RiseLimitObserveFragment and the second an H5 page
 * loaded from the "mailbox" url key. Tab titles come from the hyDailyLimitLonghuTabs array and are
 * matched to the fragments by position, so both must stay in the same order. The selected tab is
 * drawn through setCustomTab with a highlight color and loses its custom view when deselected.
 */
package com.cyvivio.app.main.market.fragment

import android.view.View

import androidx.viewpager.widget.ViewPager
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.BaseViewPagerAdapter
import com.cyvivio.app.main.web.fragment.SelectionWebFragment
import com.cyvivio.util.AppManager
import com.cyvivio.util.setCustomTab
import net.valvarex.toolkit.UIUtils
import com.google.android.material.tabs.TabLayout

class RiseLimitDragonTigerFragment: BaseFragment() {

    private val tabFragmentList = mutableListOf<BaseFragment>()
    override fun initLayout(view: View?) {
        val tabs = resources.getStringArray(R.array.hyDailyLimitLonghuTabs)

        val webUrl = AppManager.getH5Url(requireContext(), "mailbox")
        tabFragmentList.addAll(listOf(RiseLimitObserveFragment(), SelectionWebFragment.create(webUrl)))

        val adapter = BaseViewPagerAdapter(childFragmentManager, tabFragmentList)
        adapter.setTitleList(tabs.asList())
        // Views are looked up through requireView rather than the view parameter, so this needs
        // the fragment's view to exist already.
        requireView().findViewById<ViewPager>(R.id.vp_rlo).adapter = adapter

        requireView().findViewById<TabLayout>(R.id.tab_rlo).setupWithViewPager(
            requireView().findViewById(
            R.id.vp_rlo
        ))
        requireView().findViewById<TabLayout>(R.id.tab_rlo).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                requireContext().setCustomTab(tab, checkColor = UIUtils.getColorByAttr(requireContext(), R.attr.hy_tab_selected_text))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView = null
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // The listener is added after setupWithViewPager has already selected the first tab, so
        // that tab would not be styled without this call.
        requireContext().setCustomTab(requireView().findViewById<TabLayout>(R.id.tab_rlo).getTabAt(0),checkColor = UIUtils.getColorByAttr(requireContext(), R.attr.hy_tab_selected_text))
    }

    override fun getPageTitle(): String {
        return getString(R.string.home_menu_top_dragon_tiger)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_rise_limit_dragon_tiger
    }

    override fun initData() {

    }
}
