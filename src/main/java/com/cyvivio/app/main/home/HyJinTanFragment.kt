/*
 * Shows a list of strategy stocks for a chosen day and category, with five tabs, a radio group
 * under the first tab, and a date picker. Tab, radio and date choices only change `type` and
 * `dayTime`. `request()` then asks `hyStrategyModel` for the list. The model's
 * `commodityMoneyFlowList` LiveData, observed in `initData`, passes each result to the child list
 * fragment, switches between list and empty layouts, rebuilds `indexList` and re-registers the
 * quote push. Pushed prices are written into `commodityMoneyFlowList`, and then the child list is
 * refreshed. `initLayout` must run before `initData`, because the latter uses `mDayView`, the
 * child fragment and the push helper.
 */
package com.cyvivio.app.main.home

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.feature.entity.CommodityMoneyFlow
import com.cyvivio.app.main.market.feature.entity.SjStrategyData
import com.cyvivio.app.main.market.feature.fragment.HyJTStrategyListFragment
import com.cyvivio.app.main.market.feature.fragment.HyStrategyModel
import com.cyvivio.app.main.market.feature.presenter.ISjStrategyListener
import com.cyvivio.app.main.market.feature.widget.CustomDatePicker
import com.cyvivio.app.main.market.quotation.WebSocketContract
import com.cyvivio.app.main.market.quotation.entity.BSTitle
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.util.PushHelper
import com.cyvivio.app.main.market.util.TransferUtils
import com.cyvivio.util.setCustomTab
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.UIUtils
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.fragment_hy_jin_tan.*
import kotlinx.android.synthetic.main.fragment_hy_jin_tan.view.*
import java.util.Date

class HyJinTanFragment : BaseFragment(), ISjStrategyListener {

    /**
     * One pattern is used both to show `dayTime` and to parse the picker's string in `updateDate`,
     * so the picker's `long2Str(..., false)` output must parse with it.
     */
    private val mPattern = "yyyy-MM-dd"

    private var hyJTStrategyListFragment: HyJTStrategyListFragment? = null
    private var mDayView: TextView? = null
    private var mDatePicker: CustomDatePicker? = null
    /**
     * Category code sent with every request. Each tab and radio button overwrites it, and this
     * starting value is the same one tab 0 and the "all" button set.
     */
    private var type: Long = 2251799813685248L
    /**
     * Starts at the value `getZeroTime` gives for now, plus 8 × 60 × 60 × 1000 = 28,800,000 ms.
     * `updateDate` adds the same offset, so both paths produce comparable values.
     */
    private var dayTime = DateTimeUtils.getZeroTime(Date()) + 8 * 60 * 60 * 1000L
    /**
     * Market/code pairs of the current list, rebuilt on each emission. It is the symbol set the
     * push subscription is built from.
     */
    private val indexList = mutableListOf<BaseStock>()
    /**
     * Replaced on every LiveData emission. The push callback reads whichever list is held here
     * when a quote arrives.
     */
    var commodityMoneyFlowList: MutableList<CommodityMoneyFlow> = ArrayList()
    var mPushHelper: PushHelper? = null
    private var aiStrategyStocksListLayout: FrameLayout? = null
    private var aiStrategyStocksListEmptyLayout: LinearLayout? = null

    private val hyStrategyModel : HyStrategyModel by lazy {
        ViewModelProvider(this).get(HyStrategyModel::class.java)
    }

    override fun isSetDefaultBackground(): Boolean = false

    override fun getLayoutResource(): Int = R.layout.fragment_hy_jin_tan

    override fun getPageTitle() = getString(R.string.home_menu_jintan)

    override fun initLayout(view: View?) {
        aiStrategyStocksListLayout = view?.findViewById(R.id.fl_content_layout)
        aiStrategyStocksListEmptyLayout = view?.findViewById(R.id.ai_strategy_stocks_list_empty_layout_id)

        hyJTStrategyListFragment = HyJTStrategyListFragment()
        // The child is added without a back-stack entry. `initData` and the push callback later
        // reach it with `!!`.
        childFragmentManager.beginTransaction().add(R.id.fl_content_layout,hyJTStrategyListFragment!!).commitAllowingStateLoss()

        mDayView = view?.findViewById(R.id.tv_data)

        val tabs = resources.getStringArray(R.array.hyJinTanTabs)

        // The string array needs at least five entries. Tab positions 0–4 line up with the
        // branches of the `when` in `onTabSelected`.
        tab_rlo.addTab(tab_rlo.newTab().setText(tabs[0]))
        tab_rlo.addTab(tab_rlo.newTab().setText(tabs[1]))
        tab_rlo.addTab(tab_rlo.newTab().setText(tabs[2]))
        tab_rlo.addTab(tab_rlo.newTab().setText(tabs[3]))
        tab_rlo.addTab(tab_rlo.newTab().setText(tabs[4]))

        tab_rlo.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(p0: TabLayout.Tab?) {

                LogUtils.DEBUG.i("金探号数据："+p0?.position)
                requireContext().setCustomTab(
                    p0,
                    checkColor = UIUtils.getColorByAttr(
                        context,
                        R.attr.hy_tab_selected_text
                    )
                )
                // The radio group is shown only for tab 0. For a null tab the `else` branch below
                // makes it visible again.
                if (p0 != null && p0.position==0){
                    requireView().faucet_start_group_id.visibility = View.VISIBLE
                } else {
                    requireView().faucet_start_group_id.visibility = View.GONE
                }

                // Position 0 and a null tab both fall to `else`, which restores the default type
                // and re-checks the "all" button.
                when(p0?.position){
                    4 -> type = 17592186044416L
                    3 -> type = 4398046511104L
                    2 -> type = 2199023255552L
                    1 -> type = 8796093022208L
                    else -> {
                        type = 2251799813685248L
                        requireView().faucet_start_group_id.visibility = View.VISIBLE
                        requireView().faucet_start_all_id.isChecked = true
                    }
                }

                request()
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
                // Removing the custom view on deselect lets the tab fall back to TabLayout's
                // default look until it is selected again.
                p0?.customView = null
            }
        })

        // The first tab is selected automatically when it is added, before the listener exists, so
        // `onTabSelected` never runs for it. This styles it by hand.
        requireContext().setCustomTab(
            tab_rlo.getTabAt(0),
            checkColor = UIUtils.getColorByAttr(
                requireContext(),
                R.attr.hy_tab_selected_text
            )
        )

        // 日历
        setListener()
        initDatePicker()

        // 推送
        mPushHelper = PushHelper(this,"金探号",1)
        mPushHelper!!.onCreate()
    }
    override fun initData() {
        // Overwrites the text `initDatePicker` set. Whichever assignment runs last decides what is
        // shown.
        mDayView!!.text = DateTimeUtils.getTime(dayTime, mPattern)
        request()
        hyStrategyModel.commodityMoneyFlowList.observe(this, Observer {
            // Each emission replaces the list the push adapter updates, so later pushes change the
            // new items.
            commodityMoneyFlowList = it as MutableList<CommodityMoneyFlow>
            indexList.clear()

            post {
                // With data, the child gets the list and `indexList` is refilled. With an empty
                // list, only the empty layout is shown and `indexList` stays cleared.
                if (it.isNotEmpty()){
                    hyJTStrategyListFragment!!.switchData(it)
                    aiStrategyStocksListLayout!!.visibility = View.VISIBLE
                    aiStrategyStocksListEmptyLayout!!.visibility = View.GONE
                    for(model in it){
                        indexList.add(BaseStock(model.market, model.code))
                    }
                }else{
                    aiStrategyStocksListLayout!!.visibility = View.GONE
                    aiStrategyStocksListEmptyLayout!!.visibility = View.VISIBLE
                }
                // Runs after `indexList` is rebuilt, so the subscription covers exactly the
                // current symbols, or none when the list is empty.
                mPushHelper?.clearAndRegister(getPushParameter())
            }
        })

    }

    fun setListener() {
        // Opens the picker with the currently shown date string as its starting value.
        mDayView!!.setOnClickListener { mDatePicker!!.show(mDayView!!.text.toString())}
        requireView().faucet_start_group_id.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                R.id.faucet_start_all_id ->{
                    type = 2251799813685248L
                }
                R.id.faucet_start_largesse_id ->{
                    type = 70368744177664L
                }
                R.id.faucet_start_oversold_id ->{
                    type = 35184372088832L
                }
                R.id.faucet_start_trend_id ->{
                    type = 140737488355328L
                }
            }
            // Every change of checked radio button triggers a new request with the updated `type`.
            request()
        }
    }

    override fun setTitleList(list: MutableList<BSTitle>?, needUpdateList: Boolean) {
    }

    private fun getPushParameter(): WebSocketContract.PushParameter {
        // `indexList` is handed over by reference, with request code 1.
        return WebSocketContract.PushParameter(indexList, 1, object : WebSocketContract.SimplePushAdapter() {
            override fun onQuoteListPush(list: List<Symbol>, requestCode: Int) {
                // An empty push leaves prices untouched and skips the refresh.
                if (list.isEmpty()) {
                    return
                }
                LogUtils.DEBUG.i("投资机会推送成功")

                val quoteMap = TransferUtils.newCopyPush(list)

                // Items are matched to quotes by `QuoteUtils.getKey(market, code)`. Items with no
                // quote in this push keep their old price.
                commodityMoneyFlowList.forEach { symbol ->
                    val quote = quoteMap[QuoteUtils.getKey(symbol.market, symbol.code)]
                    if (quote != null) {
                        // A NaN price marks a missing value, so the previous price is kept rather
                        // than overwritten.
                        if (!quote.price.isNaN()) { // 推送 价格 不为 "——" 的时候刷新 ,

                            symbol.price = quote.price

                        }
                    }
                }

                // The price fields are changed in place above. Only the list refresh is posted.
                post {
                    hyJTStrategyListFragment!!.pushRefreshList()
                }
            }
        })
    }

    override fun onUpdateDataList(
        list: MutableList<SjStrategyData>,
        hasQuote: Boolean,
        type: Long,
        time: Long,
        code: Int,
        msg: String?
    ) {

    }

    override fun onUpdateEmptyList(type: Long, time: Long, msg: String?) {

    }

    /**
     * Errors get the same handling as an empty result.
     */
    override fun onUpdateError(type: Long, time: Long, code: Int, msg: String?) {
        onUpdateEmptyList(type, time, msg)
    }

    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        // Push delivery follows the fragment's visibility once initialisation is done.
        if (isInitDone()) {
            mPushHelper?.onFragmentShown()
        }
    }

    override fun onFragmentHidden(isInitDone: Boolean) {
        super.onFragmentHidden(isInitDone)
        if (isInitDone) {
            mPushHelper?.onFragmentHidden()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The push helper is released whenever the view is destroyed.
        mPushHelper?.onDestroyView()
    }

    private fun updateDate(date: String) {
        post {
            // With the parsed day value D, `dayTime` becomes D + 28,800,000 ms, matching the
            // offset used at start-up.
            dayTime = DateTimeUtils.getDate(date, mPattern) + 8 * 60 * 60 * 1000L
            mDayView!!.text = DateTimeUtils.getTime(dayTime, mPattern)
            hyStrategyModel.requestGddAiStrategyStockList(type, dayTime)
        }
    }

    private fun initDatePicker() {
        // The picker range runs from a fixed earliest date to the moment this method runs. The
        // upper bound does not advance while the fragment stays open.
        val beginTimestamp = DateTimeUtils.str2Long("2008-05-01", false)
        val endTimestamp = System.currentTimeMillis()
        mDayView!!.text = DateTimeUtils.long2Str(endTimestamp, false)
        mDatePicker = CustomDatePicker(mActivity, {
            // The picker hands back a timestamp. It is turned into a string, shown, and then
            // parsed again by `updateDate`.
            timestamp: Long ->
            val time = DateTimeUtils.long2Str(timestamp, false)
            mDayView!!.text = time
            updateDate(time)
        }, beginTimestamp, endTimestamp)
        mDatePicker!!.setCancelable(true)
        // 不显示时和分
        mDatePicker!!.setCanShowPreciseTime(false)
        // 不允许循环滚动
        mDatePicker!!.setScrollLoop(false)
        // 不允许滚动动画
        mDatePicker!!.setCanShowAnim(false)
    }


    /**
     * `type` and `dayTime` are read when the posted block runs, not when `request` is called, so
     * changes made in between are included.
     */
    fun request(){
        post {
            hyStrategyModel.requestGddAiStrategyStockList(type,dayTime)
        }
    }

}
