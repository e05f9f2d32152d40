/*
 * Shows a list of recommended stocks fetched through HyHomeViewModel, filtered by a period tab and
 * either a day-count radio button or a calendar date, and keeps each row's prices live from quote
 * pushes. initLayout builds the RecyclerView adapter and creates the PushHelper, and initData then
 * observes the view model's list, sets the first date and listeners, and sends the first request.
 * Every filter change funnels into request(), whose result comes back through the observer, which
 * refills the adapter and registers a new push subscription for the stocks in the new list. Pushed
 * quotes are merged into those same list objects, and the adapter is refilled inside a post block.
 */
package com.cyvivio.app.main.market.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.home.HyHomeViewModel
import com.cyvivio.app.main.info.bean.FinancialWisdomInvestment
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.feature.widget.CustomDatePicker
import com.cyvivio.app.main.market.quotation.WebSocketContract
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.util.PushHelper
import com.cyvivio.app.main.market.util.TransferUtils
import com.cyvivio.app.main.user.model.Result
import com.cyvivio.app.widget.ScrollTabView
import com.cyvivio.common.BUtils
import com.cyvivio.util.AppManager
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.QuoteUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class FinancialWisdomThrowFragment : BaseFragment() {
    private var mDatePicker: CustomDatePicker? = null
    private val homeViewModel: HyHomeViewModel by lazy { ViewModelProvider(this)[HyHomeViewModel::class.java] }
    /**
     * Start of today from getZeroTime plus 8 hours (28,800,000 ms). It is formatted for the first
     * date label and, once a calendar pick sets isCalendarChecked, for the request date.
     */
    private var dayTime = DateTimeUtils.getZeroTime(Date()) + 8 * 60 * 60 * 1000
    /**
     * Display pattern for the date label and cycleText; mPatternRequest below is the yyyy-MM-dd
     * form sent to the view model.
     */
    private val mPattern = "yyyy/MM/dd"
    private val mPatternRequest = "yyyy-MM-dd"

    /**
     * Set only by the list observer. The item click and the push callback dereference it with !!,
     * so both expect a list to have arrived first.
     */
    private var tinancialWisdomInvestmentList: List<FinancialWisdomInvestment>? = null
    private var tinancialWisdomInvestmentAdapter: AbsRecyclerAdapterKt<FinancialWisdomInvestment>? =
        null

    /**
     * Number of days to look back when cycleText is empty; changed by the radio group.
     */
    private var cycleDays = 1
    /**
     * When not empty, a date in mPattern form that getCheckedCycleDate reformats. clearCalendar
     * empties it so the day count is used instead.
     */
    private var cycleText = ""
    private var period = SHORT
    var mPushHelper: PushHelper? = null
    /**
     * Stocks in the current list; getPushParameter subscribes to these.
     */
    private val indexList = ArrayList<BaseStock>()

    companion object {
        private const val SHORT = "short"
        private const val MEDIUM = "medium"
        private const val LONG = "long"
    }

    override fun getLayoutResource(): Int = R.layout.fragment_financial_wisdom_throw

    override fun getPageTitle(): String = "财智投"

    private var mDayView: TextView? = null
    private var mDayImg: ImageView? = null


    /**
     * Builds the cycle date for a request. With no cycleText it is now minus cycleDays days, e.g.
     * cycleDays 3 subtracts 259,200,000 ms. Otherwise it turns "yyyy/MM/dd" text into
     * "yyyy-MM-dd".
     */
    private fun getCheckedCycleDate(): String {
        return if (TextUtils.isEmpty(cycleText)) {
            val time =
                DateTimeUtils.getCurrentTime() - (cycleDays * 24 * 60 * 60 * 1000L)
            DateTimeUtils.convertToDate(time, "yyyy-MM-dd")
        } else {
            try {
                val sdf = SimpleDateFormat(mPattern, Locale.getDefault())
                val sdf1 = SimpleDateFormat(mPatternRequest, Locale.getDefault())
                val date: Date? = sdf.parse(cycleText)
                // A null parse result or an exception both fall back to returning cycleText
                // unchanged.
                return if (date == null) cycleText else sdf1.format(date)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            cycleText
        }
    }

    private var isCalendarChecked = false

    override fun initLayout(view: View?) {
        mDayView = view!!.findViewById(dz.astock.huiyangzhg.R.id.ai_strategy_calendar_text_id)
        mDayImg = view.findViewById(dz.astock.huiyangzhg.R.id.ai_strategy_calendar_id)
        ai_strategy_calendar_parent_id = view.findViewById(R.id.ai_strategy_calendar_parent_id)

        requireView().findViewById<RecyclerView>(R.id.has_scroll_view_id).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        tinancialWisdomInvestmentAdapter =
            object : AbsRecyclerAdapterKt<FinancialWisdomInvestment>(
                context, R.layout.item_financial_strategy_item, mutableListOf(),
                { itemView, item, position ->
                    //股票名字
                    val strategyStockNameIdTv =
                        itemView.findViewById<TextView>(R.id.ai_strategy_stock_name_id)
                    //股票code
                    val strategyStockCodeIdTv =
                        itemView.findViewById<TextView>(R.id.ai_strategy_stock_code_id)
                    //涨跌幅
                    val strategyChangeIdTv = itemView.findViewById<TextView>(R.id.tv_range)
                    //最新价
                    val strategyNewPriceTv =
                        itemView.findViewById<TextView>(R.id.ai_strategy_new_price_title_id)
                    //荐股价格
                    val recommendPriceTv = itemView.findViewById<TextView>(R.id.ai_strategy_price_title_id)
                    //荐股日期
                    val tvDate = itemView.findViewById<TextView>(R.id.tv_date)
                    // The binder dereferences symbol with !!, so every item must carry a symbol.
                    strategyStockNameIdTv.text = item.symbol!!.name
                    strategyStockCodeIdTv.text = item.symbol!!.code

                    // Change percent is computed from the pushed price against lastClose, so the
                    // row updates when a push rewrites price.
                    val percent: Double = QuoteUtils.getChangePercent(
                        item.symbol!!.price,
                        item.symbol!!.lastClose
                    )
                    // BUtils picks the colour from the sign of percent, with the theme attribute
                    // passed as the third argument.
                    val color = BUtils.getColor(
                        context, percent, R.attr.strategy_ai_list_other_text
                    )
                    strategyChangeIdTv.text =
                        " " + QuoteUtils.getPercentWithSign(percent, 2)
                    strategyChangeIdTv.setTextColor(color)
                    strategyNewPriceTv.text = QuoteUtils.getPrice(item.symbol!!.price, 2)
                    recommendPriceTv.text = item.pickPrice
                    tvDate.text = item.pickDate
                }
            ) {}
        // Passes the codes of the whole list plus the tapped position, so the detail screen opens
        // on that stock within the full list.
        tinancialWisdomInvestmentAdapter!!.setOnItemClickListener { parent, view, position, id ->
            val dangOnList = ArrayList<BaseStock>()
            tinancialWisdomInvestmentList!!.forEach {
                dangOnList.add(BaseStock(it.symbol!!.market, it.symbol!!.code))
            }
            StockDetailActivity.start(
                mActivity,
                Bundle(),
                dangOnList,
                position,
                ""
            )
        }
        requireView().findViewById<RecyclerView>(R.id.has_scroll_view_id).adapter =
            tinancialWisdomInvestmentAdapter
        // Uses the same label as getPageTitle and request code 1. onCreate runs before initData
        // can call clearAndRegister.
        val pushHelper = PushHelper(this, "财智投", 1)
        mPushHelper = pushHelper
        pushHelper.onCreate()
    }

    override fun initData() {
        // Observed with the fragment as owner. Each new list replaces the data and the
        // subscription.
        homeViewModel.financialWisdomInvestmentsList.observe(this, { list ->
            list?.let {
                this.tinancialWisdomInvestmentList = it
                // 只订阅当前列表中的股票
                indexList.clear()
                if (it.isNotEmpty()) {
                    it.forEach {
                        indexList.add(BaseStock(it.symbol!!.market, it.symbol!!.code))
                    }
                    tinancialWisdomInvestmentAdapter!!.setList(tinancialWisdomInvestmentList!!)
                } else {
                    tinancialWisdomInvestmentAdapter!!.setList(tinancialWisdomInvestmentList!!)
                }
                // Re-registers even for an empty list, which replaces the previous subscription
                // with an empty one.
                mPushHelper?.clearAndRegister(getPushParameter())
            }
        })
        homeViewModel.forceOffline.observe(this) { result: Result<*> ->
            AppManager.handleForceOffline(
                context,
                result.code,
                result.msg
            )
        }
        // Order matters: cycleText copies this text before initDatePicker overwrites the label, so
        // the first request() uses today's date from dayTime.
        mDayView!!.text = DateTimeUtils.getTime(dayTime, mPattern)
        cycleText = mDayView!!.text.toString()
        setLisenter()
        initCycleDay()
        initDatePicker()
        request()
    }

    private fun initCycleDay() {
        // Each known button sets the day count, drops any calendar date and refetches. An unknown
        // id only zeroes cycleDays and sends no request.
        requireView().findViewById<RadioGroup>(R.id.cycle_day_group_id).setOnCheckedChangeListener { group, checkedId ->
            // A radio tap ends a calendar pick and asks for its cycle.
            isCalendarChecked = false
            when (checkedId) {
                R.id.cycle_day1_id -> {
                    cycleDays = 1
                    clearCalendar()
                    request()
                }
                R.id.cycle_day3_id -> {
                    cycleDays = 3
                    clearCalendar()
                    request()
                }
                R.id.cycle_day5_id -> {
                    cycleDays = 5
                    clearCalendar()
                    request()
                }
                R.id.cycle_day10_id -> {
                    cycleDays = 10
                    clearCalendar()
                    request()
                }
                R.id.cycle_day30_id -> {
                    cycleDays = 30
                    clearCalendar()
                    request()
                }
                else -> cycleDays = 0
            }
        }
    }

    /**
     * Runs inside post. A calendar pick sends the dayTime date in the second argument with an
     * empty third. Otherwise the second is empty and the third comes from getCheckedCycleDate. The
     * current period goes first in both cases.
     */
    fun request() {
        post {
            if (isCalendarChecked) {
                homeViewModel.requestFinancialWisdomInvestmentsList(
                    period,
                    DateTimeUtils.getTime(
                        dayTime,
                        mPatternRequest
                    ), ""
                )
            } else {
                homeViewModel.requestFinancialWisdomInvestmentsList(period, "", getCheckedCycleDate())
            }
        }
    }

    private fun clearCalendar() {
        // Emptying cycleText makes getCheckedCycleDate fall back to cycleDays.
        cycleText = ""
        requireView().findViewById<TextView>(R.id.ai_strategy_calendar_text_id).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.ai_strategy_calendar_id).visibility = View.VISIBLE
        LogUtils.DEBUG.d("AiStrategyActivity", "cleanCalendar() $cycleDays")
    }

    fun setLisenter() {

        // Tab index 1 maps to MEDIUM, 2 to LONG and any other index to SHORT, then the request
        // reuses the current date or cycle.
        requireView().findViewById<ScrollTabView>(R.id.scrollTabId).setOnItemSelectedListener { tabView, data, index ->

            period = when (index) {
                1 -> MEDIUM
                2 -> LONG
                else -> SHORT
            }
            request()
        }

        ai_strategy_calendar_parent_id!!.setOnClickListener {
            val format = DateTimeUtils.getTime(dayTime, mPatternRequest)
            LogUtils.DEBUG.i("选择的日期：$format")
            // The picker opens preset to the last chosen day.
            mDatePicker!!.show(format)

        }
    }

    private var ai_strategy_calendar_parent_id: FrameLayout? = null
    private fun getSelectDateBottom(): Int {
        //日期控件在屏幕上的底部位置
        val location = IntArray(2)
        mDayView!!.getLocationOnScreen(location)
        return location[1] + mDayView!!.height
    }

    /**
     * 日选框回调
     *
     * @param time 时间
     */
    private fun updateDate(time: String) {
        // Setting this flag makes request() send dayTime rather than a cycle date until a radio
        // button clears it.
        isCalendarChecked = true
        cycleText = time
        mDayView!!.text = time
        requireView().findViewById<TextView>(R.id.ai_strategy_calendar_text_id).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ai_strategy_calendar_id).visibility = View.GONE
        // The picked string is parsed with the request pattern and given the same 8-hour shift as
        // the initial dayTime.
        dayTime = DateTimeUtils.getDate(time, mPatternRequest) + 8 * 60 * 60 * 1000
        request()
    }

    private fun initDatePicker() {
        val beginTime = "2008-05-01"
        // Picker range runs from this fixed start to the current moment.
        val beginTimestamp = DateTimeUtils.str2Long(beginTime, false)
        val endTimestamp = System.currentTimeMillis()
        mDayView!!.text = DateTimeUtils.long2Str(endTimestamp, false)

        mDatePicker = CustomDatePicker(
            mActivity, { timestamp ->
                val time = DateTimeUtils.long2Str(timestamp, false)
                mDayView!!.text = time
                // The picker callback only formats the timestamp. updateDate does the state change
                // and the request.
                updateDate(time)
            }, beginTimestamp, endTimestamp
        )
        mDatePicker!!.setCancelable(true)
        // 不显示时和分
        mDatePicker!!.setCanShowPreciseTime(false)
        mDatePicker!!.setScrollLoop(false)
        mDatePicker!!.setCanShowAnim(false)

    }

    /**
     * Fragment从隐藏到显示
     *
     * @param isInitDone 是否已经初始化完毕，初始化完毕后才可用相关={Fragment}对象
     */
    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        // The push helper is told only after initialization, since it is created in initLayout.
        if (isInitDone) {
            mPushHelper?.onFragmentShown()
        }
    }

    /**
     * Fragment从显示到隐藏
     *
     * @param isInitDone 是否已经初始化完毕，初始化完毕后才可用相关={Fragment}对象
     */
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

    private fun getPushParameter(): WebSocketContract.PushParameter {
        // Subscribes to indexList with request code 1. The adapter callback writes into the
        // current investment list.
        val bondList =
            WebSocketContract.PushParameter(indexList, 1, object : WebSocketContract.SimplePushAdapter() {

                override fun onQuoteListPush(list: List<Symbol>, requestCode: Int) {
                    if (list.isNotEmpty()) {
                        // Map from symbol key to pushed quote, used to match each investment to
                        // its update.
                        val symbolMap = TransferUtils.newCopyPush(list)
                        LogUtils.DEBUG.i("财智投推送tinancialWisdomInvestmentList：${tinancialWisdomInvestmentList!!.size}，list：${list.size}")
                        for (investment in tinancialWisdomInvestmentList!!) {
                            symbolMap[investment.symbol!!.key]?.apply {
                                // NaN and empty fields are skipped, so a partial push keeps
                                // earlier values instead of blanking them.
                                if (!price.isNaN()) {
                                    investment.symbol!!.price = price
                                }
                                if (!TextUtils.isEmpty(time)) {
                                    investment.symbol!!.time = time
                                }
                                if (!buyPrice0.isNaN()) {
                                    investment.symbol!!.buyPrice0 = buyPrice0
                                }
                                if (!sellPrice0.isNaN()) {
                                    investment.symbol!!.sellPrice0 = sellPrice0
                                }
                            }
                        }
                        // The merged list is handed back to the adapter inside post, which redraws
                        // the rows with the new prices.
                        post {
                            tinancialWisdomInvestmentAdapter!!.setList(tinancialWisdomInvestmentList!!)
                        }
                        LogUtils.DEBUG.i("财智投推送成功")
                    }
                }
            })
        return bondList
    }
}
