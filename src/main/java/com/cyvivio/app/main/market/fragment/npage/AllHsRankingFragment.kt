/*
 * Shows four stock ranking lists under tabs. AllHsRankingFragment reads a stock and a starting tab
 * index from its arguments, builds one HsRankingFragment page per title, and attaches the pages to
 * a pager and a TabLayout whose selected tab gets a custom coloured view. Each page asks its own
 * HsMarketRankingViewModel for page 0 when it resumes or refreshes, and for the next page when
 * more rows are needed. It renders each observed list as rows of name, code, price and a
 * percentage column. Arguments travel under the bundle keys "object", "arg" and "type", so create
 * and readBundle must use the same keys.
 */
package com.cyvivio.app.main.market.fragment.npage

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.BaseViewPagerAdapter
import com.cyvivio.app.base.recycler.AbsRecyclerViewAdapter
import com.cyvivio.app.base.recycler.AbsRecyclerViewFragment
import com.cyvivio.app.base.recycler.SpaceItemDecoration
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.fragment.NewIndexStocksFragment
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.market.viewmodel.HsMarketRankingViewModel
import com.cyvivio.app.widget.NoScrollViewPager
import com.cyvivio.common.BUtils
import com.cyvivio.util.setCustomTab
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.NumberUtils
import net.valvarex.toolkit.UIUtils
import com.google.android.material.tabs.TabLayout

class AllHsRankingFragment : BaseFragment() {
    /**
     * Index of the tab to show first, read from "what"; 0 when absent.
     */
    private var mDefaultPosition = 0
    /**
     * Passed unchanged to every page that initLayout creates.
     */
    private var mStock: SimpleStock = SimpleStock(0, "")

    override fun readBundle(bundle: Bundle?) {
        bundle?.apply {
            // A missing parcelable falls back to SimpleStock(0, "") rather than null, so the pages
            // always get a stock.
            mStock = getParcelable<SimpleStock>("object") ?: SimpleStock(0, "")
            mDefaultPosition = getInt("what", 0)
        }
    }

    override fun initLayout(view: View?) {
        // Titles and fragments are matched by position, so the two lists must keep the same order:
        // desc 1 without the 3-minute flag goes with the first title, and desc 0 with the flag
        // goes with the last.
        val titleList = mutableListOf("涨幅榜", "跌幅榜", "3分钟涨幅", "3分钟跌幅")
        val fragments = mutableListOf<Fragment>()
        fragments.add(HsRankingFragment.create(1, false,mStock))
        fragments.add(HsRankingFragment.create(0, false,mStock))
        fragments.add(HsRankingFragment.create(1, true,mStock))
        fragments.add(HsRankingFragment.create(0, true,mStock))
        val adapter = BaseViewPagerAdapter(childFragmentManager, fragments)
        adapter.titleList = titleList
        // The adapter, and with it titleList, is set before setupWithViewPager so that the tabs
        // take their titles from it.
        requireView().findViewById<NoScrollViewPager>(R.id.vp_hy_inc).adapter = adapter
        requireView().findViewById<TabLayout>(R.id.tab_hy_invest_chance)
            .setupWithViewPager(requireView().findViewById(R.id.vp_hy_inc))
        // Asks the pager to keep as many pages off screen as there are pages (4 here), so
        // switching tabs does not tear down the other lists.
        requireView().findViewById<NoScrollViewPager>(R.id.vp_hy_inc).offscreenPageLimit =
            fragments.size
        requireView().findViewById<NoScrollViewPager>(R.id.vp_hy_inc).setNoScroll(true)
        requireView().findViewById<TabLayout>(R.id.tab_hy_invest_chance)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                // Removing the custom view returns the tab to its default look once another tab
                // takes the selection.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView = null
                }

                // Gives the newly selected tab a custom view coloured from the
                // hy_tab_selected_text attribute.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    requireContext().setCustomTab(
                        tab,
                        checkColor = UIUtils.getColorByAttr(context, R.attr.hy_tab_selected_text)
                    )
                }

            })

        // Despite its name, unselectedColor reads the same attribute that onTabSelected uses.
        val unselectedColor = UIUtils.getColorByAttr(context, R.attr.hy_tab_selected_text)
        // Tab 0 is already selected by setupWithViewPager, and that happened before the listener
        // was added. Calling select() on it would only reach the empty onTabReselected, so it is
        // styled directly instead, after its custom view is cleared.
        if (mDefaultPosition == 0) {
            requireView().findViewById<TabLayout>(R.id.tab_hy_invest_chance)
                .getTabAt(0)?.customView = null
            requireContext().setCustomTab(
                requireView().findViewById<TabLayout>(R.id.tab_hy_invest_chance)
                    .getTabAt(mDefaultPosition),
                checkColor = unselectedColor
            )
        } else {
            // Selecting another tab fires onTabSelected to style it. It also moves the pager,
            // because setupWithViewPager links the two.
            requireView().findViewById<TabLayout>(R.id.tab_hy_invest_chance)
                .getTabAt(mDefaultPosition)?.select()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_all_hs_ranking
    }

    override fun initData() {

    }

    /**
     * One ranking list page. Its ordering comes from "arg", whether it is a 3-minute list from
     * "type", and its stock from "object".
     */
    class HsRankingFragment : AbsRecyclerViewFragment<BaseStock>() {
        var is3Minutes: Boolean = false
        /**
         * Zero-based page counter. It stays at 0 until requestMoreData advances it.
         */
        private var mPage = 0
        /**
         * Scoped to this fragment, so each of the four pages holds its own view model instance and
         * its own data.
         */
        private val rankingViewModel: HsMarketRankingViewModel by lazy {
            ViewModelProvider(this).get(
                HsMarketRankingViewModel::class.java
            )
        }
        private var mStock = SimpleStock(0, "")
        /**
         * Defaults to 1, but readBundle overwrites it with getInt("arg"), which yields 0 when the
         * key is missing.
         */
        private var mDesc = 1
        /**
         * Restarts from the first page. Only page is named, so desc and stock are left to the view
         * model's own defaults.
         */
        override fun onRefresh() {
            mPage = 0
            rankingViewModel.requestRankingList(page = mPage)
        }

        override fun readBundle(bundle: Bundle?) {
            bundle?.apply {
                mStock = getParcelable<SimpleStock>("object") ?: SimpleStock(0, "")
                mDesc = getInt("arg")
                is3Minutes = getBoolean("type")
            }
        }

        override fun initData() {
            // Every emitted list is handed to onUpdateDataList with 0 and an empty string while
            // this fragment's lifecycle is active.
            rankingViewModel.dataList.observe(this) { onUpdateDataList(it, 0, "") }
            rankingViewModel.is3Minutes = is3Minutes
        }

        override fun createRecyclerViewAdapter(): AbsRecyclerViewAdapter<BaseStock, out RecyclerView.ViewHolder> {
            return object : AbsRecyclerViewAdapter<BaseStock, NewIndexStocksFragment.VH>(
                context,
                ArrayList<BaseStock>()
            ) {
                override fun onCreateViewHolderImpl(
                    parent: ViewGroup,
                    viewType: Int
                ): NewIndexStocksFragment.VH {
                    LogUtils.DEBUG.d("NewIndexStocks", "onCreateViewHolderImpl()")
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_market_hot_stk, parent, false)
                    return NewIndexStocksFragment.VH(view)
                }

                override fun onBindViewHolderImpl(holder: NewIndexStocksFragment.VH, position: Int) {
                    val data = mAdapter.getItem(position)
                    // The number of decimal places depends on the row's market.
                    val deci = Stocks.getDecByMarket(data.marketId)
                    holder.nameView?.setText(if (!TextUtils.isEmpty(data.name)) data.name else "--")
                    holder.codeView?.setText(if (!TextUtils.isEmpty(data.code)) data.code else "--")

                    holder.priceView?.textSize = 18f
                    holder.nameCodeLayout?.let {
                        it.setPadding(UIUtils.dp2px(context,15f),it.paddingTop,it.paddingEnd,it.paddingBottom)
                    }
                    // A price that is NaN or 0.0 falls back to lastClose. For example, price 0.0
                    // and lastClose 12.5 shows 12.5 with deci decimals, and "--" appears only when
                    // lastClose is NaN too.
                    if (data.price.isNaN() || data.price == 0.0) {
                        holder.priceView?.text =
                            if (data.lastClose.isNaN()) "--" else NumberUtils.format(
                                data.lastClose,
                                deci,
                                true
                            )
                    } else {
                        holder.priceView?.text = NumberUtils.format(data.price, deci, true)
                    }
                    val changePct = data.changePct
                    // Despite its name, this value is buyPrice0 only on 3-minute pages and
                    // changePct otherwise. It fills the percentage column with a sign and 2
                    // decimals, or "--" when NaN.
                    val buyPrice0 = if (is3Minutes) {
                        data.buyPrice0
                    } else {
                        data.changePct
                    }
                    holder.changePctView?.text =
                        if (!buyPrice0.isNaN()) NumberUtils.formatPercentWithSign(
                            buyPrice0,
                            2
                        ) else "--"
                    LogUtils.DEBUG.i("涨幅榜的changePct:${changePct},json:${JsonUtil.beanToJson(data)}")
                    // changeColor is taken from changePct and applied to the price, while
                    // priceColor is taken from the column value and applied to the percentage. On
                    // 3-minute pages the two colours can therefore differ.
                    val changeColor = BUtils.getColor(
                        context, changePct,
                        R.attr.quote_list_item_title
                    )
                    val priceColor = BUtils.getColor(
                        context, buyPrice0,
                        R.attr.quote_list_item_title
                    )
                    holder.priceView?.setTextColor(changeColor)
                    holder.changePctView?.setTextColor(priceColor)
                    // The listener captures this row's data, so the detail screen opens for the
                    // stock that was tapped.
                    holder.itemView.setOnClickListener {
                        StockDetailActivity.start(context, data)
                    }
                }

                /**
                 * Row 0 gets type 0 and every other row gets 1, but onCreateViewHolderImpl ignores
                 * viewType, so all rows use the same layout.
                 */
                override fun getItemViewTypeImpl(position: Int): Int {
                    return if (position == 0) {
                        0
                    } else {
                        1
                    }
                }
            }
        }


        override fun createItemDecoration(): RecyclerView.ItemDecoration {
            // All-zero spacing, so rows sit directly against each other.
            return SpaceItemDecoration(0, 0, 0, 0)
        }

        override fun onResume() {
            super.onResume()
            // Reloads on resume only while the first page is current, and it passes desc and stock
            // as well. Once more pages have loaded, returning to this page does not restart the
            // list.
            if (mPage == 0) {
                rankingViewModel.requestRankingList(mDesc, mPage, stock = mStock)
            }
        }

        override fun requestMoreData(data: BaseStock?) {
            // The counter advances before the request, so the first call asks for page 1. The data
            // argument is not used.
            mPage++
            rankingViewModel.requestRankingList(page = mPage)
        }

        companion object {
            /**
             * Stores desc under "arg", the 3-minute flag under "type" and the stock under
             * "object", which are exactly the keys that readBundle reads back.
             */
            fun create(
                desc: Int,
                is3Minute: Boolean,
                stock: SimpleStock
            ): HsRankingFragment {
                val fragment = HsRankingFragment()
                val args = Bundle()
                args.putParcelable("object", stock)
                args.putInt("arg", desc)
                args.putBoolean("type", is3Minute)
                fragment.arguments = args
                return fragment
            }
        }

    }

}
