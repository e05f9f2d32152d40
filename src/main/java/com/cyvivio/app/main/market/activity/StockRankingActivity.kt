/*
 * Hosts four ranking lists for one market behind a tab bar, with a pager whose swiping is turned
 * off through setNoScroll. readBundle picks the market and the starting tab. initView builds one
 * IndexStockListFragment per tab and then calls setSelectTab to build the tabs in the same order,
 * so tab index and page index match. A tab click tells the matching fragment it is shown, switches
 * the page and moves the highlight. lastPosition tracks the page on screen.
 */
package com.cyvivio.app.main.market.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cyvivio.R
import com.cyvivio.app.base.BaseActivity
import com.cyvivio.app.base.BaseViewPagerAdapter
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.main.market.entity.MarketTabItem
import com.cyvivio.app.main.market.fragment.IndexStockListFragment
import com.cyvivio.app.widget.NoScrollViewPager
import net.valvarex.toolkit.UIUtils

class StockRankingActivity: BaseActivity() {
    /**
     * These defaults apply when the intent lacks the extras; position sets both the first
     * highlighted tab and the first page, so it must be 0..3 or the list lookups in setSelectTab
     * and initView throw.
     */
    private var marketId:Int = 1001
    private var position:Int = 0

    private var viewPager: NoScrollViewPager? = null
    private var stockAdapter: BaseViewPagerAdapter? = null
    private var mFragments: List<IndexStockListFragment> = arrayListOf()
    /**
     * Starts equal to position and is then updated by onPageSelected.
     */
    private var lastPosition = 0

    override fun getLayoutResource(): Int {
        return R.layout.activity_stock_ranking
    }

    override fun readBundle(bundle: Bundle?) {
        bundle?.run {
            marketId = getInt("arg",1001)
            position = getInt("arg_two",0)
            lastPosition = position
        }
    }

    override fun initData() {

    }

    override fun initView() {
        viewPager = findViewById(R.id.view_pager_id)
        setBtnBack()
        setCenterTitle("排行榜")
        viewPager?.setNoScroll(true)
        // Four fragments for the same market, one per tab in setSelectTab's order; the second
        // argument (0, 1, 4, 5) differs for each, and only the first gets true as its fourth
        // argument.
        mFragments = mutableListOf(IndexStockListFragment.create(marketId, 0, 0, true,
            isAll = true, isShowFooter = true),
            IndexStockListFragment.create(marketId, 1, 0,false,
                isAll = true, isShowFooter = true),
            IndexStockListFragment.create(marketId, 4, 0,false,
                isAll = true, isShowFooter = true),
            IndexStockListFragment.create(marketId, 5, 0,false,
                isAll = true, isShowFooter = true))
        val fm = supportFragmentManager
        stockAdapter = BaseViewPagerAdapter(fm, mFragments)
        // A limit equal to the page count keeps every fragment alive once it is created, so
        // switching tabs does not rebuild them.
        viewPager?.offscreenPageLimit = mFragments.size
        viewPager?.adapter = stockAdapter
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                lastPosition = position
            }
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // The tabs are built first, then the starting fragment is told it is shown, and only then
        // is the pager moved there without animation.
        setSelectTab()
        mFragments[lastPosition].onFragmentShown()
        viewPager?.setCurrentItem(lastPosition, false)
    }

    /**
     *设置指数股切换bar
     */
    private fun setSelectTab() {
        val aTabs: MutableList<MarketTabItem> = ArrayList()
        aTabs.add(
            MarketTabItem(
                getString(R.string.hs_rise_ranking)
            )
        )
        aTabs.add(
            MarketTabItem(
                getString(R.string.hs_fall_ranking)
            )
        )
        aTabs.add(
            MarketTabItem(
                getString(R.string.hs_fund_ranking)
            )
        )
        aTabs.add(
            MarketTabItem(
                getString(R.string.hs_sale_ranking)
            )
        )
        // This sets only the initial highlight; after that the click listener manages the select
        // flags.
        aTabs[position].select = true
        val tabRecyclerView = findViewById<RecyclerView>(R.id.market_item_tab_recycler_view_id)
        if (tabRecyclerView != null ) {
            // Four columns, one for each tab, so all tabs sit in a single row.
            tabRecyclerView.layoutManager = GridLayoutManager(mActivity, 4)
        }
        val tabAdapter = object : AbsRecyclerAdapterKt<MarketTabItem>(
            mActivity,
            R.layout.item_market_item_tab_recycler_view_item,
            aTabs, { itemView, data, i ->
                val tvTab =
                    itemView.findViewById<TextView>(R.id.recycler_view_item_tv_id)
                tvTab?.text = data.tabName
                tvTab.tag = i
                if (data.select) {
                    tvTab.setBackgroundResource(R.drawable.bg_market_tab_item_r3_checked)
                    tvTab.setTextColor( UIUtils.getColorByAttr(mActivity,R.attr.market_tab_text_checked) )
                } else {
                    tvTab.setBackgroundResource(R.drawable.bg_market_tab_item_r3_normal)
                    tvTab.setTextColor( UIUtils.getColorByAttr(mActivity,R.attr.market_tab_text_normal) )
                }
            }) {
        }
        // A click switches the page first, then sets select true only on the clicked index and
        // rebinds every item, so exactly one tab stays highlighted.
        tabAdapter.setOnItemClickListener(AdapterView.OnItemClickListener { _, _, position, _ ->
            onIndexStocksTabClicked(position)
            for ((index, tab) in tabAdapter.list.withIndex()) {
                tab.select = position == index
            }
            tabAdapter.notifyDataSetChanged()
        })
        findViewById<RecyclerView>(R.id.market_item_tab_recycler_view_id)?.adapter = tabAdapter
    }

    /**
     * ViewPager 界面切换事件
     */
    private fun onIndexStocksTabClicked(position: Int) {
        // stockAdapter is assigned in initView, so a click that comes before it is ignored.
        if (stockAdapter != null) {
            mFragments[position].onFragmentShown()
            viewPager?.setCurrentItem(position, false)
        }
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, which Android needs to
         * start an activity from outside one; the extras use the keys readBundle reads.
         */
        fun start(c: Context, marketId:Int?,position: Int) {
            val intent = Intent(c, StockRankingActivity::class.java)
            if (c !is Activity){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("arg", marketId)
            intent.putExtra("arg_two", position)
            c.startActivity(intent)
        }
    }
}
