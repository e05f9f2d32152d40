/*
 * Shows one watchlist group as a paged quote table whose data is loaded elsewhere: request() is
 * empty, and paging, sorting, refresh and the periodic quote schedule are all passed to the parent
 * fragment through Interaction. onAttach binds the parent as Interaction and OnScrollStopListener
 * only if it implements them, so every forward is a no-op otherwise. Quote pushes come in through
 * updatePushListForSymbol and updatePushListForQuotation, which write prices into the beans of the
 * shared `list` in place and then send message 1000 to `handler`. A long press opens
 * OptionalActionPopupWindow, whose delete, pin, alert and select-all choices return through the
 * PopupWindowCallback overrides with an index into `list`.
 */
package com.cyvivio.app.main.optional.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import com.cyvivio.R
import com.cyvivio.app.main.api.entity.MyQuotation
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.fragment.AbsBasicListStockQuoteFragment
import com.cyvivio.app.main.market.fragment.DataCellHelper
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.util.TransferUtils
import com.cyvivio.app.main.market.warning.activity.WAdditionActivity
import com.cyvivio.app.main.optional.activity.OptionalEditActivity
import com.cyvivio.app.main.optional.entity.OptionalBean
import com.cyvivio.app.main.optional.presenter.NewOptionalPresenter
import com.cyvivio.app.main.optional.presenter.OptionalContract
import com.cyvivio.app.main.optional.presenter.SimpleNewOptionalContract
import com.cyvivio.app.main.optional.widget.OptionalActionPopupWindow
import com.cyvivio.common.BUtils
import com.cyvivio.common.BroadcastRegister
import com.cyvivio.common.SubscribeUtils
import java.util.ConcurrentModificationException
import net.valvarex.quote.list.DataCell
import net.valvarex.quote.list.QuoteTitleCell
import net.valvarex.quote.list.ViewCell
import net.valvarex.quote.sdk.Utils
import net.valvarex.toolkit.CommonUtils
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.log.LogUtils

class NewOptionalListFragment : AbsBasicListStockQuoteFragment<OptionalBean>(),
    OptionalActionPopupWindow.PopupWindowCallback {

    /**
     * Callbacks the parent fragment implements; this fragment only raises these events and never
     * loads data itself.
     */
    interface Interaction {
        /**
         * 分页了
         */
        fun onMore(begin: Int)

        /**
         * 调度
         */
        fun onScheduled(symbolList: List<net.valvarex.quote.sdk.SimpleStock>)

        /**
         * 排序
         */
        fun onSort(desc: Int, sortTitle: String, sortType: Int)

        /**
         * 列表刷新了
         */
        fun onListRefresh()

        /**
         * 列表本地刷新
         */
        fun onListRefreshLocal()
    }

    /**
     * Receives the beans currently on screen each time scrolling stops.
     */
    interface OnScrollStopListener {
        fun onScrollStop(visibleSlice: List<OptionalBean>)
    }

    private var interaction: Interaction? = null

    private var onScrollStopListener: OnScrollStopListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both checks are independent, so the parent may implement either interface, both or
        // neither.
        if (parentFragment is Interaction) {
            interaction = parentFragment as Interaction
        }
        if (parentFragment is OnScrollStopListener) {
            onScrollStopListener = parentFragment as OnScrollStopListener
        }
    }

    override fun initChildData() {
        super.initChildData()

        // 设置刷新的颜色
        mRefreshLayout?.setColorSchemeColors(context.getColor(R.color.refresh_color))

        // 自选变动的广播
        register = BroadcastRegister.registerLocal(
            context,
            { _, _ -> interaction?.onListRefresh() },
            arrayOf(
                NewOptionalPresenter.broadcastOptionalAdd,
                NewOptionalPresenter.broadcastOptionalDelete
            )
        )
    }

    override fun onSort(cell: QuoteTitleCell, key: String, type: Int) {
        super.onSort(cell, key, type)
        // getMDesc() is read after super.onSort, so any change the base makes to the sort
        // direction is what the parent receives.
        interaction?.onSort(getMDesc(), key, type)
    }

    override fun getIsStartFun(): Boolean {
        return true
    }

    /**
     * 设置定时任务的开始时间
     */
    override fun getStartTime(): Long {
        // Same value as the interval, so the first scheduled run waits as long as the gap between
        // later runs.
        return 6000
    }

    /**
     * 设置定时任务的间隔时间
     */
    override fun getIntervalTime(): Long {
        return 6000
    }

    override fun onScheduled() {
        // Example: firstVisiblePosition 10, visibleCount 8 and 15 items give 18, clamped to 15, so
        // rows 10 to 14 (five stocks) are scheduled.
        var lastVisibleItemPosition = firstVisiblePosition + visibleCount
        if (lastVisibleItemPosition > list.size) {//防止计算后的值超过数据的最大值
            lastVisibleItemPosition = list.size
        }

        // 获取可见 Item 的项
        val newList = list
            .slice(firstVisiblePosition until lastVisibleItemPosition)
            .map {
                // Each bean becomes an SDK stock whose exchange id is derived from its marketId.
                net.valvarex.quote.sdk.SimpleStock(
                    Utils.getExchangeIdBy(it.marketId),
                    it.marketId,
                    it.code
                )
            }

        // 拦截自选的调度
        interaction?.onScheduled(newList)
    }

    /**
     * 需要刷新视图
     */
    override fun needRefreshView(): Boolean {
        return true
    }

    /**
     * 表格的列数
     */
    override fun getOtherColumns(): Int {
        return 2
    }

    /**
     * 表格标题数组
     */
    override fun getTitleStringArrayId(): Int {
        return R.array.optional_titles
    }

    /** 不需要本地复制 */
    override fun copyData(destList: MutableList<*>): Boolean {
        // Reports the copy as done without copying anything into destList.
        return true
    }

    /**
     * 不在此请求数据
     */
    override fun request(curLen: Int, i: Int) {

    }

    /** 一页的个数 */
    override fun getRequestCount(): Int {
        // Page size; each onLoadMore asks the parent for the next block after lineCount.
        return 20
    }

    override fun getItemHeight(): Int {
        return BUtils.dp2px(60)
    }

    /**
     * 需要重置非一级标题的排序状态
     */
    override fun isNeedResetOtherTitleCellSortState(): Boolean {
        return true
    }

    override fun onUpdateEmptyList(msg: String?) {
        super.onUpdateEmptyList(msg)
        // An empty result hides the column titles; onUpdateDataList shows them again.
        mTitleRow.visibility = View.GONE
    }

    override fun onUpdateDataList(result: MutableList<OptionalBean>, copyLen: Int, msg: String?) {
        super.onUpdateDataList(result, copyLen, msg)
        mTitleRow.visibility = View.VISIBLE
    }

    override fun onLoadMore() {
        // gettingMore is set before handing off; lineCount is the offset of the next page, e.g. 20
        // loaded rows give onMore(20).
        gettingMore = true
        interaction?.onMore(lineCount)
    }

    override fun onRefresh() {
        interaction?.onListRefresh()
    }

    override fun handleConvertQuoteCell(
        cellSrc: ViewCell?,
        bean: OptionalBean,
        row: Int,
        position: Int,
        title: String?,
        cellDesc: DataCell,
        quoteType: Int
    ) {
        // Position -1 is the fixed first cell, which stores the bean and its mark icon; every
        // other column is filled by DataCellHelper using the column index found from its title.
        when (position) {
            -1 -> {
                cellDesc.extra = bean
                cellDesc.markBackground = BUtils.getMarkIcon(bean.mark)
            }
            else -> DataCellHelper.handleOptionalDataCell(
                context,
                getIndexByTitle(title),
                cellDesc,
                bean
            )
        }
    }

    override fun createFirstTitle(context: Context?, title: String?, sortType: Int): ViewCell {
        return super.createFirstTitle(context, title, sortType)
            .also { if (it is QuoteTitleCell) it.onlyUpDown = false }
    }

    override fun createOtherTitle(context: Context?, title: String?, sortType: Int): ViewCell {
        return super.createOtherTitle(context, title, sortType)
            .also { if (it is QuoteTitleCell) it.onlyUpDown = false }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the broadcast set up in initChildData.
        register?.unregisterLocal()
    }

    override fun onScrollStopForChild(
        view: AbsListView?,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
        super.onScrollStopForChild(
            view,
            firstVisibleItem,
            visibleItemCount,
            totalItemCount
        )
        val tmp = list
        // Clamped so a short list does not push the slice past its end.
        val end = (firstVisibleItem + visibleItemCount).coerceAtMost(tmp.size)
        val visibleSlice = tmp.slice(firstVisibleItem until end)
        onScrollStopListener?.onScrollStop(visibleSlice)
    }

    override fun onItemClick(p0: AdapterView<*>?, p1: View?, adapterPosition: Int, p3: Long) {
        val tmp = this.list
        val start = this.firstVisiblePosition
        val end = (this.firstVisiblePosition + this.lastVisiblePosition).coerceAtMost(tmp.size)
        val visibleSlice = tmp.slice(start until end)
        // With the top row visible, one row is taken off for the header, e.g. adapterPosition 3
        // gives index 2 in visibleSlice; otherwise the list view's header count is subtracted.
        val stockPosition = if (this.firstVisiblePosition == 0) {
            adapterPosition - start - 1
        } else {
            adapterPosition - start - mListView.headerViewsCount
        }
        // The detail screen gets only the visible slice plus an index into it.
        StockDetailActivity.start(context, Bundle(), visibleSlice, stockPosition, this.from)
    }

    override fun onItemLongClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ): Boolean {
        // Subtracting the header count turns the adapter position into an index into `list`, which
        // the popup passes back to onDelete, onSetupTop and onOpenWarning.
        OptionalActionPopupWindow().show(this.context, view, this, position - mListView.headerViewsCount)
        return true
    }

    override fun onDelete(position: Int) {
        // A new presenter is built per request, with an anonymous contract overriding only the
        // callback this request needs.
        getPresenter(object : SimpleNewOptionalContract() {
            override fun onDeleteStock(
                requestId: Int,
                result: List<SimpleStock>,
                retCode: Int,
                retMsg: String?
            ) {
                post {
                    // retCode 0 means success; the row is removed and the adapter refreshed inside
                    // the posted block.
                    if (retCode == 0) {
                        // 刷新列表
                        interaction?.onListRefreshLocal()
                        // Removes by the index captured when the popup opened, so the list must
                        // not have shifted in between.
                        list.removeAt(position)
                        mAdapter.notifyDataSetChanged()
                        CommonUtils.toast(context, R.string.optional_delete_success)
                    } else {
                        CommonUtils.toast(context, R.string.optional_delete_failed)
                    }
                }
            }
        }).deleteStock(
            context,
            getGroupId(),
            list[position].getSimpleStock()
        )
    }

    /**
     * Pins optimistically: the row is moved to the top and shown before the request is sent.
     * Example: pinning row 5 moves it to 0 and shifts rows 0 to 4 down one; on failure move(0, 5)
     * puts it back.
     */
    override fun onSetupTop(position: Int) {
        // 置顶
        val bean = list[position]
        // 旧位置
        val oldPosition = UIUtils.find(list, bean)
        // 移到顶部
        UIUtils.move(list, position, 0)
        mAdapter.notifyDataSetChanged()
        // If the bean is not found, no request is sent and the local move stays.
        if (oldPosition != -1) {
            // 提交置顶，失败时还原位置
            getPresenter(object : SimpleNewOptionalContract() {
                override fun onTopStock(
                    requestId: Int,
                    result: SimpleStock,
                    retCode: Int,
                    retMsg: String?
                ) {
                    if (retCode == 0) {
                        interaction?.onListRefreshLocal()
                    } else {
                        // The list is restored at once in the callback, while the adapter refresh
                        // and the error toast are posted.
                        UIUtils.move(list, 0, position)
                        post {
                            mAdapter.notifyDataSetChanged()
                            CommonUtils.toast(context, R.string.optional_setup_top_err)
                        }
                    }
                }
            }).topStocks(
                context,
                bean.groupId,
                NewOptionalPresenter.helper.getGroupById(getGroupId())?.isDefault ?: 0,
                bean.getSimpleStock()
            )
        }
    }

    override fun onOpenWarning(position: Int) {
        val bean = list[position]

        WAdditionActivity.start(context, bean)
    }

    override fun onSelectAll(v: View?) {
        OptionalEditActivity.start(
            context as? Activity ?: requireActivity(),
            getGroupId(),
            "select_all"
        )
    }

    private var register: BroadcastRegister? = null

    private fun getPresenter(contract: SimpleNewOptionalContract): NewOptionalPresenter {
        return NewOptionalPresenter(contract)
    }

    private fun getGroupId(): Int {
        // Returns 0 when the parent does not provide the callback or yields no group id.
        return if (parentFragment is OptionalContract.IGetGroupIdCallback) {
            (parentFragment as OptionalContract.IGetGroupIdCallback?)?.groupId ?: 0
        } else {
            0
        }
    }

    /** 更新推送列表 */
    fun updatePushListForSymbol(src: List<Symbol>?) {
        try {
            // Pushes are dropped, not queued, while scrolling in either direction, before init
            // finishes, or while isNeedInterceptPush is set.
            val bEnabledScrolling = isVerticalScrolling || isHorizontalScrolling
            if (isInitDone && !bEnabledScrolling && !isNeedInterceptPush) {
                // A null src is replaced by an empty list.
                updatePushListImpl(src as? MutableList<Symbol> ?: ArrayList())
            }
        } catch (e: Exception) {
            // Any failure is only logged, so that push is lost.
            LogUtils.DEBUG.e("OptionalListFragment", "更新推送异常", e)
        }
    }

    /** 更新推送列表
     * 返回处理状态，用于更新item
     * */
    fun updatePushListForQuotation(src: List<MyQuotation>?): List<OptionalBean> {
        try {
            val bEnabledScrolling = isVerticalScrolling || isHorizontalScrolling
            if (isInitDone && !bEnabledScrolling && !isNeedInterceptPush) {
                // Beans are updated in place and this same list is returned for per-item updates;
                // a skipped push returns an empty list.
                val result = list
                // Beans whose key has no entry in the map keep their previous values.
                val maps = TransferUtils.transferListToMap(src)
                result.forEach {
                    val quotation = maps[it.key]
                    if (quotation != null) {
                        it.copyQuotation(quotation as MyQuotation)
                    }
                }
                // Message 1000 is sent once after all beans are updated, not once per bean.
                handler.sendEmptyMessage(1000)
                return result
            }
        } catch (e: ConcurrentModificationException) {
            LogUtils.DEBUG.e("NewOptionalListFragment", "并发修改自选列表异常", e)
            // A concurrent change to `list` schedules a retry of the whole update after 50, and
            // this call returns an empty list.
            post({ updatePushListForQuotation(src) }, 50)
        }
        return emptyList()
    }

    /** 实际更新推送列表 */
    override fun updatePushListImpl(src: MutableList<Symbol>) {
        try {
            val result = list
            val maps = TransferUtils.newCopyPush(src)
            result.forEach {
                val symbol = maps[it.key]
                // A bean is updated only when its key has a pushed symbol and
                // SubscribeUtils.needQuote allows quotes for that symbol's market.
                if (symbol != null && SubscribeUtils.needQuote(
                        context,
                        symbol.market
                    )
                ) {
                    it.copyQuotationBySymbol(context, symbol)
                }
            }
            handler.sendEmptyMessage(1000)
        } catch (e: ConcurrentModificationException) {
            LogUtils.DEBUG.e("NewOptionalListFragment", "并发修改自选列表异常", e)
            // Same retry as the quotation path: the whole push is posted again after 50.
            post({ updatePushListImpl(src) }, 50)
        }
    }
}
