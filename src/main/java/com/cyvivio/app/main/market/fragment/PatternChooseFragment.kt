package com.cyvivio.app.main.market.fragment

import android.view.View
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.BaseViewPagerAdapter
import com.cyvivio.databinding.FragmentHyPatternChooseBinding

/**
 * 形态选股, the first tab of the stock-picking pool: the pattern's name and description above two
 * lists of the stocks it hit - the new hits of the day and the hits of the last days
 * ([PatternChooseSubFragment] TYPE_NEW and TYPE_OLD; those lists are blurred without the "xtxg"
 * licence). The intro icon shows or hides the description.
 */
class PatternChooseFragment : BaseFragment() {

    private var binding: FragmentHyPatternChooseBinding? = null

    override fun getLayoutResource(): Int = R.layout.fragment_hy_pattern_choose

    override fun getPageTitle(): String = getString(R.string.home_pattern_choose)

    override fun initLayout(view: View?) {
        val binding = FragmentHyPatternChooseBinding.bind(view ?: requireView())
        this.binding = binding
        binding.tvHyPcName.text = getString(R.string.home_pattern_name)
        binding.tvHyPcIntro1.text = getString(R.string.home_pattern_intro1)
        binding.tvHyPcIntro2.text = getString(R.string.home_pattern_intro2)
        binding.ivHyPcIntro.setOnClickListener {
            val show = binding.tvHyPcIntro1.visibility != View.VISIBLE
            val visibility = if (show) View.VISIBLE else View.GONE
            binding.tvHyPcIntro1.visibility = visibility
            binding.tvHyPcIntro2.visibility = visibility
        }

        val fragments = mutableListOf<BaseFragment>(
            PatternChooseSubFragment.create(PatternChooseSubFragment.TYPE_NEW),
            PatternChooseSubFragment.create(PatternChooseSubFragment.TYPE_OLD)
        )
        val adapter = BaseViewPagerAdapter(childFragmentManager, fragments)
        adapter.setTitleList(resources.getStringArray(R.array.hyPatternChooseTabs).asList())
        binding.vpHyPcChoose.adapter = adapter
        // Both lists stay alive, so switching back does not reload.
        binding.vpHyPcChoose.offscreenPageLimit = 1
        binding.tabHyPcChoose.setupWithViewPager(binding.vpHyPcChoose)
    }

    override fun initData() {
    }
}
