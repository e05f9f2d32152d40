/*
 * Shows a ranked list of stock quotations for one market and keeps it refreshed through
 * HSViewModel LiveData. Arguments written by the create factories are read back in readBundle.
 * initChildData then attaches the observers and picks the sort field and direction from type. That
 * setup must happen before request() runs, because request() dereferences sortParams with !!.
 * Paging, header sorting and the periodic onScheduled refresh all change sortParams first and then
 * ask the view model again. Results come back either as a full list through hsRankings or as a
 * timed update through hsRankingsUpdate.
 */
package com.cyvivio.app.main.market.fragment

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import com.cyvivio.R
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.api.entity.MyQuotation
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.fragment.viewmodel.HSViewModel
import com.cyvivio.app.widget.quote.SortType
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.quote.list.DataCell
import net.valvarex.quote.list.QuoteTitleCell
import net.valvarex.quote.list.ViewCell
import net.valvarex.quote.sdk.QuoteClient

class IndexStockListFragment : AbsBasicListStockQuoteFragment<MyQuotation>() {
    /**
     * Scoped to this fragment, so one view model instance serves every request this fragment
     * makes.
     */
    private val hsViewModel: HSViewModel by lazy {
        ViewModelProvider(this).get(HSViewModel::class.java)
    }
    /**
     * Matched against the companion constants in initChildData to pick the sort field and
     * direction.
     */
    private var type: Int = 0
    private var pageCount: Int = 0
    private var isShowFooter: Boolean = false
    private var needRequestDataFirstly: Boolean = false // 是否先立即请求数据
    private var isAll:Boolean =false//跳转至全部
    /**
     * Market 1 also requests market ids 1001, 7 and 1008 together with itself; any other id is
     * requested alone.
     */
    private var marketId: Int = 1
    /**
     * Stays null until initChildData creates it.
     */
    private var sortParams: QuoteClient.SortParams? = null
    /**
     * String form of the current sort field, passed to the view model with every request.
     */
    private var sortTypeString: String = SortType.SortUtil.getSortType(2)

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        if (bundle != null) {
            // These keys must match the ones written by the create factories.
            type = bundle.getInt("arg6", 0)
            pageCount = bundle.getInt("arg_two", 0)
            marketId = bundle.getInt("from", 1)
            needRequestDataFirstly = bundle.getBoolean("needRequestDataFirstly", false)
            isAll = bundle.getBoolean("isAll", false)
            isShowFooter = bundle.getBoolean("flag", false)
        }
    }

    override fun needRefreshView(): Boolean {
        return false
    }

    /**每次请求的数量：分页时 10 条，否则 20 条*/
    override fun getRequestCount(): Int {
        // Example: pageCount 3 gives pages of 10 rows, while pageCount 0 gives pages of 20 rows.
        return if (pageCount > 0) 10 else 20
    }

    override fun setListViewHeight(listView: ListView, count: Int) {
        if (isAll){
            super.setListViewHeight(listView, count)
        }else{
            // Example: item height 100, 3 rows, header height 50 and divider height 2 give 300 +
            // 50 + 6 = 356. If the layout params are null, nothing is set.
            val totalHeight = this.getItemHeight() * count + this.getHeaderLayout().getHeight() + listView.getDividerHeight() * count
            val params = listView.getLayoutParams()
            params?.height = totalHeight
        }
    }

    override fun initChildData() {
        super.initChildData()
        removeRefreshView()

        // Null becomes error -221216, an empty list shows the empty state, and anything else is
        // passed on as data with offset 0.
        hsViewModel.hsRankings.observe(this) {
            this.post {
                when (it) {
                    null -> onUpdateError(-221216, "list is null")
                    else -> if (it.isEmpty()) {
                        onUpdateEmptyList("list is empty")
                    } else {
                        onUpdateDataList(it, 0, "success")
                    }
                }
            }
        }
        hsViewModel.hsRankingsUpdate.observe(this) {
            // Timed updates are applied only when rows are already listed; otherwise the empty
            // state is shown.
            if (this.list == null || (this.list != null && this.list.isEmpty())) {
                onUpdateEmptyList("")
            } else {
                mAdapter.updateList(it, false)
            }
        }
        // The first page starts at row 0 and holds getRequestCount() rows.
        sortParams = QuoteClient.SortParams(begin = 0, count = requestCount)
        // 按榜单类型选择排序字段
        var sortType = 2
        // Types not listed here keep sort field 2.
        when (type) {
            INDEX_STOCK_ZFB, INDEX_STOCK_DFB -> sortType = 2
            INDEX_STOCK_ZSB, INDEX_STOCK_ZSB_FALL -> sortType = 10
            INDEX_STOCK_ZJB -> sortType = 15
            INDEX_STOCK_CJB -> sortType = 5
        }
        setMSortType(sortType)
        sortTypeString = SortType.SortUtil.getSortType(mSortType)
        // DFB and ZSB_FALL sort ascending and all other listed types sort descending. Example:
        // type 1 sorts field 2 ascending. The header arrow shows 1 for descending and 0 for
        // ascending.
        sortParams?.desc = type == INDEX_STOCK_ZFB || type == INDEX_STOCK_ZSB || type == INDEX_STOCK_ZJB || type == INDEX_STOCK_CJB
        setTitleCellBySortType(mSortType, if (sortParams?.desc == true) 1 else 0)  ///设置列表表头样式
    }

    /**
     * Left empty; loading goes through the no-argument request(), which reads begin and count from
     * sortParams.
     */
    override fun request(begin: Int, count: Int) {
    }

    fun request() {
        if (marketId == 1) {
            hsViewModel.requestSymbolRankingByMarket(
                intArrayOf(marketId, 1001, 7, 1008),
                sortTypeString,
                sortParams!!
            )
        } else {
            hsViewModel.requestSymbolRankingByMarket(
                intArrayOf(marketId),
                sortTypeString,
                sortParams!!
            )
        }
    }

    /**
     * Re-fetches every loaded row from row 0 in one call, marked as a timing update. Nothing is
     * requested when lineCount is 0.
     */
    private fun releaseAll() {
        LogUtils.DEBUG.i("个股排行定时列表数据：AdapterList:" + list.size)
        sortParams?.begin = 0
        sortParams?.count = lineCount
        if (lineCount > 0) {
            if (marketId == 1) {
                hsViewModel.requestSymbolRankingByMarket(
                    intArrayOf(marketId, 1001, 7, 1008),
                    sortTypeString,
                    sortParams!!,
                    isTimingUpdate = true
                )
            } else {
                hsViewModel.requestSymbolRankingByMarket(
                    intArrayOf(marketId),
                    sortTypeString,
                    sortParams!!,
                    isTimingUpdate = true
                )
            }
        }
    }

    override fun onLoadMore() {
        super.onLoadMore()
        // The isRequesting flag blocks overlapping loads. Example: with 20 rows listed, the next
        // page starts at begin 20.
        if (!isRequesting) {
            gettingMore = true
            sortParams?.begin = list.size
            request()
            isRequesting = true
        }
    }

    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        // Until init is done, the fragment retries through onFragmentShown() every 500 ms.
        if (isInitDone) {
            request()
        }else{
            this.post({
                onFragmentShown()
            },500)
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
        // Position -1 is the row-header cell. It carries the quotation, a 1-based rank (row 0
        // shows as 1) and symbolFlag 1. All other cells are filled from the title column.
        if (position == -1) {
            targetDataCell.extra = data
            targetDataCell.extraParams = row + 1
            targetDataCell.symbolFlag = 1
        } else {
            handleHsSubjectQuotationDataCell(targetDataCell, title, data, list)
        }
    }

    override fun onSort(titleCell: QuoteTitleCell, sortValue: String, sortType: Int) {
        super.onSort(titleCell, sortValue, sortType)
        // A new sort restarts from the first page.
        sortParams?.begin = 0
        sortParams?.count = requestCount
        // 排序类型为 0 时按 1 处理
        sortTypeString = SortType.SortUtil.getSortType(if (sortType == 0) 1 else sortType)
        // Any value other than "D" or "A" keeps the previous direction.
        if ("D" == sortValue) {
            sortParams?.desc = true
        } else if ("A" == sortValue) {
            sortParams?.desc = false
        }
        request()
    }

    override fun onScheduled() {
        super.onScheduled()
        // Refreshes only while the fragment is attached, initialized and shown.
        if (isAdded && isInitDone && isFragmentShown) {
            releaseAll()
        }
    }

    override fun setAllNoneState() {
    }

    override fun isAlwaysShowingFooter(): Boolean {
        return isShowFooter
    }

    override fun getHeadTag(): String {
        return "TAG_HS_RANKING"
    }

    override fun getTitleStringArrayId(): Int {
        return R.array.index_stock_rise_titles
    }

    override fun getIntervalTime(): Long {
        // 5000 ms.
        return 5 * 1000
    }

    override fun getIsStartFun(): Boolean {
        return true
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val baseStocks = ArrayList<BaseStock>()
        // Every listed quotation is passed on, so the detail screen can move between the stocks of
        // this ranking.
        for (q in list) {
            baseStocks.add(BaseStock(q.market_id, q.code))
        }
        // The position is shifted by one, so list position 1 opens the first stock.
        StockDetailActivity.start(getContext(), Bundle(), baseStocks, position - 1, "")
    }

    companion object {
        //沪深股票（涨幅榜）
        const val INDEX_STOCK_ZFB = 0
        //沪深股票（跌幅榜）
        const val INDEX_STOCK_DFB = 1
        //沪深股票（资深榜）
        const val INDEX_STOCK_ZSB = 2
        //沪深股票（资深跌幅榜）
        const val INDEX_STOCK_ZSB_FALL = 3
        //沪深股票（资金榜）
        const val INDEX_STOCK_ZJB = 4
        //沪深股票（成交榜）
        const val INDEX_STOCK_CJB = 5

        /**
         * pageCount is not written, so it reads back as 0 (20 rows per request). isAll reads back
         * as false.
         */
        fun create(marketId: Int, type: Int, isShowFooter: Boolean = false): IndexStockListFragment {
            val fragment = IndexStockListFragment()
            val args = Bundle()
            args.putInt("arg6", type)
            args.putInt("from", marketId)
            args.putBoolean("flag", isShowFooter)
            fragment.arguments = args
            return fragment
        }

        fun create(
            marketId: Int,
            type: Int, pageCount: Int, needRequestDataFirstly: Boolean, isShowFooter: Boolean = false
        ): IndexStockListFragment {
            // Delegates with isAll set to false.
            return create(marketId, type, pageCount, needRequestDataFirstly, false, isShowFooter)
        }

        fun create(
            marketId: Int,
            type: Int, pageCount: Int, needRequestDataFirstly: Boolean, isAll:Boolean = false, isShowFooter: Boolean = false
        ): IndexStockListFragment {
            val fragment = IndexStockListFragment()
            val args = Bundle()
            args.putInt("arg6", type)
            args.putInt("arg_two", pageCount)
            args.putInt("from", marketId)
            args.putBoolean("needRequestDataFirstly", needRequestDataFirstly)
            args.putBoolean("isAll", isAll)
            args.putBoolean("flag", isShowFooter)
            fragment.arguments = args
            return fragment
        }
    }
}
