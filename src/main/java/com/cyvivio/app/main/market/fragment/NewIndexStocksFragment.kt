/*
 * Shows a short price-change ranking for one market inside a tab, with a "load more" row that
 * opens the full list. Arguments written by getInstance are read in readBundle, initLayout builds
 * the container, RecyclerView and push helper, and initData chooses between a plain ranking
 * request and a 3-minute ranking that waits for the presenter's socket to open (onWsOpen). Results
 * arrive through onResultCallback, which fills both the displayed list and pushList with the same
 * stock objects and re-registers quote pushes. Later pushes mutate those objects in place through
 * updateQuotePushing. Show, hide and destroy callbacks trigger deferred requests and are forwarded
 * to the PushHelper.
 */
package com.cyvivio.app.main.market.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.recycler.AbsRecyclerViewAdapter
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.activity.MoreHotListActivity
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.presenter.IndexStocksPresenterKt
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.market.quotation.WebSocketContract
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.util.PushHelper
import com.cyvivio.app.main.market.util.TransferUtils
import com.cyvivio.common.BUtils
import com.cyvivio.common.SubscribeUtils
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.NumberUtils
import net.valvarex.toolkit.UIUtils

class NewIndexStocksFragment : BaseFragment(), IndexStocksPresenterKt.IIndexStocksCallback {

    /**
     * Stock or market whose ranking is shown; it is passed to every request, to getTitle and to
     * the "more" screen, and defaults to SimpleStock(0, "") when no argument is given.
     */
    private var stock = SimpleStock(0, "")

    /**
     * Per getTitle, 0 and 1 are the normal gain and loss rankings and 2 and 3 the 3-minute ones; 2
     * and 3 switch the fragment into 3-minute mode in initData.
     */
    private var tabId = 0 // 标签页

    /**
     * Ranking name handed to the presenter and the PushHelper; it falls back to "涨幅榜" when the
     * argument is absent.
     */
    private var name = "涨幅榜"

    /**
     * 是否第一时间请求数据，true表示主动调用请求，false表示切换到前台才请求
     */
    private var needRequestDataFirstly = true

    /**
     * Gates the request made from onWsOpen; it starts equal to needRequestDataFirstly and is set
     * true after each socket open.
     */
    private var needFirstCallWsRequest = true

    /**
     * Must run before initLayout and initData, since both read the fields set here; the keys match
     * those written by getInstance.
     */
    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        stock = bundle?.getParcelable("object") ?: SimpleStock(0, "")
        tabId = bundle?.getInt("type") ?: 0
        name = bundle?.getString("title", "涨幅榜") ?: "涨幅榜"
        needRequestDataFirstly = bundle?.getBoolean("need_request_data") ?: true
        needFirstCallWsRequest = needRequestDataFirstly
    }

    private var contentLayout: LinearLayout? = null

    private var tableLayout: View? = null /* 标题数据 */

    /**
     * The adapter binds rows from this list by position; it is only replaced when a non-empty
     * result arrives.
     */
    private val list = ArrayList<BaseStock>() /* 基本数据*/

    /**
     * Stocks registered for quote pushes; after onResultCallback it holds the same object
     * references as list, so in-place push updates also show up in the bound rows.
     */
    private val pushList = ArrayList<BaseStock>()

    private var rv_content: RecyclerView? = null

    private var mAdapter: AbsRecyclerViewAdapter<BaseStock, VH>? = null

    /**
     * The table layout is added to contentLayout only later, in update(), so nothing is shown
     * until the first result callback.
     */
    override fun initLayout(view: View) {
        val frameLayout = view.findViewById<FrameLayout>(R.id.empty_root_layout_id)
        contentLayout = LinearLayout(context)
        contentLayout!!.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        contentLayout!!.orientation = LinearLayout.VERTICAL
        contentLayout!!.setBackgroundColor(UIUtils.getColorByAttr(context, R.attr.market_abs_child_trend_bg))
        tableLayout = LayoutInflater.from(context).inflate(R.layout.item_sj_index_stocks_title_layout_recyclerview, contentLayout, false)
        rv_content = tableLayout!!.findViewById(R.id.rv_content)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv_content!!.layoutManager = layoutManager
        // The adapter starts with an empty list, and its bind step reads the fragment's own list
        // by position rather than the adapter's data.
        mAdapter = object : AbsRecyclerViewAdapter<BaseStock, VH>(context, ArrayList()) {
            override fun onCreateViewHolderImpl(parent: ViewGroup, viewType: Int): VH {
                // The one-argument call resolves to the fragment's private onCreateViewHolderImpl,
                // which inflates item_market_hot_stk for every view type.
                return onCreateViewHolderImpl(parent)
            }

            override fun onBindViewHolderImpl(holder: VH, position: Int) {
                val stock = list[position]
                val dec = Stocks.getDecByMarket(stock.marketId)
                /* 名称 */
                if (holder.nameView != null) holder.nameView!!.text = if (TextUtils.isEmpty(stock.name)) "--" else stock.name
                /* 代码 */
                if (holder.codeView != null) holder.codeView!!.text = if (TextUtils.isEmpty(stock.code)) "--" else stock.code
                /* 现价 */
                if (holder.priceView != null) holder.priceView!!.textSize = 18f
                // Left padding is forced to 15dp on every bind, while the other sides keep their
                // current values.
                if (holder.nameCodeLayout != null) {
                    holder.nameCodeLayout!!.setPadding(UIUtils.dp2px(context, 15f), holder.nameCodeLayout!!.paddingTop, holder.nameCodeLayout!!.paddingEnd, holder.nameCodeLayout!!.paddingBottom)
                }
                // Zero counts as a missing price: with price 0.0 and lastClose 10.5 the cell shows
                // 10.5 formatted to dec decimals, and if lastClose is NaN it shows "--".
                if (!stock.price.isNaN() && stock.price != 0.0) {
                    if (holder.priceView != null) holder.priceView!!.text = NumberUtils.format(stock.price, dec, true)
                } else {
                    if (holder.priceView != null) holder.priceView!!.text = if (stock.lastClose.isNaN()) "--" else NumberUtils.format(stock.lastClose, dec, true)
                }
                /* 涨跌幅，3分钟榜显示3分钟涨跌幅 */
                val changePct: Double = stock.changePct
                // In 3-minute mode the percentage column shows buyPrice0 instead of changePct; the
                // price colour still follows changePct, while the percentage colour follows the
                // shown value.
                val buyPrice0: Double = if (is3Minutes()) stock.buyPrice0 else stock.changePct
                if (holder.changePctView != null) holder.changePctView!!.text = if (buyPrice0.isNaN()) "--" else NumberUtils.formatPercentWithSign(buyPrice0, 2)
                /* 改变色彩 */
                val colorOfPrice = BUtils.getColor(context, changePct, R.attr.quote_list_item_title)
                val colorOfChangePct = BUtils.getColor(context, buyPrice0, R.attr.quote_list_item_title)
                if (holder.priceView != null) holder.priceView!!.setTextColor(colorOfPrice)
                if (holder.changePctView != null) holder.changePctView!!.setTextColor(colorOfChangePct)
                /* 点击 */
                holder.itemView.setOnClickListener {
                    // The listener is set anew on each bind, so a recycled holder opens the stock
                    // it currently shows.
                    StockDetailActivity.start(context, stock)
                }
            }

            override fun getItemViewTypeImpl(position: Int): Int {
                // Both view types produce the same VH, so the split only gives the first row a
                // different type from the rest.
                return if (position == 0) 0 else 1
            }
        }
        // Paging is disabled; the full list is reached through the "load more" row built in
        // update().
        mAdapter!!.setLoadMoreEnable(false)
        rv_content!!.adapter = mAdapter
        frameLayout.setBackgroundColor(Color.WHITE)
        frameLayout.addView(contentLayout)
        // Created with the ranking name and request code 1, the same code pushParameter uses;
        // stocks are only registered later, in onResultCallback.
        mPushHelper = PushHelper(this, name, 1)
        mPushHelper?.onCreate()
    }

    /**
     * Refresh does nothing here; new data comes only from request().
     */
    override fun onRefresh() {}

    private var presenter: IndexStocksPresenterKt? = null

    /**
     * true 调用3分钟接口
     */
    private var needCreateWsConnection = false

    override fun initData() {
        // Tabs 2 and 3 are the 3-minute rankings; the flag goes to the presenter and decides which
        // request method request() calls.
        needCreateWsConnection = tabId == 2 || tabId == 3
        presenter = IndexStocksPresenterKt(needCreateWsConnection, name, this)
        // 3-minute tabs never request here and wait for onWsOpen instead, while deferred tabs wait
        // for onFragmentShown.
        if (!needCreateWsConnection && needRequestDataFirstly) {
            request()
        }
    }

    /**
     * Does nothing until initData has created the presenter, because both calls are null-safe.
     */
    fun request() {
        val desc = getDesc()
        if (!needCreateWsConnection) {
            presenter?.requestSymbolPctRankingTop10(desc, stock)
        } else {
            presenter?.request3MinutesSymbolPctRankingTop10(desc, stock)
        }
    }

    /**
     * Tabs 0 and 2 (the gain rankings in getTitle) map to 1, and tabs 1 and 3 map to 0; any other
     * tabId also gives 0.
     */
    private fun getDesc(): Int {
        return when (tabId) {
            0 -> 1
            2 -> 1
            1 -> 0
            3 -> 0
            else -> 0
        }
    }

    /**
     * All work is wrapped in one post, so the adapter, layout, pushList and push registration
     * change together in a single queued task.
     */
    override fun onResultCallback(list: List<BaseStock>?) {
        post {
            mAdapter!!.update(list)
            update(list)
            // pushList is rebuilt from the same result, then clearAndRegister replaces the earlier
            // subscription with the new stocks; a null result leaves it empty.
            pushList.clear()
            if (list != null) pushList.addAll(list)
            mPushHelper?.clearAndRegister(pushParameter)
        }
    }

    override fun onWsOpen() {
        // Each socket open requests data only for a 3-minute tab that loads eagerly; deferred tabs
        // request in onFragmentShown instead.
        if (needCreateWsConnection && needRequestDataFirstly && needFirstCallWsRequest) {
            request()
        }
        needFirstCallWsRequest = true
    }

    private fun update(stocks: List<BaseStock>?) {
        // On null or empty input only the table is shown, without the "more" row, and list keeps
        // its previous contents.
        if (stocks == null || stocks.isEmpty()) {
            contentLayout!!.removeAllViews()
            contentLayout!!.addView(tableLayout)
            LogUtils.DEBUG.d("NewIndexStocks", "update() no data")
            return
        }
        list.clear()
        list.addAll(stocks)
        LogUtils.DEBUG.i("排行榜数据数量：" + list.size)
        /* 拼装表格 */
        contentLayout!!.removeAllViews()
        // The container is rebuilt on every call: first the table, then a 40dp "load more"
        // TextView that opens MoreHotListActivity for the same stock and tabId.
        contentLayout!!.addView(tableLayout)
        /* 点击查看更多按钮 */
        val textView = TextView(context)
        /* 宽高 */
        textView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(context, 40f))
        textView.gravity = Gravity.CENTER
        textView.setTextColor(UIUtils.getColorByAttr(context, R.attr.market_abs_child_click_more))
        textView.setBackgroundColor(UIUtils.getColorByAttr(context, R.attr.market_abs_child_click_more_bg))
        textView.textSize = 14f
        /* 点击查看更多 */
        textView.setText(R.string.click_load_more)
        contentLayout!!.addView(textView)
        textView.setOnClickListener { MoreHotListActivity.start(context, stock, tabId) }
    }

    /**
     * Combines the tab label with a market prefix from IndexStocksPresenterKt.getMarketType. An
     * unknown tab id keeps the gain label, and an unknown market type falls back to "沪深-"; for
     * example, tabId 3 with market type 4 gives "创业板-3分钟跌幅".
     */
    private fun getTitle(): String {
        var desc = "涨幅榜"
        when (tabId) {
            0 -> desc = "涨幅榜"
            1 -> desc = "跌幅榜"
            2 -> desc = "3分钟涨幅"
            3 -> desc = "3分钟跌幅"
        }
        when (IndexStocksPresenterKt.getMarketType(stock)) {
            0 -> return "沪深-$desc"
            1 -> return "上证-$desc"
            2 -> return "深证-$desc"
            3 -> return "科创板-$desc"
            4 -> return "创业板-$desc"
        }
        return "沪深-$desc"
    }

    private fun onCreateViewHolderImpl(parent: ViewGroup): VH {
        LogUtils.DEBUG.d("NewIndexStocks", "onCreateViewHolderImpl()")
        val view = LayoutInflater.from(context).inflate(R.layout.item_market_hot_stk, parent, false)
        return VH(view)
    }

    /**
     * Binds the same way as the adapter, except that both price and percentage are coloured by the
     * shown percentage, which in 3-minute mode is buyPrice0.
     */
    private fun onBindViewHolderImpl(holder: VH, position: Int, stock: BaseStock) {
        LogUtils.DEBUG.d("NewIndexStocks", "onBindViewHolderImpl($position)," + stock)
        val dec = Stocks.getDecByMarket(stock.marketId)
        /* 名称 */
        if (holder.nameView != null) holder.nameView!!.text = if (TextUtils.isEmpty(stock.name)) "--" else stock.name
        /* 代码 */
        if (holder.codeView != null) holder.codeView!!.text = if (TextUtils.isEmpty(stock.code)) "--" else stock.code
        /* 现价 */
        if (holder.priceView != null) holder.priceView!!.textSize = 18f
        if (holder.nameCodeLayout != null) {
            holder.nameCodeLayout!!.setPadding(UIUtils.dp2px(context, 15f), holder.nameCodeLayout!!.paddingTop, holder.nameCodeLayout!!.paddingEnd, holder.nameCodeLayout!!.paddingBottom)
        }
        if (!stock.price.isNaN() && stock.price != 0.0) {
            if (holder.priceView != null) holder.priceView!!.text = NumberUtils.format(stock.price, dec, true)
        } else {
            if (holder.priceView != null) holder.priceView!!.text = if (stock.lastClose.isNaN()) "--" else NumberUtils.format(stock.lastClose, dec, true)
        }
        /* 涨跌幅 */
        val changePct: Double = if (is3Minutes()) stock.buyPrice0 else stock.changePct
        if (holder.changePctView != null) holder.changePctView!!.text = if (changePct.isNaN()) "--" else NumberUtils.formatPercentWithSign(changePct, 2)
        /* 改变色彩 */
        val colorOfPrice = BUtils.getColor(context, changePct, R.attr.quote_list_item_title)
        if (holder.priceView != null) holder.priceView!!.setTextColor(colorOfPrice)
        if (holder.changePctView != null) holder.changePctView!!.setTextColor(colorOfPrice)
        /* 点击 */
        holder.itemView.setOnClickListener {
            StockDetailActivity.start(context, stock)
        }
    }

    /**
     * Returns the backing list itself, not a copy, so callers see later replacements and push
     * updates.
     */
    fun getList(): List<BaseStock> {
        return list
    }

    /**
     * True exactly for tabs 2 and 3 once initData has run; before that it returns false.
     */
    fun is3Minutes(): Boolean {
        return needCreateWsConnection
    }

    /**
     * Every view is nullable and looked up once, and binding skips any view the inflated layout
     * lacks.
     */
    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameCodeLayout: View? = null
        var nameView: TextView? = null
        var codeView: TextView? = null
        var changePctView: TextView? = null
        var priceView: TextView? = null

        init {
            nameCodeLayout = itemView.findViewById(R.id.stock_name_code_layout_id)
            nameView = itemView.findViewById(dz.astock.huiyangzhg.R.id.stock_name_id)
            codeView = itemView.findViewById(dz.astock.huiyangzhg.R.id.stock_code_id)
            priceView = itemView.findViewById(R.id.stk_price)
            changePctView = itemView.findViewById(R.id.stk_change_pct)
        }
    }

    /**
     * Deferred tabs request on every show after init, not just the first one, because
     * needRequestDataFirstly never changes after readBundle.
     */
    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        if (isInitDone) {
            /* 创建时未请求数据的，显示时再请求 */
            if (!needRequestDataFirstly) {
                request()
            }
            mPushHelper?.onFragmentShown()
        }
    }

    override fun onFragmentHidden(isInitDone: Boolean) {
        super.onFragmentHidden(isInitDone)
        // Push handling is paused only once init is done, matching the check in onFragmentShown.
        if (isInitDone) {
            mPushHelper?.onFragmentHidden()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Forwards view destruction to the PushHelper that initLayout created.
        mPushHelper?.onDestroyView()
    }

    private var mPushHelper: PushHelper? = null

    companion object {
        /**
         * The bundle keys here must match those read in readBundle: object, title, type and
         * need_request_data.
         */
        fun getInstance(stock: SimpleStock, tabId: Int, name: String, needRequestDataFirstly: Boolean): NewIndexStocksFragment {
            val fragment = NewIndexStocksFragment()
            val bundle = Bundle()
            bundle.putParcelable("object", stock)
            bundle.putCharSequence("title", name)
            bundle.putInt("type", tabId)
            bundle.putBoolean("need_request_data", needRequestDataFirstly)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * The getter builds a new PushParameter on each access, wrapping the current pushList with
     * request code 1.
     */
    private val pushParameter: WebSocketContract.PushParameter
        get() = WebSocketContract.PushParameter(pushList, 1, object : WebSocketContract.SimplePushAdapter() {
            override fun onQuoteListPush(list: List<Symbol>, requestCode: Int) {
                // Pushes are dropped while the fragment is hidden or when the list is empty;
                // 3-minute tabs also ignore them, so their values come only from requests.
                if (list.isEmpty() || !isFragmentShown) {
                    return
                }
                post {
                    if (!is3Minutes()) {
                        updateQuotePushing(list)
                    }
                }
            }
        })

    fun updateQuotePushing(list: List<Symbol>) {
        // Converts the pushed symbols into a lookup that is indexed below by each stock's key.
        val newList = TransferUtils.newCopyPush(list)
        for (item in pushList) {
            // A pushed value is copied only when a matching symbol exists and
            // SubscribeUtils.needQuote allows quotes for that stock's market.
            val open: Boolean = SubscribeUtils.needQuote(mActivity, item.marketId)
            val symbol = newList[item.key]
            if (symbol != null && open) {
                item.copyPush(symbol)
            }
        }
        // The adapter is given pushList, but rows are bound from list; both hold the same objects,
        // so the mutated values appear.
        mAdapter!!.update(pushList)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_empty
    }
}
