/*
 * Base fragment for one market tab that shows index cards, an up/even/down breadth bar and four
 * ranked stock lists in a child pager. initLayout binds the views, builds both pagers when
 * isOpenPager is true and creates a PushHelper; initData then creates the presenter and either
 * loads at once or leaves the first load to onFragmentShown. The presenter answers through the
 * IUpdateMarketItem callbacks: updateStockIndex refreshes the index cards and re-registers the
 * push subscription for indexList. Each accepted push then re-requests the breadth and quotation
 * data. Subclasses supply the main stock, the index stocks, the push name and whether breadth data
 * is wanted.
 */
package com.cyvivio.app.main.market.fragment

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.activity.StockRankingActivity
import com.cyvivio.app.main.market.chart.helper.TrendHelper
import com.cyvivio.app.main.market.entity.UpEvenDown
import com.cyvivio.app.main.market.presenter.IUpdateMarketItem
import com.cyvivio.app.main.market.presenter.MarketItemPresenter
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.WebSocketContract
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.util.PushHelper
import com.cyvivio.app.main.market.util.TransferUtils
import com.cyvivio.app.main.market.widget.EvenTextView
import com.cyvivio.app.main.optional.adapter.IndexPagerAdapter
import com.cyvivio.app.widget.CirclePagerGuideView
import com.cyvivio.app.widget.StockIndexLayout
import com.cyvivio.app.widget.UnderlineTextView
import com.cyvivio.app.widget.WrapContentHeightViewPager
import net.valvarex.toolkit.DateTimeUtils
import com.dztech.util.DelayInterval
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.UIUtils

abstract class AbsMarketItemFragment: BaseFragment(), IUpdateMarketItem{

    protected var indexLayout: LinearLayout? = null
    protected var indexViewPager: ViewPager? = null
    protected var cvMarketItemUpDownChartLayout: View? = null
    protected var upDownChartLayout: LinearLayout? = null
    protected var upDownTitleLayout: LinearLayout? = null
    protected var trendLayout: LinearLayout? = null
    protected var indexStocksTitleLayout: LinearLayout? = null
    protected var indexStocksViewPager: ViewPager? = null
    protected var vpBannerView: WrapContentHeightViewPager? = null
    protected var cpgBannerView: CirclePagerGuideView? = null
    protected var cvTrendUpDown: CardView? = null
    protected var cvTrendYesterday: CardView? = null
    protected var tv_trend_up_down_empty: TextView? = null
    protected var tv_trend_yesterday_empty: TextView? = null
    protected var mPushHelper: PushHelper? = null
    /**
     * When false, neither pager is built, the tab listeners are not attached and the presenter is
     * never asked for index data, though indexList is still filled; it is read in initLayout, so
     * it must be set before that runs.
     */
    protected var isOpenPager = true

    private var indexAdapter: IndexPagerAdapter? = null
    private var indexStocksAdapter: IndexStocksPagerAdapter? = null
    private var presenter: MarketItemPresenter? = null
    private var stock: SimpleStock? = null
    private var upTv: TextView? = null
    private var evenTv: TextView? = null
    private var downTv: TextView? = null
    private var upRateTv: View? = null
    private var evenRateTv: EvenTextView? = null
    private var downRateTv: View? = null
    /**
     * Defaults to true; when the bundle sets it false, loading is left to onFragmentShown and is
     * repeated on every showing.
     */
    private var needRequestDataFirstly = true
    /**
     * Holds the four tab title views; list index i matches pager page i and list type i.
     */
    private val indexStocksTitleList: MutableList<UnderlineTextView?> = ArrayList()
    /**
     * Its beyond() result decides whether a page selected by swiping also fires
     * onIndexStocksTabClicked.
     */
    private val delayInterval = DelayInterval(100L)
    /**
     * Holds BaseStock copies of getIndexStocks(); they are updated in place from index responses
     * and serve as the push subscription list.
     */
    private val indexList: MutableList<BaseStock> = ArrayList()
    private var indexStocksPagerList: MutableList<IndexStockListFragment> = ArrayList()

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        // A null bundle or a missing key leaves the default of true.
        needRequestDataFirstly = bundle?.getBoolean("need_request_data") ?: true
    }

    override fun initLayout(view: View?) {
        indexLayout = view?.findViewById(R.id.index_layout_id)
        indexViewPager = view?.findViewById(R.id.abs_market_item_index_view_pager_id)
        cvMarketItemUpDownChartLayout = view?.findViewById(R.id.abs_market_item_up_down_chart_layout_id)
        upDownChartLayout = view?.findViewById(R.id.abs_market_item_up_down_chart_layout_id)
        upDownTitleLayout = view?.findViewById(R.id.abs_market_item_up_down_title_layout_id)
        trendLayout = view?.findViewById(R.id.trend_layout_id)
        indexStocksTitleLayout = view?.findViewById(R.id.index_stocks_title_layout_id)
        indexStocksViewPager = view?.findViewById(R.id.abs_market_item_pct_view_pager_id)
        vpBannerView = view?.findViewById(R.id.vp_banner_view)
        cpgBannerView = view?.findViewById(R.id.cpg_banner_view)
        cvTrendUpDown = view?.findViewById(R.id.cv_trend_up_down)
        cvTrendYesterday = view?.findViewById(R.id.cv_trend_yesterday)
        tv_trend_up_down_empty = view?.findViewById(R.id.tv_trend_up_down_empty)
        tv_trend_yesterday_empty = view?.findViewById(R.id.tv_trend_yesterday_empty)
        // Cleared first so that rebuilding the view does not append a second set of titles; the
        // add order below fixes the tab-to-page mapping.
        indexStocksTitleList.clear()
        indexStocksTitleList.add(view?.findViewById(R.id.abs_market_item_tab1_pct_id))
        indexStocksTitleList.add(view?.findViewById(R.id.abs_market_item_tab2_pct_id))
        indexStocksTitleList.add(view?.findViewById(R.id.abs_market_item_tab3_3pct_id))
        indexStocksTitleList.add(view?.findViewById(R.id.abs_market_item_tab4_3pct_id))
        upTv = view?.findViewById(R.id.abs_market_item_up_down_title_up_id)
        evenTv = view?.findViewById(R.id.abs_market_item_up_down_title_even_id)
        downTv = view?.findViewById(R.id.abs_market_item_up_down_title_down_id)
        upRateTv = view?.findViewById(R.id.abs_market_item_up_down_chart_up_id)
        evenRateTv = view?.findViewById(R.id.abs_market_item_up_down_chart_even_id)
        downRateTv = view?.findViewById(R.id.abs_market_item_up_down_chart_down_id)
        // Opens the ranking screen on the current list page; it relies on initData having already
        // set stock.
        view?.findViewById<TextView>(R.id.tv_bottom_more)?.setOnClickListener {
            val position = indexStocksViewPager?.currentItem
            StockRankingActivity.start(context!!, getMarketType(stock!!), position!!)
        }
        if (isOpenPager) {
            initIndexPagerView()
            initIndexStocksPagerView()
        }
        // The helper is created and started here, but nothing is subscribed until updateStockIndex
        // calls clearAndRegister.
        mPushHelper = PushHelper(this, getPushName(), 1)
        mPushHelper!!.onCreate()
        initChildView()
    }

    override fun initData() {
        stock = getSimpleStock()
        presenter = MarketItemPresenter(lifecycleScope, this)
        if (isOpenPager) {
            // Attaches the tab clicks and selects tab 0 with its callback, which shows list page
            // 0.
            initIndexStocksTab()
        }
        // When false, the same three requests are made from onFragmentShown instead.
        if (needRequestDataFirstly) {
            requestIndex()
            requestQuotation()
            requestUpEvenDown()
        }
    }

    private fun initIndexPagerView() {
        // Styles each three-item index row with theme colours; the 4dp margins sit only between
        // items (first: right, middle: both sides, last: left).
        indexAdapter = object : IndexPagerAdapter(mActivity) {
            override fun initStockIndexLayout(stockIndexLayout: StockIndexLayout?, position: Int) {
                val context = this@AbsMarketItemFragment.context!!
                val nameColor = UIUtils.getColorByAttr(context, R.attr.hshk_fund_ggt_name)
                val upColor = UIUtils.getColorByAttr(context, R.attr.up_color)
                val downColor = UIUtils.getColorByAttr(context, R.attr.down_color)
                val evenColor = UIUtils.getColorByAttr(context, R.attr.even_color)
                stockIndexLayout?.setChangePctRed(nameColor, upColor, R.drawable.bg_shape_r4_red)
                stockIndexLayout?.setChangePctDown(nameColor, downColor, R.drawable.bg_shape_r4_green)
                stockIndexLayout?.setChangePctEven(nameColor, evenColor, R.drawable.bg_shape_r4_gray)
                val margin = UIUtils.dp2px(context, 4.0f)
                stockIndexLayout?.setFirstItemLayoutParams(0, 0, margin, 0)
                stockIndexLayout?.setSecondItemLayoutParams(margin, 0, margin, 0)
                stockIndexLayout?.setThirdItemLayoutParams(margin, 0, 0, 0)
            }
        }
        // Show an empty page of three items until the index data arrives
        val array = SparseArray<List<BaseStock>>(2)
        array.put(0, BaseStock.createEmptyList(3))
        indexAdapter!!.setMap(array)
        // A limit of 2 keeps the neighbouring index pages built.
        indexViewPager!!.offscreenPageLimit = 2
        indexViewPager!!.adapter = indexAdapter
    }

    private fun initIndexStocksPagerView() {
        // Calls getSimpleStock() directly because the stock field is only assigned later, in
        // initData.
        val marketType = getMarketType(getSimpleStock()!!)
        indexStocksPagerList.clear()
        // Creates four list fragments of types 0 to 3 with 10 rows each; the page position equals
        // the tab index.
        indexStocksPagerList.add(IndexStockListFragment.create(marketType, 0, 10, false))
        indexStocksPagerList.add(IndexStockListFragment.create(marketType, 1, 10, false))
        indexStocksPagerList.add(IndexStockListFragment.create(marketType, 2, 10, false))
        indexStocksPagerList.add(IndexStockListFragment.create(marketType, 3, 10, false))
        indexStocksAdapter = IndexStocksPagerAdapter(childFragmentManager, indexStocksPagerList)
        // A limit of 4 keeps every list page alive while the user swipes.
        indexStocksViewPager?.offscreenPageLimit = 4
        indexStocksViewPager?.adapter = indexStocksAdapter
        indexStocksViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // A swipe always moves the tab highlight, but the page is notified only when
                // delayInterval.beyond() allows it.
                clickIndexStocksTab(position, delayInterval.beyond())
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })
    }

    /**
     * Only the tab at position gets the underline and the selected state, and only that tab can
     * trigger the page callback.
     */
    private fun clickIndexStocksTab(position: Int, needCallback: Boolean) {
        indexStocksTitleList.forEachIndexed { i, view ->
            if (i != position) {
                view?.setUnderlineVisible(false)
                view?.isSelected = false
            } else {
                view?.setUnderlineVisible(true)
                view?.isSelected = true
                if (needCallback) {
                    onIndexStocksTabClicked(i)
                }
            }
        }
    }

    private fun initIndexStocksTab() {
        indexStocksTitleList.forEachIndexed { i, view ->
            view?.setOnClickListener { clickIndexStocksTab(i, true) }
        }
        clickIndexStocksTab(0, true)
    }

    /**
     * Does nothing without the adapter, that is, when isOpenPager is false. Moving the pager to
     * another page fires onPageSelected, which re-enters clickIndexStocksTab under the
     * delayInterval check.
     */
    private fun onIndexStocksTabClicked(position: Int) {
        if (indexStocksAdapter != null) {
            indexStocksPagerList[position].onFragmentShown()
            indexStocksViewPager!!.currentItem = position
        }
    }

    /**
     * Refreshes only the breadth and quotation data; the index list is not requested again.
     */
    protected fun refresh() {
        requestUpEvenDown()
        requestQuotation()
    }

    /**
     * A null or empty result leaves indexList and the subscription unchanged. Otherwise indexList
     * is rebuilt even when the pager is off, and only the network request depends on isOpenPager.
     */
    private fun requestIndex() {
        val indexStocks = getIndexStocks()
        if (!indexStocks.isNullOrEmpty()) {
            indexList.clear()
            for (stock in indexStocks) {
                indexList.add(BaseStock(stock))
            }
            if (isOpenPager) {
                presenter?.requestIndex(indexStocks)
            }
        }
    }

    override fun requestUpEvenDown() {
        if (needRequestUpEvenDown()) {
            // Converts milliseconds to whole seconds; for example, 12_345_678 ms becomes 12_345.
            val time = DateTimeUtils.getCurrentTime() / 1000L
            // Requires stock to be non-null, so it must not run before initData; push callbacks
            // reach here only after an index response.
            presenter?.requestDayUpEvenDownList(time, stock!!)
            presenter?.requestAllDayUpEvenDownList(time, stock!!)
        }
    }

    private fun requestQuotation() {
        // Works on a local copy so that the substitution below never replaces the field.
        var stock = this.stock
        // Market 999 with code "101" is queried through a dedicated index symbol
        if (stock?.marketId == 999 && "101" == this.stock?.code) {
            stock = SimpleStock(57005, "IDX-AGFG-5293")
        }
        presenter?.requestSymbolDetail(context, stock)
    }

    override fun updateStockIndex(list: List<BaseStock>?) {
        post {
            // The adapter update is posted to the UI thread. The list is keyed into pages with
            // size 3, matching the three-item placeholder built in initIndexPagerView.
            val array = TransferUtils.transfer2SparseArray(list, 3)
            indexAdapter?.setMap(array)
        }
        // Copies the freshly returned values into indexList by key; entries without a match keep
        // their old data.
        if (indexList.isNotEmpty()) {
            val map = TransferUtils.baseStockCopyPush(list)
            for (stock in indexList) {
                val pushed = map[stock.key]
                if (pushed != null) {
                    stock.copy(pushed)
                }
            }
        }
        // Each index response re-subscribes with the current indexList.
        mPushHelper?.clearAndRegister(getPushParameter())
    }

    private fun getPushParameter(): WebSocketContract.PushParameter {
        // Uses request code 1. The callback acts only while indexList is non-empty, the subclass
        // does not intercept and the fragment is shown.
        return WebSocketContract.PushParameter(indexList, 1, object : WebSocketContract.SimplePushAdapter() {
            override fun onQuoteListPush(list: List<Symbol>, requestCode: Int) {
                LogUtils.DEBUG.i("涨跌停对比的View isNeedInterceptPush=${isNeedInterceptPush()} ,isFragmentShown=$isFragmentShown ")
                if (indexList.isNotEmpty() && !isNeedInterceptPush() && isFragmentShown) {
                    post {
                        indexAdapter?.updateQuotePushing(list, 0)
                    }
                    // Each accepted push triggers new breadth and quotation requests before it is
                    // handed to the subclass hook.
                    requestUpEvenDown()
                    requestQuotation()
                    this@AbsMarketItemFragment.onQuoteListPush(list, requestCode)
                }
            }
        })
    }

    override fun onUpdateDayUpEvenDown(data: UpEvenDown?, type: Int) {
        post {
            // Missing data counts as zero in each bucket.
            val raise = data?.raise ?: 0
            val noChange = data?.noChange ?: 0
            val fall = data?.fall ?: 0
            upTv?.text = "上涨${raise}家"
            evenTv?.text = "平盘${noChange}家"
            downTv?.text = "下跌${fall}家"
            // Falls back to the screen width minus 20dp only when the layout is absent. An
            // unmeasured layout reports 0, and the check below then skips the resize.
            val measuredWidth = upDownChartLayout?.measuredWidth
                ?: (context!!.resources.displayMetrics.widthPixels - UIUtils.dp2px(context, 20.0f))
            val sum = raise + noChange + fall
            LogUtils.DEBUG.d(getPushName(), "sum=$sum")
            if (measuredWidth != 0 && sum != 0) {
                // Split the chart width proportionally between up, even and down counts
                setViewWidth(upRateTv, (raise * 1.0f / sum * measuredWidth).toInt())
                setViewWidth(evenRateTv, (noChange * 1.0f / sum * measuredWidth).toInt())
                setViewWidth(downRateTv, (fall * 1.0f / sum * measuredWidth).toInt())
                // Tells the even segment whether red and green neighbours are present, based on
                // non-zero raise and fall counts.
                evenRateTv!!.setHasRedGreen(raise != 0, fall != 0)
            }
        }
    }

    /**
     * Setting the weight to zero makes the explicit width take effect. The cast assumes the view
     * sits in a LinearLayout.
     */
    private fun setViewWidth(view: View?, width: Int) {
        if (view != null) {
            val params = view.layoutParams as LinearLayout.LayoutParams
            params.weight = 0.0f
            params.width = width
            view.layoutParams = params
            LogUtils.DEBUG.d(getPushName(), "width=$width")
        }
    }

    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        if (isInitDone) {
            // The deferred-loading mode reloads everything on each showing.
            if (!needRequestDataFirstly) {
                requestIndex()
                requestUpEvenDown()
                requestQuotation()
            }
            if (indexStocksAdapter != null) {
                // Re-notifies the currently visible list page, so it refreshes when the tab
                // returns.
                onIndexStocksTabClicked(indexStocksViewPager!!.currentItem)
            }
            mPushHelper?.onFragmentShown()
        }
    }

    override fun onFragmentHidden(isInitDone: Boolean) {
        super.onFragmentHidden(isInitDone)
        if (isInitDone) {
            // Pauses the push handling while hidden; onFragmentShown resumes it.
            mPushHelper?.onFragmentHidden()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPushHelper?.onDestroyView()
    }

    /**
     * Maps a market id to the type passed to the list fragments and the ranking screen; for
     * example, 5000 gives 5001, and any id not listed gives 1, the same as 999.
     */
    fun getMarketType(stock: SimpleStock): Int {
        return when (stock.marketId) {
            0 -> 7
            5000 -> 5001
            999 -> 1
            1000 -> 1008
            else -> 1
        }
    }

    /**
     * A null or empty result means no index cards are filled and no push subscription is made.
     */
    protected abstract fun getIndexStocks(): List<SimpleStock>?

    override fun getLayoutResource(): Int {
        return R.layout.fragment_abs_market_item
    }

    protected abstract fun getPushName(): String

    /**
     * Must be non-null when the pager is open, because initIndexStocksPagerView dereferences it.
     */
    protected abstract fun getSimpleStock(): SimpleStock?

    protected abstract fun initChildView()

    override fun isSetDefaultBackground(): Boolean {
        return false
    }

    /**
     * When it returns false, requestUpEvenDown sends nothing and the breadth bar keeps its current
     * values.
     */
    protected abstract fun needRequestUpEvenDown(): Boolean

    override fun onErrorReceived(type: Int) {}

    /**
     * Subclass hook that runs after an accepted push has already triggered the refresh requests.
     */
    open fun onQuoteListPush(list: List<Symbol>, requestId: Int) {}

    override fun onUpdateAllDayUpEvenDown(list: MutableList<UpEvenDown>?, type: Int, code: Int, message: String?) {}

    override fun onUpdateQuotation(symbol: Symbol?, code: Int, message: String?) {}

    override fun onUpdateTrendData(helper: TrendHelper?, code: Int, message: String?) {}

    open fun updateView(symbol: Symbol) {}

    /**
     * Serves a fixed list of fragments by position; the count is the list size, four here.
     */
    class IndexStocksPagerAdapter(fragmentManager: FragmentManager, var pager: List<Fragment>) :
        FragmentPagerAdapter(fragmentManager) {

        override fun getItem(position: Int): Fragment {
            return pager[position]
        }

        override fun getCount(): Int {
            return pager.size
        }
    }
}
