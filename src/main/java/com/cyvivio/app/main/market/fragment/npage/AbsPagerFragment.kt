/*
 * Drives a stock detail page that hosts up to four child fragments (handicap, chart, teletext,
 * info), which it finds again by tag, and feeds them quotation data. Quotation requests run
 * through the presenter and view model. Results and websocket quote pushes are saved in mSymbol,
 * mStock and mFinance, then sent as messages to a main-looper handler, which hands them to the
 * children on the main thread. Scrolling controls push interception and whether the host title
 * shows the code or the change percent. A market-session adapter given to the host activity
 * refreshes quotes and chart at most once a minute.
 */
package com.cyvivio.app.main.market.fragment.npage

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.api.model.LimitRiseReasonFactor
import com.cyvivio.app.main.api.model.SymbolCategoryFactor
import com.cyvivio.app.main.info.fragment.FinanceStockFragment
import com.cyvivio.app.main.market.chart.fragment.AbstractChartFragment
import com.cyvivio.app.main.market.chart.fragment.MethodChartFragment
import com.cyvivio.app.main.market.chart.fragment.StockChartFragment
import com.cyvivio.app.main.market.chart.presenter.IGetPagerData
import com.cyvivio.app.main.market.fragment.page.AbsCommonStockFragment
import com.cyvivio.app.main.market.fragment.page.AbsHandicapFragment
import com.cyvivio.app.main.market.fragment.page.RelativeFuturesStockFragment
import com.cyvivio.app.main.market.fragment.page.TeletextFragment
import com.cyvivio.app.main.market.fragment.viewmodel.StocksViewModel
import com.cyvivio.app.main.market.presenter.PagerDetailPresenter
import com.cyvivio.app.main.market.presenter.QuotationContract
import com.cyvivio.app.main.market.quotation.CleanContract
import com.cyvivio.app.main.market.quotation.CleanLimitAdapter
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.StockType
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.market.quotation.WebSocketContract
import com.cyvivio.app.main.market.quotation.entity.BrokerSet
import com.cyvivio.app.main.market.quotation.entity.Finance
import com.cyvivio.app.main.market.quotation.entity.MarketInfo
import com.cyvivio.app.main.market.quotation.entity.OtherStock
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.quotation.entity.SymbolWarrant
import com.cyvivio.app.main.market.quotation.entity.TickPush
import com.cyvivio.app.main.market.quotation.entity.UpDownNum
import com.cyvivio.app.main.market.util.IActivityCallback
import com.cyvivio.app.main.market.util.IUpdateBrokerPushView
import com.cyvivio.app.main.market.util.IUpdateQuotePushView
import com.cyvivio.app.main.market.util.IUpdateTickPushView
import com.cyvivio.app.main.market.util.Intercept
import com.cyvivio.app.main.market.util.TransferUtils
import com.cyvivio.app.main.market.widget.CommonDetailTitleHandler
import com.cyvivio.app.main.market.widget.NewNestedScrollView
import com.cyvivio.app.main.market.widget.NewSwipeRefreshLayout
import com.cyvivio.app.widget.dialog.DialogManager
import com.cyvivio.common.BUtils
import com.cyvivio.common.SubscribeUtils
import com.cyvivio.common.SwipeRefreshAdapter
import com.cyvivio.common.ext.IndexCacheType
import com.dztech.common.IRefresh
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.NumberUtils
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.ThreadUtils

abstract class AbsPagerFragment : AbsCommonStockFragment(), IRefresh,
        QuotationContract.IPagerDetailView, WebSocketContract.Push,
        Handler.Callback, IGetPagerData, Intercept {
    /**
     * Read from the argument bundle under "msg_type" and passed on only to the chart child in its
     * own bundle.
     */
    private var indexCacheType: IndexCacheType? = null
    /**
     * Created in onAttach on the main looper with this fragment as callback, so every
     * MSG_WHAT_PUSH or MSG_WHAT_DATA message reaches handleMessage on the main thread, whichever
     * thread sent it.
     */
    private var mPushHandler: Handler? = null
    var mPagerShadowLayout: LinearLayout? = null
    var mInfoLayout: FrameLayout? = null
    /**
     * True once the page has scrolled down past the title offset. Push messages then also refresh
     * the change percent in the title; scrolling back up clears it.
     */
    private var isChangeTitleCodeContent = false
    private var limitRiseReasonLayout: View? = null
    private var limitRiseReasonView: TextView? = null

    protected abstract fun createTaxisFragment(stock: BaseStock): AbsHandicapFragment?

    protected abstract fun createTeletextFragment(stock: BaseStock): BaseFragment?

    protected abstract fun createInfoFragment(stock: BaseStock): BaseFragment?

    protected open fun onScrollChangedForChild(scrollx: Int, scrolly: Int, oldx: Int, oldy: Int) {}

    /**
     * 监听[NewNestedScrollView]的滚动到底端回调，这里是空实现给子类用的。
     *
     * @see NewNestedScrollView.OnScrollBottomListener
     */
    protected open fun onScrollBottomForChild(v: View, scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {}

    private fun getHandicapFragment(): AbsHandicapFragment? {
        if (!isAdded) {
            return null
        }
        val fragment = childFragmentManager.findFragmentByTag(TAXIS)
        return if (fragment is AbsHandicapFragment) {
            fragment
        } else null
    }

    private fun getFragmentByInfoTag(): BaseFragment? {
        if (!isAdded) {
            return null
        }
        val fragment = childFragmentManager.findFragmentByTag(INFO)
        return if (fragment is BaseFragment) {
            fragment
        } else null
    }

    /**
     * Start of the one-minute window used by the session adapter; onResume resets it, so the first
     * market-session callback after resuming never refreshes.
     */
    private var onResumeTimeBegin: Long = 0

    /**
     * 按市场时段刷新行情和图表，距上次刷新超过一分钟才刷新。
     */
    private val mCleanLimitAdapter: CleanLimitAdapter
            = object : CleanLimitAdapter() {
        // Each session callback routes its own Cleanable method through refresh, so all five share
        // the same one-minute limit.
        override fun inCleanTimeImpl(context: Context, mi: MarketInfo, serverTime: String) {
            refresh { it.refreshClean(context, mi, serverTime) }
        }

        override fun inCallAuctionTimeImpl(context: Context, mi: MarketInfo, serverTime: String) {
            refresh { it.refreshCallAuction(context, mi, serverTime) }
        }

        override fun inAfterCallAuctionTimeImpl(context: Context, mi: MarketInfo, serverTime: String) {
            refresh { it.refreshAfterCallAuction(context, mi, serverTime) }
        }

        override fun inTradeTimeImpl(context: Context, mi: MarketInfo, serverTime: String) {
            refresh { it.refreshTrade(context, mi, serverTime) }
        }

        override fun inOtherTime(context: Context?, mi: MarketInfo?, serverTime: String?) {
            super.inOtherTime(context, mi, serverTime)
            refresh { it.refreshOther(context, mi, serverTime) }
        }

        // Requests fresh quotes first, then applies onNext to the chart child only if it
        // implements Cleanable; nothing happens at all inside the limit window.
        private fun refresh(onNext: (CleanContract.Cleanable) -> Unit) {
            if (needRefresh()) {
                requestSymbolQuotation()
                refreshChart(onNext)
            }
        }

        // Moves the window start forward when it returns true. Example: resumed at T, a callback
        // at T+30s gets false, one at T+61s gets true, and the next true comes no earlier than
        // T+121s.
        private fun needRefresh(): Boolean {
            val now = System.currentTimeMillis()
            val differ = now - onResumeTimeBegin
            return if (differ > 60000) {
                onResumeTimeBegin = now
                true
            } else {
                false
            }
        }
    }

    /**
     * Each of these three is set only when the host context implements that interface, and stays
     * null otherwise, so every use is null-checked.
     */
    private var mTriggerListener: QuotationContract.OnChangePctTriggerListener? = null
    private var mPushTriggerListener: QuotationContract.OnPushTriggerListener? = null
    private var mActivityCallback: IActivityCallback? = null

    /**
     * The push handler is built here rather than in the view setup, so it exists before any
     * presenter callback can send it a message.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mTriggerListener = if (context is QuotationContract.OnChangePctTriggerListener) {
            context
        } else {
            null
        }
        mPushTriggerListener = if (context is QuotationContract.OnPushTriggerListener) {
            context
        } else {
            null
        }
        mActivityCallback = if (context is IActivityCallback) {
            context
        } else {
            null
        }
        mPushHandler = Handler(Looper.getMainLooper(), this)
    }

    /**
     * Resets the refresh window so the session adapter waits a full minute after each resume
     * before refreshing again.
     */
    override fun onResume() {
        super.onResume()
        LogUtils.DEBUG.d(TAG, "onResume() isFragmentShown=$isFragmentShown")
        onResumeTimeBegin = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        LogUtils.DEBUG.d(TAG, "onPause()")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // 不调用super，不保存状态
    }

    /**
     * A null bundle leaves indexCacheType null. A bundle without a usable "msg_type" value gets
     * IndexCacheType.getDefault() instead.
     */
    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        if (bundle != null) {
            val obj = bundle.getSerializable("msg_type")
            indexCacheType = obj as? IndexCacheType
            if (indexCacheType == null) {
                indexCacheType = IndexCacheType.getDefault()
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_market_stock_detail_pager
    }

    fun setTitleHandler(titleHandler: CommonDetailTitleHandler?) {
        mTitleHandler = titleHandler
    }

    /**
     * @return 不使用[BaseFragment]自带的背景了。
     */
    override fun isSetDefaultBackground(): Boolean {
        return false
    }

    /**
     * Wires pull-to-refresh and the scroll listener, then stores both layouts in fields that
     * setNeedIntercept dereferences, so that call needs this method to have run first.
     */
    override fun initLayout(v: View) {
        val refreshLay = v.findViewById<NewSwipeRefreshLayout>(dz.astock.huiyangzhg.R.id.swipe_refresh_layout_id)
        val scrollV = v.findViewById<NewNestedScrollView>(R.id.scrollview_id)
        refreshLay.setColorSchemeColors(BUtils.getColorByAttr(v.context, R.attr.swipe_refresh_color))
        mSwipeRefreshAdapter = SwipeRefreshAdapter(refreshLay, handler, this)
        scrollV.setOnScrollBottomListener(object : NewNestedScrollView.OnScrollBottomListener {

            /** 向上滚动时是否已越过分割点。  */
            private var isTouchDividePoint2Up = false

            /**
             * 当滚动条滚动到底端时的回调。
             */
            override fun onScrollBottom(v: View, scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
                onScrollBottomForChild(v, scrollX, scrollY, oldX, oldY)
            }

            /**
             * 当滚动停止时调用。
             */
            override fun onScrollStopped(v: View, limit: Int) {
                // When scrolling stops, both this fragment and the info child accept quote pushes
                // again.
                setNeedInterceptPush(false)
                val fragment = getFragmentByInfoTag()
                fragment?.setNeedInterceptPush(false)
            }

            /**
             * 当滚动条状态发生来，此方法会被调用。
             */
            override fun onScrollChanged(scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
                // While the page scrolls, pushes are intercepted here and in the info child, and
                // onQuoteListPush drops them until onScrollStopped clears the flag.
                setNeedInterceptPush(true)
                val fragment = getFragmentByInfoTag()
                fragment?.setNeedInterceptPush(true)
                // Dividing point between showing the stock code and the change percent in the
                // title, in pixels. If dp2px(55) returns 165, scrolling up from 300 to 150
                // triggers onStockCodeTriggered once, and scrolling down to 200 triggers
                // changePctTriggered.
                val initialOffset = BUtils.dp2px(55)
                // The up case fires only once per crossing because of isTouchDividePoint2Up. The
                // down case calls changePctTriggered on every scroll step at or past the offset
                // and re-arms the up case.
                if (oldY > scrollY) {
                    if (scrollY <= initialOffset && !isTouchDividePoint2Up) {
                        isTouchDividePoint2Up = true
                        isChangeTitleCodeContent = false
                        if (mTriggerListener != null && mStock != null) {
                            mTriggerListener?.onStockCodeTriggered(mStock.code)
                        }
                    }
                } else if (scrollY > oldY) {
                    if (scrollY >= initialOffset) {
                        if (mStock != null) {
                            isTouchDividePoint2Up = false
                            isChangeTitleCodeContent = true
                            if (mTriggerListener != null) {
                                changePctTriggered(mTriggerListener, mStock)
                            }
                        }
                    }
                }
                onScrollChangedForChild(scrollX, scrollY, oldX, oldY)
            }
        })
        // Kept in fields so setNeedIntercept can reach both views' touch-intercept helpers later.
        swipeRefreshLayout = refreshLay
        scrollView = scrollV
        mPagerShadowLayout = v.findViewById(R.id.pager_shadow_layout_id)
        mInfoLayout = v.findViewById(R.id.info_layout_id)
        initLimitRiseReason(v)
    }

    /**
     * 更新标题涨跌幅信息。
     *
     * @param l  [QuotationContract.OnChangePctTriggerListener]监听器。
     * @param s  股票的最新信息对象。
     */
    private fun changePctTriggered(l: QuotationContract.OnChangePctTriggerListener?, s: BaseStock?) {
        s?.let {
            val dec = it.dec
            // An illegal live price falls back to the last close, so the title still shows a price
            // before trading has produced one. Price and percent are formatted with the stock's
            // own decimal count, and the color follows the sign of the change.
            val price: Double = if (QuoteUtils.illegal(it.price)) it.lastClose else it.price
            val pct = it.changePct
            val color = BUtils.getColor(context, it.change, R.attr.app_subtitle)
            val dealedChange = QuoteUtils.getPercentWithSign(pct, dec)
            l?.onChangePctTriggered(QuoteUtils.getPrice(price, dec), dealedChange, color)
        }
    }

    /**
     * The presenter is set before the children are created and before the posted onFragmentShown,
     * so any request made on first show has a presenter to go through.
     */
    override fun initData() {
        setPresenter(PagerDetailPresenter(this))
        initFragments()
        if (needGetDataCreating) {
            setCleanableCallback()
            post { onFragmentShown() }
        }
    }

    /**
     * 初始化涨停原因。
     */
    private fun initLimitRiseReason(v: View) {
        limitRiseReasonLayout = v.findViewById(R.id.limit_rise_reason_layout_id)
        limitRiseReasonView = v.findViewById(R.id.limit_rise_reason_tv_id)
        limitRiseReasonLayout?.setOnClickListener {
            // Reads the current LiveData value at click time, so the dialog shows the full text
            // with its line breaks, or an empty string if no reason has arrived.
            val limitRiseReason = stockViewModel.limitRiseReasonLiveData.value?.limitRiseReason
            DialogManager.showLimitRiseReasonWindow(context, limitRiseReason ?: "")
        }
        // Hidden until the observer gets a non-empty reason.
        limitRiseReasonLayout?.visibility = View.GONE

        stockViewModel.limitRiseReasonLiveData.observe(this, Observer<LimitRiseReasonFactor> {
            post {
                // Line breaks are stripped for the one-line label. An empty or null reason hides
                // the whole layout again.
                val str = it.limitRiseReason?.replace("\n", "") ?: ""
                limitRiseReasonView?.text = str
                limitRiseReasonLayout?.visibility = if (str.isEmpty()) View.GONE else View.VISIBLE
            }
        })

        stockViewModel.symbolCategory.observe(this, Observer<SymbolCategoryFactor> {
            // Null flags from the server count as false before they are passed to the title
            // handler.
            val marginAllowed = it.marginAllow ?: false
            val hkConnected = it.hkConnected ?: false
            mTitleHandler?.setFlags(marginAllowed, hkConnected)
        })
    }

    /**
     * Lazily created and scoped to this fragment, so the LiveData observed in initLimitRiseReason
     * and the requests in requestSymbolQuotation use the same instance.
     */
    private val stockViewModel by lazy {
        ViewModelProvider(this).get(StocksViewModel::class.java)
    }

    /**
     * Underlying price used for warrant calculations. It stays NaN until updateWarrantOtherData
     * runs, and until then updateSymbolWarrant passes warrants on without calculating them.
     */
    private var mStockSourcePrice: Double = Double.NaN

    /**
     * 初始化各个子碎片。
     */
    private fun initFragments() {
        // One transaction adds every missing child. A child whose tag is already present is reused
        // rather than created again, so its state and arguments stay as they are.
        val transaction = childFragmentManager.beginTransaction()
        var fragment = childFragmentManager.findFragmentByTag(TAXIS)
        if (fragment == null) {
            fragment = createTaxisFragment(mStock)
            if (fragment != null) {
                fragment.setArguments(createBundle())
                // The handicap child is added, while the other three use replace on their
                // containers.
                transaction.add(R.id.taxis_layout_id, fragment as Fragment, TAXIS)
            }
        }

        fragment = childFragmentManager.findFragmentByTag(CHART)
        if (fragment == null) {
            fragment = createChartFragment(mStock)
            if (fragment != null) {
                val bundle = createBundle()
                // Only the chart gets the index cache type, on top of the common stock, flag and
                // position entries.
                bundle.putSerializable("msg_type", indexCacheType)
                fragment.setArguments(bundle)
                transaction.replace(R.id.chart_layout_id, fragment as Fragment, CHART)
            }
        }

        fragment = childFragmentManager.findFragmentByTag(TELETEXT)
        if (fragment == null) {
            fragment = createTeletextFragment(mStock)
            if (fragment != null) {
                fragment.setArguments(createBundle())
                transaction.replace(R.id.teletext_layout_id, fragment, TELETEXT)
                view?.findViewById<View>(R.id.teletext_layout_id)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<View>(R.id.teletext_layout_id)?.visibility = View.GONE
            }
        }

        fragment = childFragmentManager.findFragmentByTag(INFO)
        if (fragment == null) {
            // International indexes never get an info child, and its container is hidden.
            val info = if (!Stocks.isInternationalIndex(mStock.marketId)) {
                createInfoFragment(mStock)
            } else {
                null
            }
            if (info != null) {
                info.setArguments(createBundle())
                transaction.replace(R.id.info_layout_id, info, INFO)
                view?.findViewById<View>(R.id.info_layout_id)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<View>(R.id.info_layout_id)?.visibility = View.GONE
            }
        }
        // Allows state loss, so the commit does not throw if initData runs after the host has
        // saved its state.
        transaction.commitAllowingStateLoss()
    }

    private fun createChartFragment(stock: BaseStock?): AbstractChartFragment {
        LogUtils.DEBUG.i(TAG, "createChartFragment($stock) from:" + mPageFrom)
        // A page opened from "Methods" gets the method chart. Any other origin, including a null
        // origin, gets the regular stock chart.
        return if (TextUtils.equals(mPageFrom, "Methods")) {
            MethodChartFragment()
        } else {
            StockChartFragment()
        }
    }

    /**
     * Every child gets the same three entries: the current stock under "object", whether to fetch
     * data on creation under "what", and the page position under "arg".
     */
    private fun createBundle(): Bundle {
        val bundle = Bundle()
        bundle.putParcelable("object", mStock)
        bundle.putBoolean("what", needGetDataCreating)
        bundle.putInt("arg", mPosition)
        return bundle
    }

    /**
     * 把清盘回调设置给宿主Activity。
     */
    private fun setCleanableCallback() {
        // Only a host activity that implements CleanableCallback receives the session adapter;
        // otherwise session-based refresh never happens.
        if (mActivity != null && mActivity is CleanContract.CleanableCallback) {
            (mActivity as CleanContract.CleanableCallback).setCleanable(mCleanLimitAdapter)
        }
    }

    /**
     * 完成下拉刷新
     */
    private fun finishRefreshing() {
        // Posted to the fragment handler, so it may be called from presenter callbacks on any
        // thread.
        handler.post { mSwipeRefreshAdapter!!.finishRefreshing() }
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh(refreshLayout: View) {
        // Pull-to-refresh reloads the page quotation and asks each child that implements
        // OnRefreshListener to reload itself.
        requestSymbolQuotation()
        refreshFragments()
    }

    private var mSwipeRefreshAdapter: SwipeRefreshAdapter? = null
    private var swipeRefreshLayout: NewSwipeRefreshLayout? = null
    var scrollView: NewNestedScrollView? = null
    private var mPresenter: QuotationContract.IPagerDetailPresenter? = null
    private var mSymbol: Symbol? = null
    private var mFinance: Finance? = null

    private var mTitleHandler: CommonDetailTitleHandler? = null

    /**
     * Only the first symbol is used. An empty list only stops the refresh spinner and sends no
     * update.
     */
    override fun updateSymbolQuotation(symbolList: List<Symbol?>) {
        finishRefreshing()
        if (symbolList.isNotEmpty()) {
            // The first quotation fills mSymbol, and onQuoteListPush ignores pushes until it is
            // set.
            mStock.copy(symbolList[0])
            mSymbol = symbolList[0]
            val title = mTitleHandler?.title
            // The title is replaced only when it is still the "--" placeholder or blank, so a
            // title already set by the host stays.
            if (title == "--" || (title != null && TextUtils.isEmpty(title.trim { it <= ' ' }))) {
                mTitleHandler?.title = TransferUtils.transferName(context, mSymbol)
            }

            if (mPushTriggerListener != null) {
                mPushTriggerListener!!.onPushTriggered(symbolList[0])
            }
            // A null obj means handleMessage updates the children from mSymbol alone and skips the
            // chart's push-list update.
            val msg = Message.obtain()
            msg.what = MSG_WHAT_PUSH
            msg.obj = null
            mPushHandler?.sendMessage(msg)
        }
    }

    override fun updateSymbolWarrant(warrant: SymbolWarrant?) {
        // The calculation needs a real underlying price; with a NaN price the warrant is still
        // passed on, just without it.
        if (warrant != null && !mStockSourcePrice.isNaN()) {
            warrant.calculate(mStockSourcePrice)
        }
        finishRefreshing()
        val msg = Message.obtain()
        msg.what = MSG_WHAT_DATA
        msg.obj = warrant
        mPushHandler!!.sendMessage(msg)
    }

    override fun updateMarketUpDown(num: UpDownNum?) {
        finishRefreshing()
        val msg = Message.obtain()
        msg.what = MSG_WHAT_DATA
        msg.obj = num
        mPushHandler!!.sendMessage(msg)
    }

    /**
     * The finance object is also merged into mSymbol later, on the main thread, in handleMessage.
     */
    override fun updateFinanceData(finance: Finance?) {
        mFinance = finance
        finishRefreshing()
        val msg = Message.obtain()
        msg.what = MSG_WHAT_DATA
        msg.obj = finance
        mPushHandler!!.sendMessage(msg)
        if (mFinanceCallback != null) {
            mFinanceCallback!!.onFinanceUpdate(finance)
        }
    }

    override fun getSymbol(): Symbol? {
        return mSymbol
    }

    override fun getFinance(): Finance? {
        return mFinance
    }

    /**
     * With needGetDataCreating set, children found by tag are asked to refresh as soon as the
     * presenter is set.
     */
    override fun setPresenter(presenter: QuotationContract.IPagerDetailPresenter) {
        mPresenter = presenter
        if (needGetDataCreating) {
            refreshFragments()
        }
    }

    override fun getViewContext(): Context? {
        // Falls back to the application context when no activity is attached, so the presenter
        // still gets a non-null context here.
        return if (mActivity == null) BUtils.getApp() else mActivity
    }

    override fun onFragmentShown(initRequestOnResume: Boolean) {
        super.onFragmentShown(initRequestOnResume)
        // Data loading and the menu notice happen only when the base class asks for an initial
        // request on this show.
        if (initRequestOnResume) {
            doingFragmentShown()
            if (mActivityCallback != null) {
                mActivityCallback!!.notifyMenuChanged(true)
            }
        }
        LogUtils.DEBUG.d(TAG, "onFragmentShown() $mStock")
    }

    private var mFinanceCallback: FinanceStockFragment.FinanceCallback? = null

    override fun onFragmentHidden(initRequestOnStop: Boolean) {
        super.onFragmentHidden(initRequestOnStop)
        // Children are reached through childFragmentManager, so a detached fragment stops here.
        if (!isAdded) {
            return
        }
        val tags = arrayOf(TAXIS, CHART, TELETEXT, INFO)
        for (tag in tags) {
            val f = childFragmentManager.findFragmentByTag(tag)
            if (f is BaseFragment) {
                f.onFragmentHidden()
            }
        }
    }

    private fun doingFragmentShown() {
        setCleanableCallback()
        requestSymbolQuotation()
        // The children are told they are shown 300 ms after the quotation request has been
        // started.
        handler.postDelayed({ showFragments() }, 300L)
    }

    private fun requestSymbolQuotation() {
        val simpleStock = SimpleStock(mStock.marketId, mStock.code)
        // needQuote decides whether finance, block or market up/down and warrant requests are
        // made. The limit-rise reason, category and quotation are requested either way.
        val needQuote = SubscribeUtils.needQuote(context, simpleStock.marketId)
        ThreadUtils.requestSync {
            stockViewModel.requestLimitRiseReason(simpleStock.marketId, simpleStock.code)
            stockViewModel.requestSymbolCategory(simpleStock.marketId, simpleStock.code)
            mPresenter?.requestSymbolQuotation(simpleStock, needQuote)
            // Up/down counts come from one source only: block markets use the stock's trade code
            // as block id, then a special block id, then market-wide counts for indexes.
            if (needQuote) {
                mPresenter?.requestFinanceData(simpleStock)
                val blockId = Stocks.getSpecialBlockIdBy(simpleStock)
                if (Stocks.isBlockMarket(simpleStock.marketId)) {
                    mPresenter?.requestBlockUpDown(NumberUtils.toInt(mStock.tradeCode))
                } else if (blockId != -1) {
                    mPresenter?.requestBlockUpDown(blockId)
                } else if (Stocks.isIndex(simpleStock.marketId)) {
                    val marketId = if (simpleStock == StockType.HK_GEMI) {
                        2031 //港股创业板
                    } else {
                        simpleStock.marketId
                    }
                    mPresenter?.requestMarketUpDown(marketId)
                }
                // Warrant data is requested only for warrant markets, and the response goes
                // through updateSymbolWarrant.
                if (Stocks.isWarrant(simpleStock.marketId)) {
                    mPresenter?.requestSymbolWarrant(simpleStock)
                }
            }
        }
    }

    /**
     * Refreshes only children that implement OnRefreshListener; any other tag, present or not, is
     * skipped.
     */
    private fun refreshFragments() {
        val tags = arrayOf(TAXIS, CHART, TELETEXT, INFO)
        for (tag in tags) {
            val f = childFragmentManager.findFragmentByTag(tag)
            if (f is SwipeRefreshLayout.OnRefreshListener) {
                (f as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            }
        }
    }

    private fun showFragments() {
        // Runs after a 300 ms delay, so the fragment may have been detached in the meantime.
        if (!isAdded) {
            return
        }
        val tags = arrayOf(TAXIS, CHART, TELETEXT, INFO)
        for (tag in tags) {
            val f = childFragmentManager.findFragmentByTag(tag)
            if (f is BaseFragment) {
                f.onFragmentShown()
            }
        }
    }

    /**
     * 更新盘口碎片
     */
    private fun updateHandicapFragment(symbol: Symbol?, num: UpDownNum?, finance: Finance?, symbolWarrant: SymbolWarrant?) {
        // Posted, so the handicap child is looked up when the update runs. Each non-null argument
        // becomes its own updateView call, in the order symbol, counts, finance, warrant.
        post {
            val fragment = getHandicapFragment()
            if (symbol != null && fragment != null) {
                fragment.updateView(symbol)
            }
            if (num != null && fragment != null) {
                fragment.updateView(num)
            }
            if (finance != null && fragment != null) {
                fragment.updateView(finance)
            }
            if (symbolWarrant != null && fragment != null) {
                fragment.updateView(symbolWarrant)
            }
        }
    }

    /**
     * 更新图表碎片
     */
    private fun updateStockChartFragment(symbol: Symbol?) {
        if (!isAdded) {
            return
        }
        val chart = childFragmentManager.findFragmentByTag(CHART)
        if (chart is AbstractChartFragment) {
            (chart as AbstractChartFragment).updateView(symbol)
        }
    }

    private fun updateStockChartFragment(symbolList: List<Symbol?>) {
        if (!isAdded) {
            return
        }
        val chart = childFragmentManager.findFragmentByTag(CHART)
        // The chart gets the full pushed list, including symbols of other stocks, and filters it
        // itself if it needs to.
        if (chart is IUpdateQuotePushView) {
            (chart as IUpdateQuotePushView).updatePushList(symbolList)
        }
    }

    /**
     * 更新明细碎片
     */
    private fun updateTeletextFragment(symbol: Symbol?) {
        if (!isAdded) {
            return
        }
        val fragment = childFragmentManager.findFragmentByTag(TELETEXT)
        if (fragment is TeletextFragment) {
            fragment.updateView(symbol)
        }
    }

    override fun onTickListPush(list: List<TickPush>, requestCode: Int) {
        if (!isAdded) {
            return
        }
        // Tick pushes reach the teletext and chart children only for markets that need quotes, and
        // are posted to the main thread.
        if (SubscribeUtils.needQuote(context, mStock.marketId)) {
            post {
                val teletext = childFragmentManager.findFragmentByTag(TELETEXT)
                if (teletext is IUpdateTickPushView) {
                    (teletext as IUpdateTickPushView).updateTickPushList(list)
                }
                val chart = childFragmentManager.findFragmentByTag(CHART)
                if (chart is IUpdateTickPushView) {
                    (chart as IUpdateTickPushView).updateTickPushList(list)
                }
            }
        }
    }

    override fun onQuoteListPush(symbolList: List<Symbol?>, requestCode: Int) {
        if (SubscribeUtils.needQuote(context, mStock.marketId)) {
            // Pushes are dropped until the first quotation has filled mSymbol, and while scrolling
            // has set the intercept flag.
            if (mSymbol != null) {
                // Only pushes for this stock are merged into mSymbol and mStock. With several
                // matches, the last one in the list is applied last.
                if (!isNeedInterceptPush()) {
                    for (push in symbolList) {
                        if (mStock.isSameAs(push)) {
                            mSymbol!!.copyPush(push)
                            mStock.copyPush(push)
                        }
                    }
                    // Sent even when nothing in the list matched, so the children are refreshed
                    // and the chart still gets the whole list.
                    val msg = Message.obtain()
                    msg.what = MSG_WHAT_PUSH
                    msg.obj = symbolList
                    mPushHandler!!.sendMessage(msg)
                }
            }
        }
    }

    override fun onBrokerSetPush(brokerSet: BrokerSet) {
        if (!isAdded) {
            return
        }
        if (SubscribeUtils.needQuote(context, mStock.marketId)) {
            post {
                // Checked again inside the post, because the fragment may be detached between the
                // push and the posted run.
                if (isAdded) {
                    val fragment = childFragmentManager.findFragmentByTag(TELETEXT)
                    if (fragment is IUpdateBrokerPushView) {
                        (fragment as IUpdateBrokerPushView).updateBrokerPush(brokerSet)
                    }
                }
            }
        }
    }

    /**
     * Forwarded straight to the handicap child, which getHandicapFragment returns as null when
     * this fragment is not added.
     */
    override fun onServerTimePush(serverTime: String) {
        val fragment = getHandicapFragment()
        fragment?.updateServerTimePush(serverTime)
    }

    /**
     * Returns true for the two message codes used here, so the handler treats them as handled, and
     * false for any other code.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_WHAT_PUSH -> {
                updateHandicapFragment(mSymbol, null, null, null)
                updateStockChartFragment(mSymbol)
                updateTeletextFragment(mSymbol)
                val p = msg.obj
                // Only quote pushes carry a list. The updateSymbolQuotation message carries null
                // and skips this step.
                if (p is List<*>) {
                    updateStockChartFragment(p as List<Symbol>)
                }
                if (mTriggerListener != null) {
                    if (isChangeTitleCodeContent) {
                        changePctTriggered(mTriggerListener, mStock)
                    }
                }
                return true
            }
            MSG_WHAT_DATA -> {
                val o = msg.obj
                if (o is SymbolWarrant) {
                    updateHandicapFragment(mSymbol, null, null, o)
                } else if (o is UpDownNum) {
                    updateHandicapFragment(mSymbol, o, null, null)
                } else if (o is Finance) {
                    // Finance fields are merged into the current symbol before the handicap
                    // update, so the symbol passed with them already includes them.
                    if (mSymbol != null) {
                        mSymbol!!.copy(o)
                    }
                    updateHandicapFragment(mSymbol, null, o, null)
                }
                return true
            }
        }
        return false
    }

    private fun refreshTrend() {
        val f = childFragmentManager.findFragmentByTag(CHART)
        if (f is SwipeRefreshLayout.OnRefreshListener) {
            (f as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        }
    }

    /**
     * 刷新图表。
     */
    private fun refreshChart(onNext: (CleanContract.Cleanable) -> Unit) {
        val f = childFragmentManager.findFragmentByTag(CHART)
        // Charts that do not implement Cleanable are skipped, so the session callback only reloads
        // the quotation for them.
        if (f is CleanContract.Cleanable) {
            onNext(f)
        }
    }

    /**
     * 刷新行情，更新图表分时数据。
     */
    fun refresh() {
        // Waits one second before reloading, and any exception is printed instead of thrown.
        handler.postDelayed({
            try {
                requestSymbolQuotation()
                refreshTrend()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 1000L)
    }

    /**
     * 设置滚动布局和下拉刷新布局是否拦截触摸事件。
     *
     * @param on 是否拦截。
     */
    override fun setNeedIntercept(on: Boolean) {
        // Depends on initLayout having stored both views; before that, the null assertions throw.
        scrollView!!.touchInterceptHelper.setNeedIntercept(on)
        swipeRefreshLayout!!.touchInterceptHelper.setNeedIntercept(on)
    }

    /**
     * 更新关联期货列表数据。
     */
    fun updateRelativeFuturesStockList(list: List<OtherStock>) {
        if (!isAdded) {
            return
        }
        val f = childFragmentManager.findFragmentByTag(INFO)
        if (f is RelativeFuturesStockFragment) {
            // Builds a list of the same length as the input, in the same order, and passes it on
            // only when the info slot holds the related-futures child.
            val simpleStockArr = List(list.size) {
                list[it].getSimpleStock()
            }
            f.updateStocks(simpleStockArr)
        }
    }

    /**
     * 根据[symbol]的价格计算权证数据。
     */
    fun updateWarrantOtherData(symbol: Symbol) {
        // A NaN live price falls back to the last close. For example, price NaN and last close
        // 12.5 gives an underlying of 12.5.
        mStockSourcePrice = if (symbol.price.isNaN()) symbol.lastClose else symbol.price
        // With no quotation yet, only the underlying price is stored, and updateSymbolWarrant uses
        // it once a warrant response arrives.
        mSymbol?.let {
            val symbolWarrant = it.getSymbolWarrant()
            symbolWarrant.calculate(mStockSourcePrice)
            val msg = Message.obtain()
            msg.what = MSG_WHAT_DATA
            msg.obj = symbolWarrant
            mPushHandler!!.sendMessage(msg)
        }
    }

    /**
     * 延迟检查INFO位置是否为相关联期货碎片。
     */
    fun removeRelativeFuturesStockFragment(stock: BaseStock?) {
        handler.postDelayed({
            try {
                val stockfragment = childFragmentManager.findFragmentByTag(INFO)
                if (stockfragment is RelativeFuturesStockFragment) {
                    LogUtils.DEBUG.e(TAG, "删除INFO对应的fragment!")
                }
            } catch (e: Exception) {
                if (stock != null) {
                    LogUtils.DEBUG.e(TAG, "删除当前商品[" + stock.marketId + "," +
                            stock.code + "," + stock.name + "]对应的相关联期货列表布局异常。", e)
                } else {
                    LogUtils.DEBUG.e(TAG, "删除当前商品（null）相关联期货列表布局异常。", e)
                }
            }
        }, 50)
    }

    /**
     * The four tags identify the child fragments in childFragmentManager, and the two codes select
     * the handleMessage branches.
     */
    companion object {
        private const val TAG = "AbsPagerFragment"
        private const val TAXIS = "taxis"
        private const val CHART = "chart"
        private const val TELETEXT = "teletext"
        private const val INFO = "info"
        private const val MSG_WHAT_PUSH = 1
        private const val MSG_WHAT_DATA = 2
    }
}
