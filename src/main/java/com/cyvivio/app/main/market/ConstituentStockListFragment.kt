/*
 * Shows a paged, sortable quotation list of the constituent stocks of one block, with rows
 * supplied by a view model. The fragment arguments carry market, code and block id, and readBundle
 * turns them into a BullishStockSubject. initChildData subscribes to two LiveData streams and
 * makes the first request. Every fetch passes the current subject, the sort key string and one
 * shared mutable SortParams. Paging, sorting, block switching and the scheduled refresh each
 * rewrite begin and count on that SortParams before calling.
 */
package com.cyvivio.app.main.market

import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import com.cyvivio.R
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.api.entity.MyQuotation
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.fragment.AbsBasicListStockQuoteFragment
import com.cyvivio.app.main.market.fragment.DataCellHelper
import com.cyvivio.app.main.market.viewmodel.BullishStockSubjectViewModel
import com.cyvivio.app.widget.quote.SortType
import com.cyvivio.common.AppUtil
import com.cyvivio.common.BUtils
import java.util.ArrayList
import net.valvarex.quote.list.DataCell
import net.valvarex.quote.list.QuoteTitleCell
import net.valvarex.quote.list.ViewCell
import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.entity.BullishStockSubject

class ConstituentStockListFragment : AbsBasicListStockQuoteFragment<MyQuotation>() {

    companion object {
        const val MAIN = "BULLISH_STOCK_SUBJECT_MAIN"
        const val COMMON = "BULLISH_STOCK_SUBJECT_COMMON"
        const val ALL = "BULLISH_STOCK_SUBJECT_ALL"
        /**
         * Stores the values under "arg", "arg_two" and "flag", which are the keys readBundle reads
         * back.
         */
        fun create(marketId: Int,code: String, blockId: Int): ConstituentStockListFragment {
            val fragment = ConstituentStockListFragment()
            val bundle = Bundle()
            bundle.putInt("arg",marketId)
            bundle.putString("arg_two",code)
            bundle.putInt("flag",blockId)
            fragment.arguments = bundle
            return fragment
        }
        /**
         * If readBundle receives this empty bundle, getInt returns 0 and getString returns null,
         * so the subject gets market 0, a null code and block id 0.
         */
        fun create(): ConstituentStockListFragment {
            val fragment = ConstituentStockListFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
    private lateinit var sortTypeString: String
    private var sortParams: QuoteClient.SortParams? = null
    private var stock: BullishStockSubject? = null
    /**
     * Sort key 2 matches the initial title-cell state set by setTitleCellBySortType(2,1) in
     * initChildData.
     */
    init {
        sortTypeString = SortType.SortUtil.getConstituentSortType(2)
    }
    private val viewModel:BullishStockSubjectViewModel by lazy {
        ViewModelProvider(this).get(BullishStockSubjectViewModel::class.java)
    }

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        bundle?.run {
            val market = getInt("arg")
            val code = getString("arg_two")
            val flag = getInt("flag")
            stock = BullishStockSubject().apply {
                blockMarket = market
            }
            stock!!.blockCode = code
            stock!!.blockId = flag
        }
    }

    /**
     * initLayout must have created sortParams before any request, because requestApi dereferences
     * it with !!.
     */
    override fun request(begin: Int, count: Int) {
        sortParams?.apply {
            this.begin = begin
            this.count = count
        }
        requestApi()
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        // The starting window has count requestCount, and onSort and switchSelectBlock reset to
        // this same window.
        sortParams = QuoteClient.SortParams(null,true,0,requestCount,1,null)
    }

    override fun initChildData() {
        super.initChildData()
        // An empty first-load result is ignored, so the rows already shown stay in place.
        viewModel.subjectQuotationList.observe(this) {
            if(it.isNotEmpty()) onUpdateDataList(it, 0, "success")
        }
        // Update results only patch rows that already exist; with no rows, the empty state is
        // shown instead.
        viewModel.subjectQuotationUpdateList.observe(this) {
            val list = getList()
            if(list != null && list.isNotEmpty()) {
                mAdapter.updateList(it, false)
                mAdapter.notifyDataSetChanged()
            } else onUpdateEmptyList("")
        }
        request(0)
        setTitleCellBySortType(2,1)
    }

    private fun requestApi() {
        stock?.apply {
            viewModel.requestConstituentStockRanking(this, sortTypeString, sortParams!!, false)
        }
    }
    private fun requestTimingUpdateApi(){
        stock?.apply {
            viewModel.requestConstituentStockRanking(this, sortTypeString, sortParams!!, true)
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
        // Position -1 is the leading column, which keeps the quotation and a 1-based rank (row 0
        // shows 1). Other columns are filled by DataCellHelper, using the column index found from
        // the title.
        if (position == -1) {
            targetDataCell.extra = data
            targetDataCell.extraParams = row + 1
        } else {
            handleStrongestTuereSubDataCell(targetDataCell, title, data)
        }
    }

    override fun setListViewHeight(listView: ListView, count: Int) {
        // Sizes the list so it can show all rows at once: with item 60, divider 1, 10 rows and
        // header 80, the height is 61*10+80 = 690.
        listView.layoutParams?.height = (getItemHeight() + listView.dividerHeight) * count + headerLayout.height
    }

    override fun getIsStartFun(): Boolean = true

    override fun onLoadMore() {
        super.onLoadMore()
        // The next page starts after the rows already loaded; for example, with 20 lines, begin
        // becomes 20.
        sortParams?.begin = lineCount
    }

    override fun getTitleStringArrayId(): Int {
        return R.array.constituent_stock_list_titles
    }

    override fun onSort(titleCell: QuoteTitleCell, sortValue: String, sortType: Int) {
        super.onSort(titleCell, sortValue, sortType)
        sortParams?.begin = 0
        sortParams?.count = requestCount
        // A sortType of 0 is mapped to key 1. "D" sets descending order and "A" sets ascending;
        // any other value keeps the previous direction. Because begin was reset to 0, the new
        // order loads from the top.
        sortTypeString = SortType.SortUtil.getConstituentSortType(if(sortType == 0) 1 else sortType)
        if("D" == sortValue) {
            sortParams?.desc = true
        }else if("A" == sortValue) {
            sortParams?.desc = false
        }
        requestApi()
    }

    /**
     * Opens the stock detail page with all listed stocks; the list has a header row, hence position - 1.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Pairs are built in displayed order, so the header-adjusted index points to the tapped
        // stock.
        val stocks = ArrayList<BaseStock>()
        val quotations: MutableList<MyQuotation> = getList()
        for (quotation in quotations){
            stocks.add(BaseStock(quotation.market_id,quotation.code))
        }
        StockDetailActivity.start(context, Bundle(), stocks, position - 1, "")
    }

    /**
     * Switching block restarts at the first page and keeps the current sort key and direction.
     */
    fun switchSelectBlock(bullishStockSubject: BullishStockSubject) {
        stock = bullishStockSubject
        sortParams?.begin = 0
        sortParams?.count = requestCount
        requestApi()
    }

    override fun onScrollTopForChild(
        view: AbsListView?,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
        super.onScrollTopForChild(view, firstVisibleItem, visibleItemCount, totalItemCount)
        // Sends this local broadcast each time the list reports reaching the top, and also on
        // refresh.
        AppUtil.sendLocalBroadcast(context, "Allow ScrollView Intercept")
    }

    override fun onRefresh() {
        super.onRefresh()
        AppUtil.sendLocalBroadcast(context, "Allow ScrollView Intercept")
    }

    override fun getFirstTitleWidth(): Int {
        // Gives the first column 45% of the width; for example, 1080 becomes 486.
        return (BUtils.getWidth() * 0.45f).toInt()
    }

    override fun isHeaderDividersEnabled() = false

    override fun onScheduled() {
        super.onScheduled()
        releaseAll()
    }

    /**
     * Refetches every loaded line in one call with the update flag set; for example, with 40 lines
     * shown, it requests begin 0 and count 40.
     */
    private fun releaseAll() {
        sortParams?.begin = 0
        sortParams?.count = lineCount
        requestTimingUpdateApi()
    }

    private fun handleStrongestTuereSubDataCell(
        targetDataCell: DataCell,
        title: String?,
        bean: MyQuotation
    ) {
        DataCellHelper.handleStrongestTuereSubDataCell(
            context,
            getIndexByTitle(title),
            targetDataCell,
            bean
        )
    }
}
