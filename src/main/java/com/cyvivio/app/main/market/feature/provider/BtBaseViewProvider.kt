/*
 * Hosts a broker-tracking screen: it inflates one layout, binds the today and phase summary
 * blocks, the period radio buttons, two tabs backed by a ViewSwitcher and the search entry points,
 * then attaches two rank fragments that subclasses create. Responses arrive through the
 * BrokerTrackingContract callbacks and are matched against check keys built from brokerId, the
 * default stock and the current parameters, so a reply to an older request is dropped. State
 * shared across the callbacks is dayCount, brokerId, brokerName and two RankParams objects, one
 * per tab, chosen by which tab's underline is visible. onViewCreated must run before initData,
 * because initData uses brokerSwitcher and assigns ids to its two children. View changes from
 * callbacks go through post.
 */
package com.cyvivio.app.main.market.feature.provider

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.appcompat.app.AppCompatActivity

import com.cyvivio.R
import com.cyvivio.app.base.AbstractViewProvider
import com.cyvivio.app.main.market.entity.Field
import com.cyvivio.app.main.market.feature.entity.BtBroker
import com.cyvivio.app.main.market.feature.entity.BtBrokerRank
import com.cyvivio.app.main.market.feature.entity.BtQueryStock
import com.cyvivio.app.main.market.feature.entity.BtSeatRank
import com.cyvivio.app.main.market.feature.entity.BtSymbolBrokerCalc
import com.cyvivio.app.main.market.feature.entity.BtSymbolRank
import com.cyvivio.app.main.market.feature.fragment.BtBaseRankFragment
import com.cyvivio.app.main.market.feature.fragment.BtBrokerSeatDetailFragment
import com.cyvivio.app.main.market.feature.presenter.BrokerTrackingContract
import com.cyvivio.app.main.market.feature.presenter.BrokerTrackingPresenter
import com.cyvivio.app.main.market.quotation.StockType
import com.cyvivio.app.widget.UnderlineTextView
import com.cyvivio.common.BUtils
import com.cyvivio.common.ThemeUtil
import com.dztech.util.DelayInterval
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.UIUtils

/**
 * Subclasses supply the two fragments, their container ids and requestSort; the empty callback
 * overrides below do nothing unless a subclass overrides them.
 */
abstract class BtBaseViewProvider(context: Context, parentView: ViewGroup?) : AbstractViewProvider(context, parentView),
        BrokerTrackingContract, BrokerTrackingContract.IRequestSort {

    companion object {
        const val TAG = "BtBase"
        const val TAG1 = "BtCheckStock"
        const val TAG2 = "BtCheckBroker"
    }

    /**
     * Shared by both listeners in initRadioGroup; the click listener acts only when beyond()
     * returns true.
     */
    private val clickInterval = DelayInterval(300)

    private var mSearchView: ImageView? = null
    protected var mStockNameView: TextView? = null
    protected var mStockCodeView: TextView? = null

    protected var mTodayBrokerNumView: TextView? = null
    protected var mPhaseBrokerNumView: TextView? = null
    private var openCloseTabView: TextView? = null
    private var todayPhaseLayout: View? = null

    protected var todayTrackingView: TextView? = null
    protected var todayTrackingSideView: TextView? = null
    protected var todayTrackingSide2View: TextView? = null
    protected var todayTrackingValueView: TextView? = null
    protected var todayBlock1Value1: TextView? = null
    protected var todayBlock1Value2: TextView? = null
    protected var todayBlock2Value1: TextView? = null
    protected var todayBlock2Value2: TextView? = null
    protected var todayBlock3Value1: TextView? = null
    protected var todayBlock3Value2: TextView? = null

    protected var phaseEntrustView: TextView? = null
    protected var phaseEntrustSideView: TextView? = null
    protected var phaseEntrustSide2View: TextView? = null
    protected var phaseEntrustValueView: TextView? = null
    protected var phaseBlock1Value1: TextView? = null
    protected var phaseBlock1Value2: TextView? = null
    protected var phaseBlock2Value1: TextView? = null
    protected var phaseBlock2Value2: TextView? = null
    protected var phaseBlock3Value1: TextView? = null
    protected var phaseBlock3Value2: TextView? = null

    protected var brokerSwitcher: ViewSwitcher? = null
    protected var brokerPhaseRankingView: UnderlineTextView? = null
    protected var brokerSeatDetailView: UnderlineTextView? = null

    private var loadingView: View? = null

    // 以下为当前页面全局使用的变量
    protected val defaultStock = StockType.HK_BS_00001
    /**
     * Set from ThemeUtil in onViewCreated; the initial value holds only until then.
     */
    protected var isTW = true
    protected var language = "zh-Hant"
    /**
     * Period in days, one of 1, 5, 10, 20 or 30 after a button press; it feeds the phase check key
     * and is copied into both RankParams by getRankParams.
     */
    protected var dayCount = 5
    /**
     * Written onto every seat-rank row in onSeatRankReceived before the list is shown.
     */
    protected var brokerName: String = ""
    protected var presenter: BrokerTrackingPresenter? = null
    /**
     * First segment of most check keys, so a response only matches while brokerId still has the
     * value it had when the request was built.
     */
    protected var brokerId = 0
    protected var mBaseRankFragment: BtBaseRankFragment<*>? = null
    protected var mSeatDetailFragment: BtBaseRankFragment<*>? = null
    /**
     * Parameters for the phase ranking tab; globalRankParams2 serves the seat detail tab. Both
     * capture dayCount and language when the provider is built, so both fields are rewritten later
     * rather than read live.
     */
    private val globalRankParams1 = BrokerTrackingContract.RankParams("all_count", false, 0, 50, dayCount, language)
    private val globalRankParams2 = BrokerTrackingContract.RankParams("all_count", false, 0, 50, dayCount, language)

    override fun onCreateView(inflater: LayoutInflater): View {
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container here.
        return inflater.inflate(R.layout.item_broker_tracking_base, null)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        isTW = ThemeUtil.isTW(this.context)
        language = ThemeUtil.getLanguageForParams(context)
        // The two params objects already hold the default language, so the resolved one has to be
        // written into each.
        globalRankParams1.language = language
        globalRankParams2.language = language

        presenter = BrokerTrackingPresenter(this)
        mSearchView = view.findViewById(R.id.search_id)
        mStockNameView = view.findViewById(dz.astock.huiyangzhg.R.id.stock_name_id)
        mStockCodeView = view.findViewById(dz.astock.huiyangzhg.R.id.stock_code_id)
        mTodayBrokerNumView = view.findViewById(R.id.today_broker_num_id)
        mPhaseBrokerNumView = view.findViewById(R.id.phase_broker_num_id)
        openCloseTabView = view.findViewById(R.id.bt_open_close_id)
        todayPhaseLayout = view.findViewById(R.id.bt_today_phase_layout_id)

        todayTrackingView = view.findViewById(R.id.bt_today_tracking_title_id)
        todayTrackingSideView = view.findViewById(R.id.bt_today_tracking_title_side_id)
        todayTrackingSide2View = view.findViewById(R.id.bt_today_total_num_title_id)
        todayTrackingValueView = view.findViewById(R.id.bt_today_total_num_id)
        todayBlock1Value1 = view.findViewById(R.id.bt_today_block1_value1_id)
        todayBlock1Value2 = view.findViewById(R.id.bt_today_block1_value2_id)
        todayBlock2Value1 = view.findViewById(R.id.bt_today_block2_value1_id)
        todayBlock2Value2 = view.findViewById(R.id.bt_today_block2_value2_id)
        todayBlock3Value1 = view.findViewById(R.id.bt_today_block3_value1_id)
        todayBlock3Value2 = view.findViewById(R.id.bt_today_block3_value2_id)

        phaseEntrustView = view.findViewById(R.id.bt_phase_entrust_title_id)
        phaseEntrustSideView = view.findViewById(R.id.bt_phase_entrust_title_side_id)
        phaseEntrustSide2View = view.findViewById(R.id.bt_phase_entrust_total_num_title_id)
        phaseEntrustValueView = view.findViewById(R.id.bt_phase_entrust_total_num_id)
        phaseBlock1Value1 = view.findViewById(R.id.bt_phase_entrust_block1_value1_id)
        phaseBlock1Value2 = view.findViewById(R.id.bt_phase_entrust_block1_value2_id)
        phaseBlock2Value1 = view.findViewById(R.id.bt_phase_entrust_block2_value1_id)
        phaseBlock2Value2 = view.findViewById(R.id.bt_phase_entrust_block2_value2_id)
        phaseBlock3Value1 = view.findViewById(R.id.bt_phase_entrust_block3_value1_id)
        phaseBlock3Value2 = view.findViewById(R.id.bt_phase_entrust_block3_value2_id)

        brokerSwitcher = view.findViewById(R.id.bt_view_switcher_id)
        brokerPhaseRankingView = view.findViewById(R.id.bt_phase_ranking_tab_id)
        brokerSeatDetailView = view.findViewById(R.id.bt_broker_seat_detail_tab_id)
        loadingView = view.findViewById(dz.astock.huiyangzhg.R.id.loading_layout_id)

        val startColor = UIUtils.getColorByAttr(context, R.attr.underline_default_start)
        val endColor = UIUtils.getColorByAttr(context, R.attr.underline_default_end)
        val colorTabNormal = UIUtils.getColorByAttr(context, R.attr.broker_tracking_tab_normal)
        val colorTabChecked = UIUtils.getColorByAttr(context, R.attr.broker_tracking_tab_checked)

        // The phase ranking tab starts underlined. Underline visibility is the only tab state:
        // getRankParams, request and isLeftRank all read it.
        brokerPhaseRankingView!!.apply {
            setUnderlineVisible(true)
            setShader(startColor, endColor)
            setTextColorList(colorTabNormal, colorTabChecked)
        }

        brokerSeatDetailView!!.apply {
            setUnderlineVisible(false)
            setShader(startColor, endColor)
            setTextColorList(colorTabNormal, colorTabChecked)
        }

        // 周期按钮组
        val radioGroup: RadioGroup = view.findViewById(R.id.bt_cycle_day_group_id)
        initRadioGroup(view, radioGroup)
        initListener()
    }

    private fun initRadioGroup(view: View, radioGroup: RadioGroup) {
        // A new selection can reach clickRadioButtonImpl through this listener and through the
        // click listeners below; both paths share clickInterval.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            clickInterval.beyond()
            clickRadioButtonImpl(checkedId)
        }

        val listener = View.OnClickListener {
            if (clickInterval.beyond()) {
                clickRadioButtonImpl(it.id)
            }
        }
        // 最近1/5/10/20/30均支持
        view.findViewById<RadioButton>(R.id.cycle_today_id).setOnClickListener(listener)
        view.findViewById<RadioButton>(R.id.cycle_day5_id).setOnClickListener(listener)
        view.findViewById<RadioButton>(R.id.cycle_day10_id).setOnClickListener(listener)
        view.findViewById<RadioButton>(R.id.cycle_day20_id).setOnClickListener(listener)
        view.findViewById<RadioButton>(R.id.cycle_day30_id).setOnClickListener(listener)
    }

    /**
     * Maps a button id to its period, e.g. cycle_day10_id leads to onCycleButtonClicked(10); any
     * other id is ignored.
     */
    private fun clickRadioButtonImpl(checkedId: Int) {
        when (checkedId) {
            R.id.cycle_today_id -> onCycleButtonClicked(1)
            R.id.cycle_day5_id -> onCycleButtonClicked(5)
            R.id.cycle_day10_id -> onCycleButtonClicked(10)
            R.id.cycle_day20_id -> onCycleButtonClicked(20)
            R.id.cycle_day30_id -> onCycleButtonClicked(30)
            else -> {
            }
        }
    }

    protected open fun onCycleButtonClicked(days: Int) {
        // dayCount is set before request() so the request and the phase check key built from it
        // use the new period.
        dayCount = days
        request()
        // Only the phase block is reset, since the today block does not depend on the period.
        cleanBlockValue(false)
        showLoadingView()
        // Child 0 of the switcher holds the base rank fragment and child 1 the seat detail
        // fragment, as wired in initData, so only the visible fragment is put into its loading
        // state.
        if (brokerSwitcher!!.displayedChild == 0) {
            mBaseRankFragment?.setLoadingState()
        } else {
            mSeatDetailFragment?.setLoadingState()
        }
    }

    /**
     * Empty hook; the search icon, stock name and stock code views all route here through one
     * listener.
     */
    protected open fun onSearchButtonClicked(view: View) {

    }

    private fun initListener() {
        // 今日/阶段 收起/展开
        openCloseTabView!!.setOnClickListener {
            // Toggles the today/phase panel: hiding shows the open text with the arrow below it,
            // showing puts the arrow above the close text.
            if (todayPhaseLayout!!.visibility == View.VISIBLE) {
                todayPhaseLayout!!.visibility = View.GONE
                openCloseTabView!!.setText(R.string.bt_open)
                openCloseTabView!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_arrow_close)
                onOpenCloseTabClicked(true)
            } else {
                todayPhaseLayout!!.visibility = View.VISIBLE
                openCloseTabView!!.setText(R.string.bt_close)
                openCloseTabView!!.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.mipmap.icon_arrow_open, 0, 0)
                onOpenCloseTabClicked(false)
            }
        }

        // Tab菜单更新事件
        // 阶段排名
        brokerPhaseRankingView!!.setOnClickListener {
            // The underline flags and displayedChild must change together, otherwise getRankParams
            // would pick the params of the tab that is not shown.
            brokerPhaseRankingView!!.setUnderlineVisible(true)
            brokerSeatDetailView!!.setUnderlineVisible(false)
            brokerSwitcher!!.displayedChild = 0
            onBrokerRankingClicked()
        }
        // 经纪席位明细
        brokerSeatDetailView!!.setOnClickListener {
            brokerPhaseRankingView!!.setUnderlineVisible(false)
            brokerSeatDetailView!!.setUnderlineVisible(true)
            brokerSwitcher!!.displayedChild = 1
            onBrokerSeatDetailClicked()
        }

        // 搜索按钮事件
        val searchListener = View.OnClickListener {
            onSearchButtonClicked(it)
        }
        mSearchView!!.setOnClickListener(searchListener)
        mStockNameView!!.setOnClickListener(searchListener)
        mStockCodeView!!.setOnClickListener(searchListener)
    }

    /**
     * Default tab hooks only switch the matching fragment into its loading state.
     */
    protected open fun onBrokerRankingClicked() {
        mBaseRankFragment?.setLoadingState()
    }

    protected open fun onBrokerSeatDetailClicked() {
        mSeatDetailFragment?.setLoadingState()
    }

    /** “收起/展开”操作 */
    private fun onOpenCloseTabClicked(isHiding: Boolean) {
        // 收起状态
        if (isHiding) {
            if (isLeftRank()) {
                mBaseRankFragment?.leftAdapter!!.notifyDataSetChanged()
            } else {
                mSeatDetailFragment?.leftAdapter!!.notifyDataSetChanged()
            }
        }
    }

    protected abstract fun createBaseRankFragment(): BtBaseRankFragment<*>
    protected abstract fun createSeatDetailFragment(): BtBaseRankFragment<*>
    protected abstract fun createBaseRankLayoutId(): Int
    protected abstract fun createSeatDetailLayoutId(): Int
    abstract fun requestSort()

    /**
     * Both blocks are reset to placeholders before any data can arrive. Fragments are attached
     * only when the context is an AppCompatActivity; otherwise they are created but never added.
     */
    override fun initData() {
        cleanBlockValue(true)
        mBaseRankFragment = createBaseRankFragment()
        mSeatDetailFragment = createSeatDetailFragment()
        val baseRankLayoutId = createBaseRankLayoutId()
        val seatDetailLayoutId = createSeatDetailLayoutId()
        if (context is AppCompatActivity) {
            mBaseRankFragment!!.arguments = createBundle()
            mSeatDetailFragment!!.arguments = createBundle()
            mBaseRankFragment!!.setRequestSortListener(this@BtBaseViewProvider)
            mSeatDetailFragment!!.setRequestSortListener(this@BtBaseViewProvider)
            // The switcher children get their ids at runtime so the fragment transaction below can
            // find them as containers; the two ids must differ, or both fragments land in one
            // child.
            brokerSwitcher!!.getChildAt(0).id = baseRankLayoutId
            brokerSwitcher!!.getChildAt(1).id = seatDetailLayoutId
            (context as AppCompatActivity).supportFragmentManager.beginTransaction()
                    .add(baseRankLayoutId, mBaseRankFragment!!)
                    .add(seatDetailLayoutId, mSeatDetailFragment!!)
                    .commitAllowingStateLoss()
        }
    }

    /**
     * Each fragment gets its own new bundle, holding a Field(1, 1) under "object" and false under
     * "arg".
     */
    private fun createBundle(): Bundle {
        val bundle = Bundle()
        val sortIndex = 1
        val field = Field(sortIndex, 1)
        bundle.putParcelable("object", field)
        bundle.putBoolean("arg", false)
        return bundle
    }

    /**
     * Puts "--" into every value of the phase block, and of the today block when needCleanToday is
     * true, and restores the title colour on the two total views. It is called with true from
     * initData and false on a period change.
     */
    protected fun cleanBlockValue(needCleanToday: Boolean) {
        val colorTitle = UIUtils.getColorByAttr(context, R.attr.broker_tracking_title)
        if (needCleanToday) {
            todayTrackingValueView?.text = "--"
            todayBlock1Value1?.text = "--"
            todayBlock1Value2?.text = "--"
            todayBlock2Value1?.text = "--"
            todayBlock2Value2?.text = "--"
            todayBlock3Value1?.text = "--"
            todayBlock3Value2?.text = "--"
            todayTrackingValueView?.setTextColor(colorTitle)
        }

        phaseEntrustValueView?.text = "--"
        phaseBlock1Value1?.text = "--"
        phaseBlock1Value2?.text = "--"
        phaseBlock2Value1?.text = "--"
        phaseBlock2Value2?.text = "--"
        phaseBlock3Value1?.text = "--"
        phaseBlock3Value2?.text = "--"
        phaseEntrustValueView?.setTextColor(colorTitle)
    }

    /**
     * dayCount is copied into both objects before one is returned, so the period is current
     * whichever tab is active. The same objects are returned every time, so callers share and can
     * change them.
     */
    override fun getRankParams(): BrokerTrackingContract.RankParams {
        globalRankParams1.dayCount = dayCount
        globalRankParams2.dayCount = dayCount
        return if (brokerPhaseRankingView!!.isUnderlineVisible()) {
            globalRankParams1
        } else {
            globalRankParams2
        }
    }

    /**
     * These empty callbacks are no-ops here; subclasses override the ones they request.
     */
    override fun onBrokerCountReceived(count: Int, checkKey: String?, code: Int, message: String?) {}

    override fun onBrokerReceived(list: MutableList<BtBroker>?, code: Int, message: String?) {}

    override fun onBrokerRankReceived(list: MutableList<BtBrokerRank>?, checkKey: String?, code: Int, message: String?) {

    }

    override fun <T> onItemCellSelected(view: View?, data: T, position: Int, colPosition: Int) {}

    override fun onSymbolRankReceived(list: MutableList<BtSymbolRank>?, checkKey: String?, hasSymbolName: Boolean, code: Int, message: String?) {

    }

    override fun onSymbolCountReceived(count: Int, checkKey: String?, code: Int, message: String?) {

    }

    /**
     * Only the first element is used. The reply is compared with the one-day key and the
     * current-period key. Example: with brokerId 7 and dayCount 1 both keys end in
     * "7|market|code|1", so a today reply also fills the phase block; with dayCount 5 a reply
     * ending in "|5" updates only the phase block.
     */
    override fun onSymbolBrokerCalcReceived(list: List<BtSymbolBrokerCalc>?, checkKey: String?, code: Int, message: String?, needKline: Boolean) {
        LogUtils.DEBUG.d(TAG, "今日/阶段委托追踪，checkKey=$checkKey，needKline=$needKline")
        // On an empty list or a non-zero code the loader is hidden and the values shown stay as
        // they were.
        if (list!!.isEmpty() || code != 0) {
            hideLoadingView()
            return
        }
        val calculate = list[0]
        val checkKey1 = getSymbolBrokerCalcCheckKey(1)
        val checkKeyN = getSymbolBrokerCalcCheckKey(dayCount)
        // 今日委托追踪回来了
        if (checkKey == checkKey1) {
            hideLoadingView()
            post {
                // 更新今日委托追踪模块的数据
                val blocks = calculateData(calculate)
                // With needKline the total shows the change percentage with two decimals, coloured
                // by BUtils.getColor from that value, or from 0.0 when it is null. Otherwise it
                // shows blocks[0], the combined buy and sell count.
                if (needKline) {
                    val changePct = calculate.getChangePct()
                    todayTrackingValueView?.setTextColor(BUtils.getColor(context, calculate.getChangePct()?.toDouble() ?: 0.0, R.attr.broker_tracking_title))
                    if (changePct == null) {
                        todayTrackingValueView?.text = "--"
                    } else {
                        val changePctStr = QuoteUtils.getPrice(changePct.toFloat(), 2)
                        todayTrackingValueView?.text = "$changePctStr%"
                    }
                } else {
                    todayTrackingValueView?.text = blocks[0]
                    todayTrackingValueView?.setTextColor(BUtils.getColor(context, blocks[0].toDouble(), R.attr.broker_tracking_title))
                }
                // blocks[1] to blocks[6] follow the fixed order built by calculateData.
                todayBlock1Value1?.text = blocks[1]
                todayBlock1Value2?.text = blocks[2]
                todayBlock2Value1?.text = blocks[3]
                todayBlock2Value2?.text = blocks[4]
                todayBlock3Value1?.text = blocks[5]
                todayBlock3Value2?.text = blocks[6]
            }
            // 同时需要更新阶段委托追踪模块的数据
            if (checkKey == checkKeyN) {
                doUpdatePhaseSymbolBrokerCalc(calculate, needKline)
            }
        } else if (checkKey == checkKeyN) {
            // 阶段详情回来了
            hideLoadingView()
            doUpdatePhaseSymbolBrokerCalc(calculate, needKline)
        } else {
            // 两个都不需要更新，隐藏Loading
            hideLoadingView()
        }
    }

    override fun onQueryStockReceived(list: List<BtQueryStock>?, input: String?, code: Int, message: String?) {

    }

    /**
     * Also true when the tab view is null, because only an explicit false counts as the right tab.
     */
    fun isLeftRank(): Boolean = brokerPhaseRankingView?.isUnderlineVisible() != false

    /**
     * Built from the market id, the code and the string form of globalRankParams1, so it changes
     * whenever that string changes.
     */
    fun getBrokerRankCheckKey(): String {
        return "${defaultStock.marketId}|${defaultStock.code}|$globalRankParams1"
    }

    /**
     * Takes the period as a parameter so that onSymbolBrokerCalcReceived can build both the
     * one-day key and the current-period key.
     */
    private fun getSymbolBrokerCalcCheckKey(dayCount: Int): String {
        return "$brokerId|${defaultStock.marketId}|${defaultStock.code}|$dayCount"
    }

    /**
     * Same shape as the broker-rank key, but it starts with brokerId and uses the seat detail
     * tab's params.
     */
    private fun getSeatRankCheckKey(): String {
        return "$brokerId|${defaultStock.marketId}|${defaultStock.code}|$globalRankParams2"
    }

    /**
     * Uses getRankParams, which also writes the current dayCount into both params objects.
     */
    fun getSymbolRankCheckKey(): String {
        return "$brokerId|${getRankParams()}"
    }

    /**
     * A null list, or a key that no longer matches the current seat-rank key, is dropped without
     * touching the UI.
     */
    override fun onSeatRankReceived(list: List<BtSeatRank>?, checkKey: String?, code: Int, message: String?) {
        LogUtils.DEBUG.d(TAG, "经纪席位明细，checkKey=$checkKey，currCheckKey=${getSeatRankCheckKey()}, size=${list?.size}")
        if (list == null) {
            return
        }
        if (checkKey != getSeatRankCheckKey()) {
            return
        }
        // An empty list or a non-zero code shows the empty state when the code is 2018 and the
        // error state for any other code.
        if (list.isEmpty() || code != 0) {
            if (code == 2018) {
                post { mSeatDetailFragment?.setEmptyState() }
            } else {
                post { mSeatDetailFragment?.setErrorState() }
            }
        } else {
            // The cast requires createSeatDetailFragment to return a BtBrokerSeatDetailFragment.
            val fragment = mSeatDetailFragment as BtBrokerSeatDetailFragment
            list.forEach {
                it.brokerName = brokerName
            }
            doUpdateList(fragment, list, code, message)
        }
    }

    /**
     * Stores the sort key and direction in the params of the visible tab, using the same test as
     * isLeftRank, then hands off to the subclass through requestSort.
     */
    override fun request(orderKey: String?, ascend: Boolean) {
        if (brokerPhaseRankingView?.isUnderlineVisible() != false) {
            globalRankParams1.orderKey = orderKey
            globalRankParams1.ascend = ascend
        } else {
            globalRankParams2.orderKey = orderKey
            globalRankParams2.ascend = ascend
        }
        requestSort()
    }

    /**
     * Picks one of three fragment updates, always posted. Examples: code 0 with an empty list
     * gives onUpdateError(0, message); code 2018 with an empty list gives onUpdateEmptyList; code
     * 2018 with rows still gives onUpdateError.
     */
    fun <T> doUpdateList(fragment: BtBaseRankFragment<T>?, list: List<T>?, code: Int, message: String?) {
        if (code != 0 || list!!.isEmpty()) {
            if (code == 2018 && list!!.isEmpty()) {
                post { fragment?.onUpdateEmptyList(message) }
            } else {
                post { fragment?.onUpdateError(code, message) }
            }
        } else {
            post {
                fragment?.onUpdateDataList(list, code, message)
            }
        }
    }

    /**
     * 计算今日和阶段的数据
     */
    protected fun calculateData(data: BtSymbolBrokerCalc): ArrayList<String> {
        val values: ArrayList<String> = arrayListOf()
        values.add((data.getBuy_count() + data.getSell_count()).toString())
        values.add(QuoteUtils.getPrice(data.getBuy_high(), 3))
        values.add(QuoteUtils.getPrice(data.getSell_high(), 3))
        if (data.getAll_buy_count() != 0) {
            // Example: buy_count 3 and all_buy_count 12 give 3.0 / 12 * 100 = 25.0, shown as
            // "25.00%". A zero total gives "--" instead of dividing.
            val buy = data.getBuy_count().toDouble() / data.getAll_buy_count() * 100
            values.add("${QuoteUtils.getPrice(buy, 2)}%")
        } else {
            values.add("--")
        }
        if (data.getAll_sell_count() != 0) {
            val buy = data.getSell_count().toDouble() / data.getAll_sell_count() * 100
            values.add("${QuoteUtils.getPrice(buy, 2)}%")
        } else {
            values.add("--")
        }
        values.add(data.getBuy_count().toString())
        values.add(data.getSell_count().toString())
        return values
    }

    /**
     * Each label has its hyphens removed and is followed by the count inside a font tag, then
     * rendered with fromHtml. A key equal to both checkKey1 and checkKey2 updates both labels in
     * one post.
     */
    protected fun doUpdateCount(count: Int, checkKey: String?, checkKey1: String?, checkKey2: String?, text1: String, text2: String) {
        val countStr = count.toString()
        val colorNum = UIUtils.getColorByAttr(context, R.attr.broker_tracking_count)
        if (checkKey == checkKey1) {
            post {
                val text = "${text1.replace("-", "")}<font color='$colorNum'>$countStr</font>"
                mTodayBrokerNumView!!.text = UIUtils.fromHtml(text)
                if (checkKey == checkKey2) {
                    val phaseText = "${text2.replace("-", "")}<font color='$colorNum'>$countStr</font>"
                    mPhaseBrokerNumView!!.text = UIUtils.fromHtml(phaseText)
                }
            }
        } else if (checkKey == checkKey2) {
            post {
                val phaseText = "${text2.replace("-", "")}<font color='$colorNum'>$countStr</font>"
                mPhaseBrokerNumView!!.text = UIUtils.fromHtml(phaseText)
            }
        }
    }

    /**
     * 刷新阶段的数据
     */
    private fun doUpdatePhaseSymbolBrokerCalc(data: BtSymbolBrokerCalc, needKline: Boolean) {
        post {
            val blocks = calculateData(data)
            if (needKline) {
                val changePct = data.getChangePct()
                phaseEntrustValueView?.setTextColor(BUtils.getColor(context, changePct?.toDouble() ?: 0.0, R.attr.broker_tracking_title))
                if (changePct == null) {
                    phaseEntrustValueView?.text = "--"
                } else {
                    phaseEntrustValueView?.text = "${QuoteUtils.getPrice(changePct.toFloat(), 2)}%"
                }
            } else {
                phaseEntrustValueView?.text = blocks[0]
                phaseEntrustValueView?.setTextColor(BUtils.getColor(context, blocks[0].toDouble(), R.attr.broker_tracking_title))
            }
            phaseBlock1Value1?.text = blocks[1]
            phaseBlock1Value2?.text = blocks[2]
            phaseBlock2Value1?.text = blocks[3]
            phaseBlock2Value2?.text = blocks[4]
            phaseBlock3Value1?.text = blocks[5]
            phaseBlock3Value2?.text = blocks[6]
        }
    }

    /**
     * Like every view change here, it goes through post.
     */
    fun showLoadingView() {
        post { loadingView?.visibility = View.VISIBLE }
    }

    fun hideLoadingView() {
        // INVISIBLE keeps the loader's space in the layout, so hiding it does not shift the other
        // views.
        post { loadingView?.visibility = View.INVISIBLE }
    }

    /**
     * Keeps rescheduling itself every 500 ms while the base rank fragment is missing or not yet
     * initialised. After that it shows the loading state only when the fragment has no rows, so
     * rows already shown are left in place.
     */
    fun showFragmentLoadingState() {
        if (mBaseRankFragment == null || mBaseRankFragment?.isInitDone() == false) {
            post(500) {
                this.showFragmentLoadingState()
            }
            return
        }
        if (mBaseRankFragment != null && mBaseRankFragment?.getCount() == 0) {
            mBaseRankFragment?.setLoadingState()
            return
        }
    }
}
