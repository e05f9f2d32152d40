/*
 * Shows three tabs with industry, concept and area titles above a nested ranking list, and maps
 * tab positions 0, 1 and 2 to block ids 54000, 53000 and 52000. readBundle picks the starting id.
 * initLayout then reuses or adds the list fragment, builds the tabs, preselects the matching tab
 * and forwards later tab changes to switchBlock. The nested fragment asks HSBlockListViewModel for
 * a ranking of the current block, using the first-page request or the more-pages request depending
 * on the offset. It shows whatever list or message the view model's LiveData delivers.
 */
package com.cyvivio.app.main.market.fragment.npage

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.main.market.fragment.MoreHotStockQuoteFragment
import com.cyvivio.app.main.market.viewmodel.HSBlockListViewModel
import com.cyvivio.util.setCustomTab
import net.valvarex.toolkit.UIUtils
import com.google.android.material.tabs.TabLayout

class AllHSBlockFragment : BaseFragment() {
    private var mBlockId: Int = 54000

    private var blockListFragment: Fragment? = null

    override fun getLayoutResource(): Int {
        return R.layout.fragment_all_hs_block
    }

    override fun readBundle(bundle: Bundle?) {
        if (bundle != null) {
            // A missing key keeps 54000, which matches no branch below, so the first tab stays
            // selected.
            mBlockId = bundle.getInt("type", mBlockId)
        }
    }

    override fun initLayout(view: View) {
        // Looking up the existing child first stops a second list from being added after
        // recreation; a reused child keeps the arguments it was first given.
        blockListFragment = childFragmentManager.findFragmentById(R.id.fragment_all_block)
        if (blockListFragment == null) {
            blockListFragment = HSBlockStockQuoteFragment()
            val bundle = Bundle()
            bundle.putInt("type", mBlockId)
            blockListFragment?.arguments = bundle
            childFragmentManager.beginTransaction()
                .add(R.id.fragment_all_block, blockListFragment!!)
                .commit()
        }

        mutableListOf(
            getString(R.string.hot_industry),
            getString(R.string.hot_hs_concept),
            getString(R.string.hot_hs_area)
        ).forEach { title ->
            requireView().findViewById<TabLayout>(R.id.tab_all_hs_block).addTab(
                requireView().findViewById<TabLayout>(R.id.tab_all_hs_block).newTab()
                    .setText(title)
            )
        }
        // Example: a type of 52000 selects tab 2 and 53000 selects tab 1; any other id leaves
        // position 0, which is already selected because it was the first tab added.
        var position = 0
        when (mBlockId) {
            52000 -> {
                position = 2
                requireView().findViewById<TabLayout>(R.id.tab_all_hs_block).getTabAt(position)
                    ?.select()
            }
            53000 -> {
                position = 1
                requireView().findViewById<TabLayout>(R.id.tab_all_hs_block).getTabAt(position)
                    ?.select()
            }
        }
        // The listener is attached after the preselection, so that selection does not call
        // switchBlock; the child already has its id from the bundle.
        requireView().findViewById<TabLayout>(R.id.tab_all_hs_block)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    mBlockId = when (tab?.position) {
                        1 -> 53000
                        2 -> 52000
                        else -> {
                            54000
                        }
                    }
                    // switchBlock is called only when the child is the nested list type; a
                    // fragment of any other type in the container is left as it is.
                    if (blockListFragment is HSBlockStockQuoteFragment) {
                        (blockListFragment as HSBlockStockQuoteFragment).switchBlock(mBlockId)
                    }
                    requireContext().setCustomTab(tab, checkColor = UIUtils.getColorByAttr(context, R.attr.hy_tab_selected_text))
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    // Dropping the custom view returns the tab to TabLayout's default rendering
                    // once another tab takes the selection.
                    tab?.customView = null
                }
            })
        // The preselected tab never reached onTabSelected, so its selected styling is applied here
        // directly.
        requireContext().setCustomTab(requireView().findViewById<TabLayout>(R.id.tab_all_hs_block).getTabAt(position), checkColor = UIUtils.getColorByAttr(context, R.attr.hy_tab_selected_text))
    }

    override fun initData() {

    }

    class HSBlockStockQuoteFragment : MoreHotStockQuoteFragment() {
        private var blockId = 54000
        private val blockViewModel: HSBlockListViewModel by lazy {
            ViewModelProvider(this).get(HSBlockListViewModel::class.java)
        }

        override fun readBundle(bundle: Bundle?) {
            super.readBundle(bundle)
            if (bundle != null) {
                // With no "type" key this yields 0, not 54000; the outer fragment always puts the
                // key.
                blockId = bundle.getInt("type")
            }
        }

        override fun initChildData() {
            // A null or empty list shows the empty state with the message; otherwise the rows are
            // passed on at offset 0 with that message.
            blockViewModel.blockList.observe(this) {
                val dataList = it.data
                if (dataList.isNullOrEmpty()) {
                    onUpdateEmptyList(it.message)
                } else {
                    onUpdateDataList(dataList, 0, it.message)
                }
            }
            // The first request only opens the socket; page 0 is asked for again once it is open.
            blockViewModel.status.observe(this) {
                if (it == HSBlockListViewModel.STATUS_OPEN) request(0)
            }
            super.initChildData()
        }

        /**
         * Switching block always restarts from the first page.
         */
        fun switchBlock(blockID: Int) {
            blockId = blockID
            request(0)
        }

        override fun request(begin: Int, count: Int) {
            // A sortType of 0 counts as unset and becomes 216; because the field itself is
            // changed, later requests keep 216 as well.
            if (mField.sortType == 0) {
                mField.sortType = 216
            }
            // Offset 0 starts a fresh ranking, and any other offset asks for more rows from that
            // position.
            if (begin == 0) {
                blockViewModel.requestBlockRanking(blockId, mField.sortType, mField.desc)
            } else {
                blockViewModel.requestMoreBlockRanking(begin, blockId, mField.sortType, mField.desc)
            }
        }
    }
}
