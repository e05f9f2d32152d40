/*
 * Shows the stocks a strategy hit in the quote table of AbsListStockQuoteFragment. The left
 * adapter draws a serial number, name and code, and StrategyListRightAdapter draws the other four
 * columns. This fragment fetches nothing: request, onRefresh, setPresenter and updatePushList are
 * empty, and the rows arrive only through switchData. Sorting is local. Both adapters' lists are
 * sorted with the same comparator so that left and right rows stay aligned. The starting sortType
 * and desc put the latest hits first.
 */
package com.cyvivio.app.main.market.feature.fragment

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.feature.adapter.StrategyListRightAdapter
import com.cyvivio.app.main.market.feature.entity.SjStrategyData
import com.cyvivio.app.main.market.fragment.AbsListStockQuoteFragment
import com.cyvivio.app.main.market.quotation.SymbolMark
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.widget.RefreshAndLoadView
import com.cyvivio.app.widget.quote.AbsSimpleLeftAdapter
import com.cyvivio.app.widget.quote.LeftAdapter
import com.cyvivio.app.widget.quote.RightAdapter
import com.cyvivio.app.widget.quote.TitleCell
import net.valvarex.toolkit.ListUtils
import net.valvarex.toolkit.UIUtils

/**
 * The stock table of the intelligent stock picking (智能选股) tab: the stocks a strategy hit,
 * with change, latest price, hit price and hit day (StrategyListRightAdapter; blurred without the
 * "hyzx" licence). The parent fragment fetches the stocks and their quotes and hands them over with
 * [switchData]; columns sort locally. A tap opens the stock detail with the whole list.
 */
class StrategyListFrament : AbsListStockQuoteFragment<SjStrategyData>() {

    /** 1 change, 2 latest, 3 hit price, 4 hit time. */
    private var sortType = 4
    /** 1 descending, 0 ascending. */
    private var desc = 1

    /**
     * The first column takes 30% of the screen width. On a 1080 px screen that is 324 px.
     */
    override fun getFirstColumnWidth(): Int {
        return (getScreenWidth() * 0.3f).toInt()
    }

    override fun onRefresh(refreshView: RefreshAndLoadView?) {
    }

    /**
     * The pull-refresh view is removed because refresh does nothing here. Both lists then request
     * focus.
     */
    override fun initChildData() {
        removeRefreshView()
        UIUtils.requestFocus(leftListView)
        UIUtils.requestFocus(rightListView)
    }

    /**
     * Builds the detail list from every row in the current sorted order, so position points at the
     * tapped stock and the detail page can move through the others.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val list: MutableList<BaseStock> = ArrayList()
        for (item in rightAdapter.list) {
            list.add(BaseStock(item.market, item.code))
        }
        StockDetailActivity.start(mActivity, Bundle(), list, position, "")
    }

    override fun createLeftAdapter(): LeftAdapter<SjStrategyData> {
        return object : AbsSimpleLeftAdapter<SjStrategyData>(mActivity, this) {
            override fun handleConvertItemView(leftHold: LeftAdapter.LeftViewHold, cell: SjStrategyData?): Boolean {
                val titleTv = leftHold.itemView.findViewById<TextView>(dz.astock.huiyangzhg.R.id.title_id)
                val codeTv = leftHold.itemView.findViewById<TextView>(R.id.code_id)
                // The mark and add-to-optional icons are hidden on every row of this table.
                leftHold.itemView.findViewById<ImageView>(R.id.mark_id)?.visibility = View.GONE
                leftHold.itemView.findViewById<ImageView>(R.id.ai_strategy_add_optional_id)?.visibility = View.GONE
                leftHold.itemView.findViewById<TextView>(R.id.tv_serial_number)?.let { sn ->
                    sn.visibility = View.VISIBLE
                    (sn.layoutParams as? LinearLayout.LayoutParams)?.let {
                        // Only the left margin of the serial number is changed, to 12 dp. Any
                        // other layout params type is left as it is.
                        it.leftMargin = UIUtils.dp2px(sn.context, 12f)
                        sn.layoutParams = it
                    }
                    // The serial number is the 1-based position of the row in the adapter's sorted
                    // list. The row is found by data-class equality on its constructor fields.
                    sn.text = (list.indexOf(cell) + 1).toString()
                }
                titleTv?.text = cell?.name ?: ""
                codeTv?.text = cell?.code ?: ""
                return true
            }
        }
    }

    override fun createRightAdapter(): RightAdapter<SjStrategyData> {
        return StrategyListRightAdapter(mActivity, this)
    }

    override fun updatePushList(list: MutableList<Symbol>?) {
    }

    override fun onSort(titleCell: TitleCell, sortValue: String?, sortType: Int) {
        // "A" means ascending. Any other value, null included, means descending.
        desc = if ("A" == sortValue) 0 else 1
        this.sortType = sortType
        // Both lists are sorted with the same comparator. If only one were sorted, names would sit
        // beside another stock's prices.
        sort(leftAdapter.list)
        sort(rightAdapter.list)
        leftAdapter.notifyDataSetChanged()
        rightAdapter.notifyDataSetChanged()
    }

    private fun sort(list: List<SjStrategyData>?) {
        // A null or empty list is left alone. Otherwise the adapter's list is sorted in place
        // through a cast, which requires it to be mutable.
        if (list.isNullOrEmpty()) return
        ListUtils.sort(list as MutableList<SjStrategyData>?) { o1, o2 ->
            val c = when (sortType) {
                // Sort codes 1 to 3 compare change, latest price and hit price, with NaN taken as
                // 0. For example, a NaN change against +1.5 compares as 0 against 1.5, so in
                // descending order the +1.5 row comes first. Any other code compares updateDate.
                1 -> compareValues(o1.riseRate.orZero(), o2.riseRate.orZero())
                2 -> compareValues(o1.price.orZero(), o2.price.orZero())
                3 -> compareValues(o1.hitPrice.orZero(), o2.hitPrice.orZero())
                else -> compareValues(o1.hitTimeLong, o2.hitTimeLong)
            }
            // Descending order is the ascending comparison negated.
            if (desc == 1) -c else c
        }
    }

    /**
     * Maps NaN to 0 so that stocks with no quote yet still get a fixed place in the order.
     */
    private fun Double.orZero(): Double = if (isNaN()) 0.0 else this

    /**
     * The count is 20, but loading more is disabled below.
     */
    override fun getRequestCount(): Int = 20

    override fun getTitleStringArrayId(): Int = R.array.hy_strategy_list_titles

    /**
     * Four columns besides the first: change, latest price, hit price and hit time. These match
     * the sort codes 1 to 4.
     */
    override fun getShowOtherColCount(): Int = 4

    override fun needFirstTitleSort(): Boolean = false

    override fun loadMoreEnable(): Boolean = false

    /** Shows these stocks (with their quotes), sorted by the current column. */
    fun switchData(list: List<SjStrategyData>?) {
        // Posted, so the update runs after the view is ready. The new list is loaded, sorted by
        // the current column and direction on both sides, and then redrawn.
        post {
            updateList(list, false)
            sort(leftAdapter.list)
            sort(rightAdapter.list)
            notifyPartialDataChanged()
        }
    }

    override fun setPresenter() {
    }

    /** The parent fetches the stocks; nothing is requested here. */
    override fun request(begin: Int, count: Int) {
    }

    /**
     * No row is offered for quote push, so prices change only when the parent calls switchData
     * again.
     */
    override fun createPushStockList(list: MutableList<SjStrategyData>?): MutableList<SymbolMark> {
        return mutableListOf()
    }
}
