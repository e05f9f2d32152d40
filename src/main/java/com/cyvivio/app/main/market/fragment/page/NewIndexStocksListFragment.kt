/*
 * Shows a sortable, paged list of constituent stocks for an index or block, with periodic refresh
 * of the rows already loaded. readBundle turns the arguments into the target SimpleStock and a
 * page size, and initLayout builds the SortParams from that page size. initChildData then
 * subscribes to the view model's two LiveData streams and makes the first fetch. Paging, sorting
 * and refreshing all rewrite begin, count or desc on the shared sortParams before calling the view
 * model. Normal fetches feed onUpdateDataList, while timed fetches replace the adapter contents
 * outright.
 */
package com.cyvivio.app.main.market.fragment.page

import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.entity.HotStock
import com.cyvivio.app.main.api.entity.MyQuotation
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.fragment.AbsBasicListStockQuoteFragment
import com.cyvivio.app.main.market.fragment.DataCellHelper
import com.cyvivio.app.main.market.fragment.viewmodel.StocksViewModel
import com.cyvivio.app.widget.quote.SortType
import com.cyvivio.common.AppUtil
import com.cyvivio.common.BUtils
import net.valvarex.quote.list.DataCell
import net.valvarex.quote.list.QuoteTitleCell
import net.valvarex.quote.list.ViewCell
import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.Utils
import net.valvarex.toolkit.log.LogUtils

/**
 * 指数成分股，或者板块下个股
 */
class NewIndexStocksListFragment: AbsBasicListStockQuoteFragment<MyQuotation>() {

    /**
     * Scoped to this fragment; the observers and every fetch go through this one instance.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(StocksViewModel::class.java) }
    /**
     * Starts as sort type 2, which matches setTitleCellBySortType(2, 1) in initChildData; onSort
     * replaces it.
     */
    private var sortTypeString = SortType.SortUtil.getSortType(2)

    private var stock: SimpleStock? = null            //获取行情接口的参数
    /**
     * Stays null until initLayout runs, and is mutated in place before each fetch rather than
     * rebuilt.
     */
    private var sortParams: QuoteClient.SortParams? = null
    /**
     * Fixed page size from "flag"; zero or less means the base class requestCount is used instead.
     */
    private var pageCount = 0
    private var hotStock: HotStock? = null  //热门板块，走接口获取成分股以后，需要开头插入一个自己

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        val arg = bundle?:return

        val market_id = arg.getInt("arg")                     //指数的market_id
        val code = arg.getString("arg_two")                   //指数的code
        val flag = arg.getInt("flag")
        // A missing key defaults to true; this flag gates the timed refresh in onScheduled.
        needGetDataCreating = arg.getBoolean("need_request_data", true)
        stock = SimpleStock(Utils.getExchangeIdBy(market_id), market_id, code)
        pageCount = flag
    }

    /**
     * Base-class paging entry point: it copies the window into sortParams and always runs a
     * non-update fetch.
     */
    override fun request(begin: Int, count: Int) {
        sortParams?.begin = begin
        sortParams?.count = count
        requestApi()
    }

    override fun getIsStartFun(): Boolean = true

    override fun getTitleStringArrayId(): Int {
        return com.cyvivio.R.array.index_constituent_stock_list_titles
    }

    override fun initLayout(v: View?) {
        super.initLayout(v)
        // A flag of 20 requests 20 rows from 0, while a flag of 0 falls back to requestCount.
        sortParams = QuoteClient.SortParams(
            desc = true, begin = 0, count = if (pageCount <= 0) {
                requestCount
            } else {
                pageCount
            }
        )
    }

    override fun initChildData() {
        super.initChildData()
        // Initial and paged results; with a block set, a copy of the block's own quotation is
        // placed at index 0, ahead of the rows. An empty result makes no call at all.
        viewModel.constituentStockList.observe(this) { dataList ->
            val list = arrayListOf<MyQuotation>()
            hotStock?.also {
                list.add(0,
                    MyQuotation().also { blockStock ->
                        blockStock.copy(it)
                    }
                )
                list.addAll(dataList)
            } ?: {
                list.addAll(dataList)
            }()
            if (list.isNotEmpty()) {
                onUpdateDataList(list, 0, "success")
            }
        }

        // Timed-refresh results replace the adapter list wholesale rather than appending; an empty
        // result switches to the empty state.
        viewModel.constituentStockUpdateList.observe(this) { dataList ->
            val list = arrayListOf<MyQuotation>()
            hotStock?.also {
                list.add(0,
                    MyQuotation().also { blockStock ->
                        blockStock.copy(it)
                    }
                )
                list.addAll(dataList)
            } ?: {
                list.addAll(dataList)
            }()
            if (list.isNotEmpty()) {
                mAdapter.updateList(list, false)
                mAdapter.notifyDataSetChanged()
            } else {
                onUpdateEmptyList("")
            }
        }

        headerLayout

        // With a fixed page size, begin is already 0 from initLayout and only count is reapplied.
        if (pageCount > 0) {
            sortParams?.let { it.count = pageCount }
            requestApi()
        } else {
            request(0)
        }

        setTitleCellBySortType(2, 1)
    }

    /**
     * Switches the target to the block's market and code and keeps hotStock so both observers
     * prepend it, then restarts from row 0.
     */
    public fun requestByBlock(hotStock: HotStock) {
        this.hotStock = hotStock
        hotStock.apply {
            this@NewIndexStocksListFragment.stock = SimpleStock(
                Utils.getExchangeIdBy(BlockMarket), BlockMarket, BlockCode
            )
        }
        request( 0)
    }

    private fun requestApi() {
        stock?.let { s ->
            viewModel.requestConstituentStockRanking(s, sortTypeString, sortParams!!, false)
        }
    }

    /**
     * 每秒更新行情
     */
    private fun requestTimingUpdateApi() {
        stock?.let { s ->
            viewModel.requestConstituentStockRanking(s, sortTypeString, sortParams!!, true)
        }
    }

    override fun handleConvertQuoteCell(
        cell: ViewCell?,
        data: MyQuotation,
        row: Int,
        position: Int,
        title: String?,
        targetDataCell: DataCell,
        sortType: Int
    ) {
        // Position -1 is the row's leading cell: it carries the whole quotation as extra. Other
        // positions map the column title to an index and let DataCellHelper fill in the value.
        if (position == -1) {
            targetDataCell.extra = data
            targetDataCell.extraParams = 0
            targetDataCell.symbolFlag = 1
        } else {
            val index = getIndexByTitle(title)
            DataCellHelper.handleSubjectQuotationDataCell(context, index, targetDataCell, data)
        }
    }

    override fun setListViewHeight(listView: ListView, count: Int) {
        // For example, itemHeight 50, divider 1, count 10 and header 40 give (50+1)*10+40 = 550.
        val height = (itemHeight + listView.dividerHeight) * count + headerLayout.height
        val layoutParams = listView.layoutParams
        if (layoutParams != null) {
            layoutParams.height = height
        }
    }

    override fun isHeaderDividersEnabled(): Boolean {
        return false
    }

    /**
     * Empty and error share the same "none" state, and it is applied only after init is done.
     */
    override fun setEmptyState() {
        if (isInitDone)
            mLoadingHelper.setAllNoneState()
    }

    override fun setErrorState() {
        if (isInitDone)
            mLoadingHelper.setAllNoneState()
    }

    override fun onLoadMore() {
        super.onLoadMore()
        // The next page starts after the rows already shown; count keeps its previous value.
        sortParams?.let { it.begin = lineCount }
    }

    override fun onSort(titleCell: QuoteTitleCell, sortValue: String, sortType: Int) {
        super.onSort(titleCell, sortValue, sortType)
        sortParams?.let {
            it.begin = 0
            it.count = requestCount
        }
        // Sort type 0 is looked up as 1.
        var count = sortType
        if (sortType == 0) {
            count = 1
        }
        sortTypeString = SortType.SortUtil.getSortType(count)

        // Any other sortValue leaves the direction unchanged.
        when (sortValue) {
            "D" -> sortParams?.desc = true
            "A" -> sortParams?.desc = false
        }

        requestApi()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val stocks = arrayListOf<BaseStock>()
        // ListView positions include the header row, so position - 1 indexes into this same list.
        list.forEach {
            stocks.add(BaseStock(it.market_id, it.code))
        }
        StockDetailActivity.start(context, Bundle(), stocks, position - 1, "")
    }

    override fun onScrollTopForChild(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        super.onScrollTopForChild(view, firstVisibleItem, visibleItemCount, totalItemCount)
        LogUtils.DEBUG.i("滑动到顶部了")
        // Hands touch interception back to the enclosing scroll container once the list reaches
        // its top.
        AppUtil.sendLocalBroadcast(context, "Allow ScrollView Intercept")
    }

    override fun onRefresh() {
        super.onRefresh()
        AppUtil.sendLocalBroadcast(context, "Allow ScrollView Intercept")
    }

    override fun getFirstTitleWidth(): Int {
        return (BUtils.getWidth() * 0.35f).toInt()
    }

    override fun onScheduled() {
        super.onScheduled()
        // Refreshes only while visible; onFragmentShown sets the flag to true.
        if (isFragmentShown && needGetDataCreating) {
            //定时刷新当前已加载的行情
            releaseAll()
            LogUtils.DEBUG.d("成分股", "刷新[${stock?.key}]成分股，当前可见状态：$isFragmentShown, $needGetDataCreating")
        }
    }

    /**
     * Refetches the whole loaded range: with 60 rows loaded, begin becomes 0 and count becomes 60,
     * flagged as an update so the results reach constituentStockUpdateList.
     */
    private fun releaseAll() {
        sortParams?.also {sort ->
            sort.begin = 0
            sort.count = lineCount
        }
        requestTimingUpdateApi()
    }

    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        //页面可见时，允许定时刷新数据
        needGetDataCreating = true
    }

    companion object {
        /**
         * The keys match those read in readBundle.
         */
        fun create(marketId: Int, code: String, count: Int, needGetDataCreating: Boolean) = NewIndexStocksListFragment().apply {
            arguments = Bundle().apply {
                putInt("arg", marketId)
                putString("arg_two", code)
                putInt("flag", count)
                putBoolean("need_request_data", needGetDataCreating)
            }
        }

        /**
         * With an empty Bundle, readBundle reads market id 0 and a page size of 0 (so requestCount
         * is used), and needGetDataCreating defaults to true.
         */
        fun create() = NewIndexStocksListFragment().apply {
            arguments = Bundle()
        }
    }
}
