/*
 * Shows a two-page tabbed pager inside this fragment. initLayout takes tab titles from a string
 * array, builds the child fragments in a fixed order, hands both to BaseViewPagerAdapter on
 * childFragmentManager, and links the TabLayout to the ViewPager. A tab listener gives the
 * selected tab a custom view colored from the theme and removes it from the tab being left.
 */
package com.cyvivio.app.main.market.fragment

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.BaseViewPagerAdapter
import com.cyvivio.util.setCustomTab
import net.valvarex.toolkit.UIUtils
import com.google.android.material.tabs.TabLayout

/**
 * 选股池
 */
class ChoosePoolFragment : BaseFragment() {
    override fun getPageTitle(): String {
        return "选股池"
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_choose_pool
    }

    override fun initData() {
    }

    override fun initLayout(view: View?) {

        val titles = this@ChoosePoolFragment.resources.getStringArray(R.array.hyChoosPoolTabs)
        // Position in this list is the page index, so it must follow the order of the titles
        // array.
        val hotFragmentList = mutableListOf<BaseFragment>()
        hotFragmentList.add(
            PatternChooseFragment()
        )
        hotFragmentList.add(
            HyStockSelectionFragment()
        )
        val hsAdapter = BaseViewPagerAdapter(childFragmentManager, hotFragmentList).apply {
            this.setTitleList(titles.asList())
        }
        requireView().findViewById<ViewPager>(R.id.vp_hy_choose).adapter = hsAdapter
        requireView().findViewById<TabLayout>(R.id.tab_hy_choose)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.vp_hy_choose))
        // With two pages, a limit of 1 keeps the other page in memory while either one is shown.
        requireView().findViewById<ViewPager>(R.id.vp_hy_choose).offscreenPageLimit = 1
        requireView().findViewById<TabLayout>(R.id.tab_hy_choose).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    this@ChoosePoolFragment.requireContext().setCustomTab(
                        tab,
                        checkColor = UIUtils.getColorByAttr(
                            this@ChoosePoolFragment.context,
                            R.attr.hy_tab_selected_text
                        )
                    )
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    // Dropping the custom view returns the tab to its default look.
                    tab?.customView = null
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

            }
        )

        // The listener is added after setupWithViewPager has already selected tab 0, so the first
        // tab is styled here by hand.
        this@ChoosePoolFragment.requireContext()
            .setCustomTab(
                this@ChoosePoolFragment.requireView().findViewById<TabLayout>(R.id.tab_hy_choose).getTabAt(0),
                checkColor = UIUtils.getColorByAttr(context, R.attr.hy_tab_selected_text)
            )

    }
}
