/*
 * Shows a strategy stock list for a chosen tab and day. A child HyThreeStrategyListFrament is
 * placed in fl_content_layout and pages the list. This fragment holds the tab's type code and the
 * selected day and hands both to the child. A tab change sets type on the child, resets its mBegin
 * to 0 and asks it to reload. A date picked in CustomDatePicker goes through updateDate, which
 * sets days on the child, asks the HyStrategyModel for data and reloads the child.
 */
package com.cyvivio.app.main.home

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.main.market.feature.entity.CommodityMoneyFlow
import com.cyvivio.app.main.market.feature.entity.SjStrategyData
import com.cyvivio.app.main.market.feature.fragment.HyStrategyModel
import com.cyvivio.app.main.market.feature.fragment.HyThreeStrategyListFrament
import com.cyvivio.app.main.market.feature.presenter.ISjStrategyListener
import com.cyvivio.app.main.market.feature.widget.CustomDatePicker
import com.cyvivio.app.main.market.quotation.entity.BSTitle
import com.cyvivio.util.setCustomTab
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.UIUtils
import com.google.android.material.tabs.TabLayout
import java.util.Date

class HyThreeFragment : BaseFragment(), ISjStrategyListener {

    private var mDatePicker: CustomDatePicker? = null
    private var mDayView: TextView? = null
    private val mPattern = "yyyy-MM-dd"
    private var hyStrategyModel: HyStrategyModel? = null
    /**
     * Starts as 8, the same code the tab listener gives position 0, so the first request matches
     * the tab that is styled as selected.
     */
    private var type = 8L
    /**
     * Adds eight hours (8 * 60 * 60 * 1000 = 28,800,000 ms) to what DateTimeUtils.getZeroTime
     * returns for now; updateDate adds the same offset after parsing, so both paths give days in
     * one form.
     */
    private var days = DateTimeUtils.getZeroTime(Date()) + 8 * 60 * 60 * 1000
    private var hyStrategyListFrament: HyThreeStrategyListFrament? = null

    private var commodityMoneyFlowList: MutableList<CommodityMoneyFlow> = mutableListOf()
    /**
     * pos and sorType are passed to the model in request, which does nothing when either is null.
     */
    private var pos: Int? = 0
    private var sorType: Int? = 0
    private var aiStrategyStocksListLayout: FrameLayout? = null
    private var aiStrategyStocksListEmptyLayout: LinearLayout? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The model is scoped to this fragment; request and the observer in initData use safe
        // calls, so they do nothing while it is still null.
        hyStrategyModel = ViewModelProvider(this).get(HyStrategyModel::class.java)
    }

    override fun initLayout(view: View?) {
        aiStrategyStocksListLayout = view?.findViewById(R.id.fl_content_layout)
        aiStrategyStocksListEmptyLayout = view?.findViewById(R.id.ai_strategy_stocks_list_empty_layout_id)
        // The child list is added with commitAllowingStateLoss, so the transaction still goes
        // through if state was already saved.
        hyStrategyListFrament = HyThreeStrategyListFrament()
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.fl_content_layout, hyStrategyListFrament!!)
                .commitAllowingStateLoss()
        mDayView = view?.findViewById(R.id.tv_data)
        // The string array must hold at least four entries, or tabs[3] throws.
        val tabs = resources.getStringArray(R.array.hyThreeCaptureDragonTabs)
        requireView().findViewById<TabLayout>(R.id.tab_rlo).addTab(requireView().findViewById<TabLayout>(R.id.tab_rlo).newTab().setText(tabs[0]))
        requireView().findViewById<TabLayout>(R.id.tab_rlo).addTab(requireView().findViewById<TabLayout>(R.id.tab_rlo).newTab().setText(tabs[1]))
        requireView().findViewById<TabLayout>(R.id.tab_rlo).addTab(requireView().findViewById<TabLayout>(R.id.tab_rlo).newTab().setText(tabs[2]))
        requireView().findViewById<TabLayout>(R.id.tab_rlo).addTab(requireView().findViewById<TabLayout>(R.id.tab_rlo).newTab().setText(tabs[3]))
        // The listener is attached after the four tabs are added, so the first tab's automatic
        // selection never reaches onTabSelected; the setCustomTab call after this listener styles
        // that tab directly instead.
        requireView().findViewById<TabLayout>(R.id.tab_rlo).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(p0: TabLayout.Tab?) {
                requireContext().setCustomTab(
                    p0,
                    checkColor = UIUtils.getColorByAttr(context, R.attr.hy_tab_selected_text)
                )
                // Positions 1 to 3 map to their own type codes; position 0, any other value and a
                // null tab fall to 8. The code is kept here as well as on the child, so later
                // model requests use it too.
                when (p0?.position) {
                    3 -> {
                        type = 8589959176
                        hyStrategyListFrament?.type = type
                    }
                    2 -> {
                        type = 8589942792
                        hyStrategyListFrament?.type = type
                    }
                    1 -> {
                        type = 8589934600
                        hyStrategyListFrament?.type = type
                    }
                    else -> {
                        type = 8
                        hyStrategyListFrament?.type = type
                    }
                }
                // Resetting mBegin before request makes the child reload from its first page for
                // the new type.
                hyStrategyListFrament?.mBegin = 0
                hyStrategyListFrament?.request(hyStrategyListFrament!!.mBegin, hyStrategyListFrament!!.mCount)
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
                // Removing the custom view undoes the styling setCustomTab applied when the tab
                // was selected.
                p0?.customView = null
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

        })
        requireContext().setCustomTab(
            requireView().findViewById<TabLayout>(R.id.tab_rlo).getTabAt(0),
            checkColor = UIUtils.getColorByAttr(context, R.attr.hy_tab_selected_text)
        )
        setListener()
        initDatePicker()
    }

    override fun initData() {
        // Shows days as yyyy-MM-dd and asks the model for sort order 0 on that day; the observer
        // then keeps each list the model publishes, cast to MutableList, which throws if the
        // published list is of another kind.
        mDayView?.text = DateTimeUtils.getTime(days, mPattern)
        request(0, days)
        hyStrategyModel?.commodityMoneyFlowList?.observe(this,{
            commodityMoneyFlowList = it as MutableList<CommodityMoneyFlow>
        })
    }

    override fun setTitleList(
        list: MutableList<BSTitle>?,
        needUpdateList: Boolean
    ) {
        TODO("Not yet implemented")
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_hy_three
    }

    override fun isSetDefaultBackground(): Boolean {
        return false
    }

    override fun getPageTitle(): String {
        return getString(R.string.home_menu_three_dragon_catching)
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

    override fun onUpdateError(type: Long, time: Long, code: Int, msg: String?) {

    }

    fun setListener() {
        mDayView?.setOnClickListener {
            // The current label text is passed to show, so the picker opens on the date already
            // displayed.
            mDatePicker?.show(mDayView?.text.toString())
        }
    }

    fun updateDate(it: String) {
        // The text is parsed with the same yyyy-MM-dd pattern it was shown in, and the same eight
        // hours as the initial value are added, so days keeps one form.
        days = DateTimeUtils.getDate(it, mPattern) + 8 * 60 * 60 * 1000
        mDayView?.text = DateTimeUtils.getTime(days, mPattern)
        hyStrategyListFrament?.days = days

        // Both the model request with the last sorType and the child's reload at its current
        // mBegin and mCount use the new day.
        request(sorType, days)
        hyStrategyListFrament?.request(hyStrategyListFrament!!.mBegin, hyStrategyListFrament!!.mCount)
    }

    private fun initDatePicker() {
        // The picker accepts dates from 2008-05-01 up to the moment it is created; it is built
        // once here.
        val beginTime: Long = DateTimeUtils.str2Long("2008-05-01", false)
        val endTime: Long = System.currentTimeMillis()
        mDayView?.text = DateTimeUtils.long2Str(endTime, false)
        // The callback formats the picked time, shows it, then passes the text to updateDate,
        // which parses it back into days.
        mDatePicker = CustomDatePicker(mActivity, CustomDatePicker.Callback { time ->
            val text: String = DateTimeUtils.long2Str(time, false)
            mDayView?.text = text
            updateDate(text)
        }, beginTime, endTime)
        mDatePicker!!.setCancelable(true)
        // 不显示时和分
        mDatePicker!!.setCanShowPreciseTime(false)
        // 不允许循环滚动
        mDatePicker!!.setScrollLoop(false)
        // 不显示滚动动画
        mDatePicker!!.setCanShowAnim(false)
    }

    /**
     * Asks the model for a list of the current type on dayTime, passing 0, the sort, pos and 50 as
     * the remaining arguments; the block is skipped when sorType or pos is null.
     */
    fun request(sorType: Int?, dayTime: Long) {
        post {
            sorType?.let { sort ->
                pos?.let {
                    hyStrategyModel?.requestThreeAiStrategyStockList(type, dayTime, 0, sort, it, 50)
                }
            }
        }

    }
}
