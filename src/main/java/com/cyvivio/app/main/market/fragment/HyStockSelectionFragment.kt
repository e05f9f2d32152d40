/*
 * Shows a list of strategy-selected stocks for one chosen day and one of three request types, and
 * keeps their prices current from quote pushes. initLayout attaches the child list fragment and
 * wires the tab strip, date picker and push helper; initData then creates the presenter and sends
 * the first request. Every request carries the current type and dayTime, and the presenter
 * callbacks drop any reply whose type or time no longer matches those fields. A successful reply
 * fills stockSelectionList and indexList, passes the list to the child fragment and re-registers
 * quote pushes for those stocks, whose prices are then patched into the same list.
 */
package com.cyvivio.app.main.market.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.feature.entity.SjStrategyData
import com.cyvivio.app.main.market.feature.fragment.StrategyListFrament
import com.cyvivio.app.main.market.feature.presenter.ISjStrategyListener
import com.cyvivio.app.main.market.feature.presenter.SjStrategyPresenter
import com.cyvivio.app.main.market.feature.widget.CustomDatePicker
import com.cyvivio.app.main.market.quotation.WebSocketContract
import com.cyvivio.app.main.market.quotation.entity.BSTitle
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.util.PushHelper
import com.cyvivio.app.main.market.util.TransferUtils
import com.cyvivio.app.widget.ScrollTabView
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.QuoteUtils
import java.util.Date

class HyStockSelectionFragment : BaseFragment(), ISjStrategyListener {

    override fun getLayoutResource(): Int {
        return R.layout.fragment_hy_stock_selection
    }

    private var mPresenter: SjStrategyPresenter? = null

    var mPushHelper: PushHelper? = null

    private var mDayView: TextView? = null
    private val mPattern: String = "yyyy-MM-dd"
    private var mDatePicker: CustomDatePicker? = null
    /**
     * Held in milliseconds, while replies carry seconds, so the callbacks compare against dayTime
     * / 1000.
     */
    private var dayTime: Long = DateTimeUtils.getZeroTime(Date()) + 8 * 3600 * 1000 //+八个小时是时区问题
    /**
     * The starting value is the same one tab position 0 maps to, so the first request matches the
     * first tab.
     */
    private var type: Long = 2147483648L
    private var ai_strategy_stocks_list_layout_id: FrameLayout? = null

    override fun initLayout(view: View) {
        mDayView = view.findViewById(R.id.tv_data)
        ai_strategy_stocks_list_layout_id = view.findViewById<FrameLayout>(R.id.ai_strategy_stocks_list_layout_id)
        listFragment = StrategyListFrament()
        childFragmentManager
            .beginTransaction()
            .add(R.id.ai_strategy_stocks_list_layout_id, listFragment!!)
            .commitAllowingStateLoss()
        val scrollTabId = requireView().findViewById<ScrollTabView>(R.id.scrollTabId)
        // Switching tabs re-requests the same day with the new type; mPresenter must already
        // exist, as initData creates it.
        scrollTabId.setOnItemSelectedListener { _, _, pos: Int ->
            type = when (pos) {
                0 -> 2147483648L
                1 -> 131072L
                else -> 32768L
            }
            mPresenter!!.requestSjAiStrategyStockList(type, dayTime)
        }
        setListener()
        initDatePicker()
        // The helper is created here but only gets stocks to watch when a list arrives in
        // onUpdateDataList.
        mPushHelper = PushHelper(this, "投资机会", 1)
        mPushHelper!!.onCreate()
    }

    private var listFragment: StrategyListFrament? = null


    override fun initData() {
        mPresenter = SjStrategyPresenter(this)
        mPresenter!!.requestSjAiStrategyStockList(type, dayTime)
        // The label is formatted from dayTime with mPattern, replacing the text set in
        // initDatePicker, so it shows the day actually requested.
        mDayView!!.text = DateTimeUtils.getTime(dayTime, mPattern)
    }

    fun setListener() {
        mDayView!!.setOnClickListener {
            // The current label text is passed to the picker as the date it opens on.
            mDatePicker!!.show(mDayView!!.text.toString())
        }
    }

    private fun getSelectDateBottom(): Int {
        val outLocation = IntArray(2)
        mDayView!!.getLocationOnScreen(outLocation)
        return mDayView!!.height + outLocation[1]
    }

    /**
     * The titles and flag are ignored; any title update just re-sends the current type and day
     * request on the UI thread.
     */
    override fun setTitleList(list: MutableList<BSTitle>?, needUpdateList: Boolean) {
        post {
            mPresenter!!.requestSjAiStrategyStockList(type, dayTime)
        }
    }

    var stockSelectionList: MutableList<SjStrategyData> = ArrayList()
    private val indexList: MutableList<BaseStock> = ArrayList()
    override fun onUpdateDataList(
        list: MutableList<SjStrategyData>,
        hasQuote: Boolean,
        type: Long,
        time: Long,
        code: Int,
        msg: String?
    ) {
        // A reply for another type or day is dropped.
        if (this.type != type || time != dayTime / 1000) return
        // Items are tagged with the reply's type and sorted by hitTimeLong, newest first; hit
        // times 100, 300 and 200 come out as 300, 200, 100.
        post {
            list.forEach { m -> m.indexType = type }
            stockSelectionList = list.sortedByDescending { it.hitTimeLong } as MutableList<SjStrategyData>
            requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
            ai_strategy_stocks_list_layout_id!!.visibility = View.VISIBLE
            indexList.clear()
            // indexList is rebuilt in the same order, so the push subscription covers exactly the
            // stocks shown.
            stockSelectionList.forEach { m ->
                indexList.add(BaseStock(m.market, m.code))
            }
            listFragment!!.switchData(stockSelectionList)
            // clearAndRegister drops the previous day's or type's stocks before registering the
            // new ones.
            mPushHelper?.clearAndRegister(getPushParameter())
        }
    }

    override fun onUpdateEmptyList(type: Long, time: Long, msg: String?) {
        // The same stale-reply check as onUpdateDataList, so an old empty reply cannot hide a
        // newer list.
        if (this.type != type || time != dayTime / 1000) return
        post {
            requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
            ai_strategy_stocks_list_layout_id!!.visibility = View.GONE
        }
    }

    override fun onUpdateError(type: Long, time: Long, code: Int, msg: String?) {
        // Errors are shown the same way as an empty result.
        onUpdateEmptyList(type, time, msg)
    }

    private fun updateDate(date: String) {
        post {
            // The picked string is parsed back to a time, so dayTime is always the start of a
            // chosen day plus the offset.
            dayTime = DateTimeUtils.getDate(date, mPattern) + 8 * 3600 * 1000 //+八个小时是时区问题
            mDayView!!.text = DateTimeUtils.getTime(dayTime, mPattern)
            mPresenter!!.requestSjAiStrategyStockList(type, dayTime)
        }
    }

    private fun initDatePicker() {
        val beginTimestampMillis = DateTimeUtils.str2Long("2008-05-01", false)
        val endTimestampMillis = System.currentTimeMillis()
        mDayView!!.text = DateTimeUtils.long2Str(endTimestampMillis, false)
        // The picker returns milliseconds; they are formatted, shown at once and then handed to
        // updateDate.
        mDatePicker = CustomDatePicker(mActivity, { time -> ////规定时间返回的string格式
            val timeStr = DateTimeUtils.long2Str(time, false)
            mDayView!!.text = timeStr
            updateDate(timeStr)
        }, beginTimestampMillis, endTimestampMillis)

        // 允许点击屏幕或物理返回键关闭
        mDatePicker!!.setCancelable(true)
        // 不显示时和分
        mDatePicker!!.setCanShowPreciseTime(false)
        // 不允许循环滚动
        mDatePicker!!.setScrollLoop(false)
        // 不允许滚动动画
        mDatePicker!!.setCanShowAnim(false)
    }


    private fun getPushParameter(): WebSocketContract.PushParameter {
        val parameter = WebSocketContract.PushParameter(
            indexList,
            1,
            object : WebSocketContract.SimplePushAdapter() {
                // Pushed symbols are looked up by the market-and-code key; a NaN price leaves the
                // old price in place.
                override fun onQuoteListPush(list: List<Symbol>, requestCode: Int) {
                    if (list.isNotEmpty()) {
                        val map = TransferUtils.newCopyPush(list)
                        stockSelectionList.forEach { m ->
                            val symbol = map[QuoteUtils.getKey(m.market, m.code)]
                            if (symbol != null) {
                                if (!symbol.price.isNaN()) m.price = symbol.price
                                m.riseRate
                            }
                        }
                        // The list is patched off the UI thread, but the child fragment is
                        // refreshed through post.
                        post {
                            listFragment!!.switchData(stockSelectionList)
                        }
                    }
                }

            })
        return parameter
    }

    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        // Push handling is passed on only after initialisation, since mPushHelper is created in
        // initLayout.
        if (isInitDone) {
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
        // The push helper is torn down together with the view it updates.
        mPushHelper?.onDestroyView()
    }

}
