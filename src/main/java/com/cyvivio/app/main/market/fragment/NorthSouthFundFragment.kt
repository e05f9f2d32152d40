package com.cyvivio.app.main.market.fragment

import android.view.View
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.BaseViewPagerAdapter
import com.cyvivio.databinding.FragmentNorthSouthFundBinding

/**
 * 南北资金 (flag 73333): the northbound and the southbound fund flow on two tabs. The pages are
 * switched by the tabs only (the pager does not swipe, so the charts keep their touches).
 */
class NorthSouthFundFragment : BaseFragment() {

    private var binding: FragmentNorthSouthFundBinding? = null
    private var northFundFragment: NorthFundFragment? = null

    override fun getLayoutResource(): Int = R.layout.fragment_north_south_fund

    override fun getPageTitle(): String = getString(R.string.home_north_south_fund)

    override fun initLayout(view: View?) {
        val root = view ?: requireView()
        val binding = FragmentNorthSouthFundBinding.bind(root)
        this.binding = binding
        val north = NorthFundFragment()
        northFundFragment = north
        val fragments = mutableListOf<BaseFragment>(north, SouthFundFragment())
        val adapter = BaseViewPagerAdapter(childFragmentManager, fragments)
        adapter.setTitleList(
            listOf(getString(R.string.home_choice_north_fund), getString(R.string.home_choice_south_fund))
        )
        binding.vpNorthSouth.setNoScroll(true)
        binding.vpNorthSouth.adapter = adapter
        binding.tabNorthSouth.setupWithViewPager(binding.vpNorthSouth)
        binding.vpNorthSouth.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The north page's explanation popup must not stay over the south page.
                northFundFragment?.dissmissExplainDialog()
            }
        })
    }

    override fun initData() {
    }
}
