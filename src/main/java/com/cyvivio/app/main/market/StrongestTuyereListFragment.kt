/*
 * Shows a paged, sortable list of bullish stock subjects for one category and trading day,
 * highlights the selected row and reports selections and row counts to a parent that implements
 * Interaction. readBundle takes the arguments written by create, then initChildData wires three
 * view-model observers, builds the default sort parameters and makes the first request. Paging,
 * sorting and date changes all edit the shared sortParams and request again. Timer ticks instead
 * build fresh parameters from offset zero, and their results replace rows only when a list is
 * already shown.
 */
package com.cyvivio.app.main.market

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.cyvivio.R
import com.cyvivio.app.main.api.entity.BullishStockSubjectExt
import com.cyvivio.app.main.market.fragment.AbsBasicListStockQuoteFragment
import com.cyvivio.app.main.market.fragment.DataCellHelper
import com.cyvivio.app.main.market.fragment.QuoteFirstTitleViewCell
import com.cyvivio.app.main.market.viewmodel.BullishStockSubjectViewModel
import com.cyvivio.common.BUtils
import net.valvarex.toolkit.listener.AvoidDoubleClickListener
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.UIUtils

import net.valvarex.quote.list.DataCell
import net.valvarex.quote.list.QuoteTitleCell
import net.valvarex.quote.list.ViewCell
import net.valvarex.quote.sdk.QuoteClient.PluginSortParams
import net.valvarex.quote.sdk.SubjectType
import net.valvarex.quote.sdk.entity.BullishStockSubject

/*
* 最强风口列表
* */
class StrongestTuyereListFragment : AbsBasicListStockQuoteFragment<BullishStockSubjectExt>() {

    /**
     * Trading day in seconds; stays 0 unless the bundle holds a positive millisecond value or
     * setRequestTime is called.
     */
    private var currentTimestamp: Long = 0

    /**
     * Any value other than the three companion constants maps to SubjectType.Others, for which
     * nothing is requested.
     */
    private var type: String = ALL

    private val viewModel: BullishStockSubjectViewModel by lazy {
        ViewModelProvider(this).get(BullishStockSubjectViewModel::class.java)
    }

    private val selectColor by lazy {
        UIUtils.getColorByAttr(
            context,
            R.attr.gdd_bullish_stock_subject_list_selected
        )
    }

    private val unSelectColor by lazy { Color.TRANSPARENT }

    /**
     * Shared paging and sort state; null until initChildData, so any requestApi call before then
     * returns without a request.
     */
    private var sortParams: PluginSortParams? = null
    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        if (bundle != null) {
            type = bundle.getString("what", ALL)
            val longExtra = bundle.getLong("arg_two")
            // Example: 1700000000000 ms becomes 1700000000 s; zero or negative values leave
            // currentTimestamp unchanged.
            if (longExtra > 0) {
                currentTimestamp = longExtra / 1000
            }
        }
    }

    private var mInteraction: Interaction? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the parent does not implement Interaction, so every callback below is
        // skipped.
        mInteraction = parentFragment as? Interaction
    }

    /**
     * Only the start offset is stored; the page size stays whatever sortParams.count already
     * holds.
     */
    override fun request(begin: Int, count: Int) {
        sortParams?.begin = begin
        requestApi()
    }

    override fun initChildData() {
        super.initChildData()
        viewModel.bullishStockSubjectList.observe(this, {
            // An empty result clears the screen only when it answers the first page, so an empty
            // later page leaves loaded rows in place.
            if (!it.isNullOrEmpty()) {
                onUpdateDataList(it, 0, "success")
            } else if (sortParams?.begin == 0) {
                if (mInteraction != null) {
                    mInteraction!!.onUpdateBlockList(0)
                }
                setEmptyState()
            }
        })

        viewModel.bullishStockSubjectUpdateList.observe(this, {
            // Timed updates are dropped until a first page has loaded, so the timer never fills an
            // empty list.
            if (!it.isNullOrEmpty() && !list.isNullOrEmpty()) {
                mAdapter.updateList(it, false)
                // Sizes the list to the update's row count.
                setListViewHeight(mListView, it!!.size)
            }
        })
        viewModel.currentSelectBlock.observe(this, Observer {
            // Null block fields fall back to 0 and an empty code.
            mInteraction?.run {
                onSelectedBlock(it?.blockMarket ?: 0, it?.blockCode ?: "", it?.blockId ?: 0)
            }
        })
        //排序参数，默认倒序
        sortParams = PluginSortParams(1, true, 0, requestCount)
        // Must follow the sortParams assignment, or requestApi would return early.
        requestApi()
        setTitleCellBySortType(1, 1)
    }

    private fun requestApi() {
        val sortParams = this.sortParams
                ?: return
        val subjectType = when (type) {
            ALL -> {
                SubjectType.All
            }
            COMMON -> {
                SubjectType.Common
            }
            MAIN -> {
                SubjectType.Main
            }
            else -> {
                SubjectType.Others
            }
        }
        if (subjectType != SubjectType.Others) {
            viewModel.requestBullishStockSubjectList(
                tradingDayTime,
                subjectType,
                sortParams,
                false
            )
        }
    }

    /**
     * Copies the current sort type and direction into a new object starting at 0, so a timer tick
     * never resets the shared paging offset; the trailing true asks for the update list.
     */
    private fun requestTimingUpdateApi() {
        val subjectType = when (type) {
            ALL -> {
                SubjectType.All
            }
            COMMON -> {
                SubjectType.Common
            }
            MAIN -> {
                SubjectType.Main
            }
            else -> {
                SubjectType.Others
            }
        }
        if (subjectType != SubjectType.Others) {
            val count = count
            val desc = sortParams?.desc ?: true
            val sortType = sortParams?.sortType ?: 1
            val sortParams = PluginSortParams(sortType, desc, 0, count)
            viewModel.requestBullishStockSubjectList(
                tradingDayTime,
                subjectType,
                sortParams,
                true
            )
        }
    }


    override fun handleConvertQuoteCell(
        cell: ViewCell?,
        data: BullishStockSubjectExt,
        row: Int,
        position: Int,
        title: String?,
        targetDataCell: DataCell,
        sortType: Int
    ) {
        // Position -1 stores the row and its 1-based rank in the cell; every other column is
        // filled by DataCellHelper.
        if (position == -1) {
            targetDataCell.extra = data
            targetDataCell.extraParams = row + 1
        } else {
            handleStrongestTuyereListDataCell(targetDataCell, title, data as BullishStockSubject)
        }
        // Set on every conversion because reused cells may still carry the previous row's color.
        val backgroundColor =
            if (data.isSelected) selectColor else unSelectColor
        cell?.cellView?.setBackgroundColor(backgroundColor)
    }

    override fun setListViewHeight(listView: ListView, size: Int) {
        // Example: itemHeight 120, divider 2, 10 rows and a header of 80 give 1300 pixels.
        val height = (itemHeight + listView.dividerHeight) * size + headerLayout.height
        listView.layoutParams?.height = height
    }

    override fun needRefreshView(): Boolean {
        return false
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Adapter positions count one header row, so position 1 is list index 0; a header click
        // gives index -1 and yields null here.
        val item = try {
            list[position - 1]
        } catch (exception: IndexOutOfBoundsException) {
            null
        }
        item?.run {
            mInteraction?.onSelectedBlock(blockMarket ?: 0, blockCode ?: "", blockId ?: 0)
        }
        onItemSelected(position)
    }

    private fun onItemSelected(position: Int) {
        // Marks exactly the row at position - 1 and keeps its key in the view model; a header
        // click clears every selection.
        list.forEachIndexed { index, cellBeanExt ->
            cellBeanExt.isSelected = index == position - 1
            if (cellBeanExt.isSelected) {
                viewModel.currentSelectKey = cellBeanExt.key
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onFinalUpdateInvoked(
        thisCells: MutableList<BullishStockSubjectExt>,
        hasSort: Boolean
    ) {
        super.onFinalUpdateInvoked(thisCells, hasSort)
        if (mInteraction != null) {
            mInteraction!!.onUpdateBlockList(count)
        }
    }


    fun setRequestTime(time: String) {
        // Parses the yyyy-MM-dd string, adds 28800000 ms and divides by 1000 into seconds; paging
        // restarts at 0 before reloading.
        currentTimestamp = (DateTimeUtils.getDate(
            DateTimeUtils.getLocalTime(
                time,
                "yyyy-MM-dd"
            ), "yyyy-MM-dd"
        ) + 28800000) / 1000
        sortParams?.begin = 0
        requestApi()
    }

    private val tradingDayTime: Long
        get() = currentTimestamp

    override fun getIntervalTime(): Long {
        return 6000
    }

    override fun getIsStartFun(): Boolean {
        return true
    }

    override fun getTitleStringArrayId(): Int {
        return R.array.strongest_tuyere_list_titles
    }

    override fun setListViewFirstTitleSortDrawable(
        firstTitleSort: Drawable?,
        sortType: Int,
        showIndex: Int
    ) {
        // Passing null keeps a sort icon off the first title.
        super.setListViewFirstTitleSortDrawable(null, sortType, showIndex)
    }

    override fun onSort(titleView: QuoteTitleCell, sortValue: String, sortType: Int) {
        // Every sort restarts at the first page; sortType 0 leaves the parameters as they were,
        // "D" sets descending, "A" ascending, and any other value keeps the direction.
        sortParams?.begin = 0
        if (sortType != 0) {
            sortParams?.count = requestCount
            sortParams?.sortType = sortType
            if ("D" == sortValue) {
                sortParams?.desc = true
            } else if ("A" == sortValue) {
                sortParams?.desc = false
            }
        }
        // Cleared so the reordered list does not return with an old selection.
        viewModel.currentSelectKey = null
        super.onSort(titleView, sortValue, sortType)
    }

    override fun isHeaderDividersEnabled(): Boolean {
        return false
    }

    override fun getSortDown(): Int {
        return net.valvarex.toolkit.UIUtils.getResourceIdByAttr(context, R.attr.gdd_sort_down)
    }

    override fun getSortNone(): Int {
        return net.valvarex.toolkit.UIUtils.getResourceIdByAttr(context, R.attr.gdd_sort_none)
    }

    override fun getSortUp(): Int {
        return net.valvarex.toolkit.UIUtils.getResourceIdByAttr(context, R.attr.gdd_sort_up)
    }

    override fun getFirstTitleWidth(): Int {
        // The first column takes 38% of BUtils.getWidth().
        return (BUtils.getWidth() * 0.38f).toInt()
    }

    override fun getTitleLayoutBackground(): Int {
        return UIUtils.getColorByAttr(context, R.attr.gdd_bullish_stock_subject_line)
    }

    override fun createFirstTitle(c: Context?, title: String?, sortType: Int): ViewCell {
        val titleCell =
            QuoteFirstTitleViewCell(
                {
                    // The empty handler takes clicks on the first title without sorting; its sort
                    // view is hidden below.
                    it.setOnClickListener(object : AvoidDoubleClickListener() {
                        override fun onAvoidDoubleClick(v: View?) {

                        }
                    })
                }, title ?: "", 0, 0
            )
        titleCell.createCellView(context)
        titleCell.mSortView.visibility = View.GONE
        return titleCell
    }

    /**
     * 定时器的启动函数
     */
    override fun onScheduled() {
        super.onScheduled()
        // Each timer tick requests the update list after the base handling.
        releaseAll()
    }

    /**
     * 更新界面
     */
    private fun releaseAll() {
        requestTimingUpdateApi()
    }

    //最强风口
    private fun handleStrongestTuyereListDataCell(
        dataCell: DataCell,
        title: String?,
        item: BullishStockSubject
    ) {
        DataCellHelper.handleStrongestTuyereListDataCell(context, getIndexByTitle(title), dataCell, item)
    }

    /**
     * onUpdateBlockList receives 0 when the first page comes back empty.
     */
    interface Interaction {
        fun onSelectedBlock(marketId: Int, code: String, blockId: Int)
        fun onUpdateBlockList(count: Int)
    }

    companion object {
        const val ALL = "BULLISH_STOCK_SUBJECT_ALL"
        const val COMMON = "BULLISH_STOCK_SUBJECT_COMMON"
        const val MAIN = "BULLISH_STOCK_SUBJECT_ MAIN"

        /**
         * Writes under the "what" and "arg_two" keys that readBundle reads; currentTime is
         * expected in milliseconds.
         */
        fun create(type: String, currentTime: Long): StrongestTuyereListFragment {
            val bundle = Bundle()
            bundle.putString("what", type)
            bundle.putLong("arg_two", currentTime)
            val fragment = StrongestTuyereListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
