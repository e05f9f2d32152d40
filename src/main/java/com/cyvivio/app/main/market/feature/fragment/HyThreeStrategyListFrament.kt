/*
 * Shows a ranked stock list that is requested through HyStrategyModel, observed as LiveData,
 * sorted locally and kept current by quote pushes. initChildData sets up the scroll listener, the
 * PushHelper and the observer, then fires the first request. Each delivered list replaces
 * commodityMoneyFlowList, rebuilds indexList and re-registers the push subscription with those
 * market/code pairs. Push callbacks write new prices straight into the shared row objects and then
 * post a partial refresh. Header taps re-sort both adapters in place with the fragment's own
 * sortType and desc fields, which are separate from the base class's mField.
 */
package com.cyvivio.app.main.market.feature.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.cyvivio.R
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.feature.adapter.HyThreeStrategyRightAdapter
import com.cyvivio.app.main.market.feature.entity.CommodityMoneyFlow
import com.cyvivio.app.main.market.fragment.AbsListStockQuoteFragment
import com.cyvivio.app.main.market.quotation.Parameter
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.SymbolMark
import com.cyvivio.app.main.market.quotation.WebSocketContract
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.util.PushHelper
import com.cyvivio.app.main.market.util.TransferUtils
import com.cyvivio.app.main.market.widget.NewNestedScrollView
import com.cyvivio.app.main.optional.entity.NewOptionalBean
import com.cyvivio.app.main.optional.presenter.NewOptionalPresenter
import com.cyvivio.app.main.optional.presenter.SimpleNewOptionalContract
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.widget.RefreshAndLoadView
import com.cyvivio.app.widget.quote.AbsSimpleLeftAdapter
import com.cyvivio.app.widget.quote.LeftAdapter
import com.cyvivio.app.widget.quote.RightAdapter
import com.cyvivio.app.widget.quote.TitleCell
import net.valvarex.toolkit.CommonUtils
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.ListUtils
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.UIUtils
import java.util.Date

/**
 *  @description  三维擒龙 - 子列表Fragment
 */
class HyThreeStrategyListFrament : AbsListStockQuoteFragment<CommodityMoneyFlow>() {

    /**
     * Created in onCreateView, before the base class builds the view, so it is ready when
     * initChildData attaches its observer.
     */
    private var hyStrategyModel: HyStrategyModel? = null

    /**
     * Paging window from the latest request call; getParameter copies these into each Parameter.
     */
    var mBegin = 0
    var mCount = 0

    private var mListener: NewNestedScrollView.OnScrollBottomListener? = null
    var mPushHelper: PushHelper? = null

    /**
     * Passed unchanged as the first argument of every list request.
     */
    var type: Long = 8

    // 排序类型
    var sortType = 1
    // 升序0、降序1
    var desc = 1

    /**
     * Default hot type, replaced in setPresenter when arguments exist; sent with every request.
     */
    private var mHotType = 2

    /**
     * Adds 28,800,000 ms, which is eight hours, to whatever DateTimeUtils.getZeroTime returns for
     * the current date; the value is fixed when the fragment is constructed.
     */
    var days = DateTimeUtils.getZeroTime(Date()) + 8 * 60 * 60 * 1000

    /**
     * The latest list from the model; push callbacks change prices on these same objects, so the
     * adapters see the new values without a copy.
     */
    var commodityMoneyFlowList = mutableListOf<CommodityMoneyFlow>()
    /**
     * Market/code pairs that the push subscription is registered with; rebuilt on every list
     * delivery.
     */
    private val indexList = mutableListOf<BaseStock>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        hyStrategyModel = ViewModelProvider(this).get(HyStrategyModel::class.java)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getFirstColumnWidth(): Int {
        // First column takes 35% of the screen, e.g. 1080 px wide gives (1080 * 0.35).toInt() =
        // 378 px.
        return (getScreenWidth() * 0.35f).toInt()
    }

    /**
     * Left empty because pull-to-refresh is removed in initChildData.
     */
    override fun onRefresh(refreshView: RefreshAndLoadView?) {
    }

    override fun initChildData() {
        // Starts the base class sort state at type 2, descending; getParameter reads desc and
        // sortType from here.
        mField.setSortType(2)
        mField.setDesc(1)

        // hasRefreshView always returns false, so the refresh view is always removed.
        if (!hasRefreshView()) {
            removeRefreshView()
        }
        // The scroll-bottom listener comes from the parent fragment if there is one, otherwise
        // from the activity; a failed cast is swallowed and mListener stays null.
        try {
            mListener = if (parentFragment == null) {
                activity as NewNestedScrollView.OnScrollBottomListener
            } else {
                parentFragment as NewNestedScrollView.OnScrollBottomListener
            }
        } catch (ignore: Exception) {

        } finally {
            // Runs whether or not the cast succeeded, so both list views always get the focus
            // request.
            UIUtils.requestFocus(leftListView)
            UIUtils.requestFocus(rightListView)
        }
        // Created and started before the observer is attached, because the observer calls
        // clearAndRegister on it.
        mPushHelper = PushHelper(this, "三维擒龙", 1).apply {
            onCreate()
        }
        indexList.clear()

        // Every delivery replaces the whole list rather than appending, and indexList is cleared
        // even when the list is empty, so the push registration below then carries no symbols.
        hyStrategyModel?.commodityMoneyFlowList?.observe(this, { list ->
            commodityMoneyFlowList.clear()
            commodityMoneyFlowList.addAll(list)
            indexList.clear()
            if (list.isNotEmpty()) {
                onUpdateDataList(commodityMoneyFlowList, 0, "")

                // 构造推送数据
                list.forEach { data ->
                    indexList.add(BaseStock(data.market, data.code))
                }
            } else {
                onUpdateEmptyList("no data")
            }
            // 注册推送
            mPushHelper?.clearAndRegister(getPushParameter())
        })

        // The observer is attached before the first request goes out, so the response reaches it.
        request(mBegin)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Built from the right adapter's current, possibly re-sorted order so that position points
        // at the row that was tapped.
        val list: MutableList<BaseStock> = ArrayList()
        for (simpleStock in rightAdapter.list) {
            list.add(BaseStock(simpleStock.market, simpleStock.code))
        }
        StockDetailActivity.start(mActivity, Bundle(), list, position, "")
    }

    override fun createLeftAdapter(): LeftAdapter<CommodityMoneyFlow> {
        return object : AbsSimpleLeftAdapter<CommodityMoneyFlow>(mActivity, this) {
            override fun handleConvertItemView(leftHold: LeftAdapter.LeftViewHold, cell: CommodityMoneyFlow?): Boolean {
                val titleTv = leftHold.itemView.findViewById<TextView>(dz.astock.huiyangzhg.R.id.title_id)
                val codeTv = leftHold.itemView.findViewById<TextView>(R.id.code_id)
                val markIv = leftHold.itemView.findViewById<ImageView>(R.id.mark_id)
                val addView = leftHold.itemView.findViewById<ImageView>(R.id.ai_strategy_add_optional_id)
                val snView = leftHold.itemView.findViewById<View>(R.id.tv_serial_number)
                val newFlagView = leftHold.itemView.findViewById<ImageView>(R.id.ai_strategy_new_mark_id)

                // The mark and add icons are hidden and the serial number shown with a 12 dp left
                // margin.
                markIv.visibility = View.GONE
                addView.visibility = View.GONE
                snView.visibility = View.VISIBLE

                val boatParams = snView.layoutParams as LinearLayout.LayoutParams
                boatParams.leftMargin = UIUtils.dp2px(snView.context, 12f)
                snView.setLayoutParams(boatParams)

                val tvSn = snView as TextView

                // The serial number is one more than the last index in the adapter list whose
                // element equals cell; e.g. the third row shows "3".
                tvSn.text = (list.lastIndexOf(cell) + 1).toString()
                titleTv.text = "${cell!!.name}"
                codeTv.text = cell.code

                val groupId = NewOptionalPresenter.getHelper().findDefaultGroupId()
                // Clears any mask filter left on the text paints so the name and code draw
                // plainly.
                titleTv.paint.maskFilter = null
                codeTv.paint.maskFilter = null
                // 添加自选
                addView.isEnabled = true
                // The icon shows the remove image if the stock is already in the default group,
                // otherwise the add image.
                val isOptional = NewOptionalPresenter.getHelper().exist(groupId, cell.market, cell.code)
                addView.setImageDrawable(UIUtils.getDrawableByAttr(this@HyThreeStrategyListFrament.context,
                        if (isOptional) R.attr.optional_reduce_iv else R.attr.optional_add_iv))

                // On tap the button is disabled and the stock is removed if it is already in the
                // default group, otherwise added; each callback re-enables the button and swaps
                // the icon only when code is 0.
                addView.setOnClickListener {
                    val newOptionalPresenter = NewOptionalPresenter(object : SimpleNewOptionalContract() {
                        override fun onAddStock(beans: List<NewOptionalBean>, code: Int, message: String) {
                            super.onAddStock(beans, code, message)
                            if (code == 0) {
                                CommonUtils.toast(this@HyThreeStrategyListFrament.context, R.string.optional_add_success)
                                addView.post {
                                    addView.setImageDrawable(UIUtils.getDrawableByAttr(this@HyThreeStrategyListFrament.context,
                                            R.attr.optional_reduce_iv))
                                }
                            } else {
                                CommonUtils.toast(this@HyThreeStrategyListFrament.context, R.string.optional_add_failed)
                            }
                            addView.isEnabled = true
                        }

                        override fun onDeleteStock(groupId: Int, list: List<SimpleStock>, code: Int, message: String) {
                            super.onDeleteStock(groupId, list, code, message)
                            if (code == 0) {
                                CommonUtils.toast(this@HyThreeStrategyListFrament.context, R.string.optional_delete_success)
                                addView.post {
                                    addView.setImageDrawable(UIUtils.getDrawableByAttr(this@HyThreeStrategyListFrament.context,
                                            R.attr.optional_add_iv))
                                }
                            } else {
                                CommonUtils.toast(this@HyThreeStrategyListFrament.context, R.string.optional_delete_failed)
                            }
                            addView.isEnabled = true
                        }

                    })
                    // With no default group (groupId <= 0) the tap does nothing and the button
                    // stays enabled.
                    if (groupId > 0) {
                        addView.isEnabled = false
                        val market = cell.market
                        val code = cell.code
                        if (NewOptionalPresenter.getHelper().exist(groupId, market, code)) {
                            newOptionalPresenter.deleteStock(this@HyThreeStrategyListFrament.requireContext(), groupId, SimpleStock(market, code))
                        } else {
                            newOptionalPresenter.addStock(this@HyThreeStrategyListFrament.requireContext(), groupId, market, code)
                        }
                    }
                }
                return true
            }
        }
    }

    /**
     * Left empty; pushed prices are applied by the adapter in getPushParameter.
     */
    override fun updatePushList(list: MutableList<Symbol>?) {
    }

    override fun createRightAdapter(): RightAdapter<CommodityMoneyFlow> {
        return HyThreeStrategyRightAdapter(mActivity, this)
    }

    override fun onSort(titleCell: TitleCell, sortValue: String?, sortType: Int) {
        // "A" selects ascending (desc = 0); any other value, including null, selects descending.
        desc = if ("A" == sortValue) 0 else 1
        this.sortType = sortType

        // Both adapters are sorted with the same comparator so left and right rows stay aligned.
        sort(leftAdapter.list)
        sort(rightAdapter.list)

        leftAdapter.notifyDataSetChanged()
        rightAdapter.notifyDataSetChanged()
    }

    private fun sort(list: List<CommodityMoneyFlow>?) {
        // The Parameter built here is not used by the sort.
        getParameter()
        if (list.isNullOrEmpty()) return

        // Casts to a mutable list and sorts it in place. desc == 1 swaps the operands so larger
        // values come first: riseRange 2.5 against 1.0 gives compare(1.0, 2.5) = -1, so 2.5 sorts
        // ahead. Sort types 1 to 7 pick riseRange, price, hitTime, hitPrice, moneyInn, amount and
        // tradeRate; any other value falls back to riseRange.
        ListUtils.sort(list as MutableList<CommodityMoneyFlow>?) { o1, o2 ->
            when (sortType) {
                1 -> if (desc == 1) {
                    java.lang.Double.compare(o2.riseRange, o1.riseRange)
                } else {
                    java.lang.Double.compare(o1.riseRange, o2.riseRange)
                }
                2 -> if (desc == 1) {
                    java.lang.Double.compare(o2.price, o1.price)
                } else {
                    java.lang.Double.compare(o1.price, o2.price)
                }
                3 -> if (desc == 1) {
                    o2.hitTime.compareTo(o1.hitTime)
                } else {
                    o1.hitTime.compareTo(o2.hitTime)
                }
                4 -> if (desc == 1) {
                    java.lang.Double.compare(o2.hitPrice, o1.hitPrice)
                } else {
                    java.lang.Double.compare(o1.hitPrice, o2.hitPrice)
                }
                5 -> if (desc == 1) {
                    java.lang.Double.compare(o2.moneyInn, o1.moneyInn)
                } else {
                    java.lang.Double.compare(o1.moneyInn, o2.moneyInn)
                }
                6 -> if (desc == 1) {
                    java.lang.Double.compare(o2.amount, o1.amount)
                } else {
                    java.lang.Double.compare(o1.amount, o2.amount)
                }
                7 -> if (desc == 1) {
                    java.lang.Double.compare(o2.tradeRate, o1.tradeRate)
                } else {
                    java.lang.Double.compare(o1.tradeRate, o2.tradeRate)
                }

                else -> if (desc == 1) {
                    java.lang.Double.compare(o2.riseRange, o1.riseRange)
                } else {
                    java.lang.Double.compare(o1.riseRange, o2.riseRange)
                }
            }
        }
    }

    fun getParameter(): Parameter {
        val parameter = Parameter()
        parameter.begin = mBegin
        parameter.count = mCount
        // desc and sortFieldType come from the base class mField, not from this fragment's desc
        // and sortType fields.
        parameter.desc = mField!!.desc
        parameter.sortFieldType = mField!!.sortType
        return parameter
    }

    override fun getRequestCount(): Int {
        // Page size of 20 rows.
        return 20
    }

    override fun getTitleStringArrayId(): Int {
        return R.array.hy_three_strategy_list_titles
    }

    override fun getShowOtherColCount(): Int {
        // Besides the first column, the table shows three other columns.
        return 3
    }

    override fun needFirstTitleSort(): Boolean {
        return false
    }

    override fun loadMoreEnable(): Boolean {
        return true
    }

    /**
     * Queued through post; it replaces the adapter data with updateList(list, false), then
     * re-applies the current sort to both adapters.
     */
    fun switchData(list: List<CommodityMoneyFlow>?) {
        post {
            updateList(list, false)
            sort(leftAdapter.list)
            sort(rightAdapter.list)
        }
    }

    fun pushRefreshList() {
        // 刷新价格
        notifyPartialDataChanged()
    }

    override fun setPresenter() {
        if (arguments != null) {
            // Bundle.getInt returns 0 when the "type" key is absent, so a bundle without it sets
            // mHotType to 0.
            mHotType = arguments?.getInt("type") ?: mHotType
        }
    }

    public override fun request(begin: Int, count: Int) {
        // Built before mBegin and mCount are updated, so it carries the previous window; only its
        // desc is sent, while begin and count go to the model directly.
        val parameter = getParameter()
        mBegin = begin
        mCount = count
        if (parameter != null) {
            hyStrategyModel?.requestThreeAiStrategyStockList(type, days, parameter.desc, mHotType, begin, count)
        }
    }

    private fun getPushParameter(): WebSocketContract.PushParameter {
        // Subscribes to quotes for the symbols currently in indexList.
        return WebSocketContract.PushParameter(indexList, 1, object : WebSocketContract.SimplePushAdapter() {
            override fun onQuoteListPush(list: List<Symbol>, requestCode: Int) {
                if (list.isNotEmpty()) {
                    // 更新列表中的价格
                    val maps = TransferUtils.newCopyPush(list)
                    commodityMoneyFlowList.forEach {
                        val item = maps[QuoteUtils.getKey(it.market, it.code)]
                        if (item != null && !java.lang.Double.isNaN(item.price)) {
                            it.price = item.price
                        }
                    }

                    // The row objects are changed inside the callback, and the redraw is queued
                    // through post.
                    post {
                        pushRefreshList()
                    }

                }
            }
        })
    }

    override fun createPushStockList(list: MutableList<CommodityMoneyFlow>?): MutableList<SymbolMark> {
        // Returns an empty list; push subscriptions are made through mPushHelper and indexList
        // instead.
        return mutableListOf()
    }

    private fun getLoadMoreEnable(): Boolean {
        return true
    }

    private fun hasRefreshView(): Boolean {
        // 关闭下拉刷新
        return false
    }
}
