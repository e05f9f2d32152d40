/*
 * Shows the stocks a strategy hit on one chosen day, blurs every row while the "xtxg" permission
 * is 0, and keeps their prices current from quote pushes. Each request sends type and dayTime to
 * SjStrategyPresenter. A reply is used only when it echoes the same type and dayTime in seconds.
 * The accepted list then replaces the adapter data and indexList on the UI thread, and PushHelper
 * is re-registered for those stocks. Pushed prices are written into the same SjStrategyData
 * objects before the adapter is refreshed. Picking a date in CustomDatePicker resets dayTime and
 * requests again.
 */
package com.cyvivio.app.main.market.fragment

import android.graphics.BlurMaskFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.feature.entity.SjStrategyData
import com.cyvivio.app.main.market.feature.presenter.ISjStrategyListener
import com.cyvivio.app.main.market.feature.presenter.SjStrategyPresenter
import com.cyvivio.app.main.market.feature.widget.CustomDatePicker
import com.cyvivio.app.main.market.quotation.WebSocketContract
import com.cyvivio.app.main.market.quotation.entity.BSTitle
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.util.PushHelper
import com.cyvivio.app.main.market.util.TransferUtils
import com.cyvivio.common.BUtils
import com.cyvivio.common.SubscribeUtils
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.UIUtils
import java.util.Date

class PatternChooseSubFragment: BaseFragment(), ISjStrategyListener {

    private var mPresenter: SjStrategyPresenter? = null
    var mPushHelper: PushHelper? = null

    private val mPattern = "yyyy-MM-dd"
    // 时间戳
    private var dayTime: Long = DateTimeUtils.getZeroTime(Date()) + 8 * 60 * 60 * 1000  //转时间戳，默认传当前
    /**
     * Sent with every request and compared with the type of every reply; nothing in this class
     * changes it.
     */
    private var type: Long = 562949953421312L

    /**
     * Read only by getCheckedCycleDate.
     */
    private var cycleDays = 15
    private var cycleText: String? = ""

    private lateinit var tv_data: TextView
    private lateinit var mDatePicker: CustomDatePicker

    private var strategyDataAdapter: AbsRecyclerAdapterKt<SjStrategyData>? = null
    /**
     * Holds the last accepted list and is null until the first reply; the item click handler and
     * the push callback both need it to be set.
     */
    private var strategyDataList: List<SjStrategyData>? = null
    /**
     * Holds the stocks registered for pushes and is rebuilt from each accepted list.
     */
    private val indexList = mutableListOf<BaseStock>()

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        bundle?.let {
            // A missing "arg" counts as TYPE_NEW; TYPE_OLD starts from getCheckedCycleDate instead
            // of today.
            val arg = bundle.getInt("arg", TYPE_NEW)
            dayTime = if (arg == TYPE_OLD) {
                getCheckedCycleDate()
            } else {
                DateTimeUtils.getZeroTime(Date()) + 8 * 60 * 60 * 1000
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_pattern_choose_sub
    }

    override fun initLayout(view: View) {
        tv_data = view.findViewById(R.id.tv_data)
        val rv = requireView().findViewById<RecyclerView>(R.id.has_scroll_view_id)
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        strategyDataAdapter = object : AbsRecyclerAdapterKt<SjStrategyData>(
            context!!,
            R.layout.item_pattern_choose_sub,
            ArrayList(),
            { itemView, item, _ ->
                val nameView = itemView.findViewById<TextView>(R.id.ai_strategy_stock_name_id)
                val codeView = itemView.findViewById<TextView>(R.id.ai_strategy_stock_code_id)
                val rangeView = itemView.findViewById<TextView>(R.id.tv_range)
                val priceView = itemView.findViewById<TextView>(R.id.ai_strategy_new_price_title_id)
                val dateView = itemView.findViewById<TextView>(R.id.tv_date)
                val hitPriceView = itemView.findViewById<TextView>(R.id.ai_strategy_price_title_id)
                val textViews = listOf(nameView, codeView, rangeView, priceView, dateView, hitPriceView)
                // Permission 0 locks the list, so the text is blurred with a 5dp radius;
                // BlurMaskFilter needs a software layer because hardware-accelerated drawing does
                // not apply it.
                if (SubscribeUtils.getFunPermission(mActivity, "xtxg") == 0) {
                    //锁定状态
                    textViews.forEach { it.setLayerType(View.LAYER_TYPE_SOFTWARE, null) }
                    val radius = UIUtils.dp2px(context, 5.0f).toFloat()
                    textViews.forEach {
                        it.paint.maskFilter = BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL)
                    }
                } else {
                    // Row views are recycled, so a blur left by an earlier bind is cleared here.
                    textViews.forEach { it.paint.maskFilter = null }
                }
                nameView.text = item.name
                codeView.text = item.code
                hitPriceView.text = QuoteUtils.getPrice(item.hitPrice, 2)
                // The change percent is derived from price against lastClose, and BUtils picks the
                // text color from that value.
                val changPercent = QuoteUtils.getChangePercent(item.price, item.lastClose)
                val color = BUtils.getColor(context, changPercent, R.attr.strategy_ai_list_other_text)
                rangeView.text = " " + QuoteUtils.getPercentWithSign(changPercent, 2)
                rangeView.setTextColor(color)
                priceView.text = QuoteUtils.getPrice(item.price, 2)
                // Only the date part of hitTime is shown.
                dateView.text = DateTimeUtils.formatDate(item.hitTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
            }
        ) {

        }
        strategyDataAdapter!!.setOnItemClickListener { _, _, position, _ ->
            if (SubscribeUtils.getFunPermission(context, "xtxg") == 0) {
                SubscribeUtils.showSubscribeDialog(context, view)
                return@setOnItemClickListener
            }
            val stockList = mutableListOf<BaseStock>()
            strategyDataList!!.forEach {
                stockList.add(BaseStock(it.market, it.code))
            }
            // The whole current list goes to StockDetailActivity, with position as the index of
            // the tapped stock in it.
            StockDetailActivity.start(mActivity, Bundle(), stockList, position, "")
        }
        rv.adapter = strategyDataAdapter

        initDatePicker()
        tv_data.setOnClickListener { //弹出选择时间弹窗
            // The picker opens on the day currently held in dayTime.
            mDatePicker.show(DateTimeUtils.formatDate(
                    DateTimeUtils.getTime(dayTime), "yyyy-M-d", "yyyy-M-d"))
        }
        mPushHelper = PushHelper(this, "形态选股", 1)
        // onCreate is called right after construction, before any push parameter is registered.
        mPushHelper!!.onCreate()
    }

    private fun getPushParameter(): WebSocketContract.PushParameter{
        // Built from indexList at registration time, so it must be called after indexList is
        // rebuilt.
        return WebSocketContract.PushParameter(indexList, 1,
            object : WebSocketContract.SimplePushAdapter(){
                override fun onQuoteListPush(list: List<Symbol>, requestCode: Int) {
                    if (list.isNotEmpty()) {
                        LogUtils.DEBUG.i("形态选股推送成功")
                        // Entries are keyed by QuoteUtils.getKey(market, code). A NaN price is
                        // skipped, so that stock keeps its last value.
                        val map: Map<String, Symbol> = TransferUtils.newCopyPush(list)
                        for (data in strategyDataList!!) {
                            val symbol: Symbol? = map[QuoteUtils.getKey(data.market, data.code)]
                            if (symbol != null && !symbol.price.isNaN()) {
                                data.price = symbol.price
                            }
                        }
                        post {
                            strategyDataAdapter!!.setList(strategyDataList!!)
                        }
                        LogUtils.DEBUG.i("形态选股推送成功")
                    }
                }
            })
    }

    override fun initData() {
        mPresenter = SjStrategyPresenter(this)
        request()
    }

    override fun setTitleList(list: MutableList<BSTitle>?, needUpdateList: Boolean) {
        // Any title list update triggers a fresh request for the current type and day.
        post { request() }
    }

    fun request() {
        mPresenter!!.requestSjAiStrategyStockList(type, dayTime)
    }


    override fun onUpdateDataList(list: MutableList<SjStrategyData>, hasQuote: Boolean, type: Long, time: Long, code: Int, msg: String?) {
        // A reply for another type or day is dropped, as in onUpdateEmptyList.
        if (this.type != type || time != dayTime / 1000) {
            return
        }
        post {
            this@PatternChooseSubFragment.strategyDataList = list
            this@PatternChooseSubFragment.strategyDataAdapter!!.setList(strategyDataList!!)
            // The old push stocks are replaced by those of the new list, and clearAndRegister
            // swaps the subscription.
            indexList.clear()
            strategyDataList!!.forEach {
                indexList.add(BaseStock(it.market, it.code))
            }
            mPushHelper?.clearAndRegister(getPushParameter())
        }
    }

    override fun onUpdateEmptyList(type: Long, time: Long, msg: String?) {
        if (this.type == type && time == dayTime / 1000) {
            //内容为空，显示空布局
            post {
                // An empty list makes the adapter show its empty layout; indexList and the push
                // registration stay as they were.
                this@PatternChooseSubFragment.strategyDataList = mutableListOf()
                this@PatternChooseSubFragment.strategyDataAdapter!!.setList(strategyDataList!!)
            }
        }
    }

    override fun onUpdateError(type: Long, time: Long, code: Int, msg: String?) {
        // An error is handled like an empty reply, with the same type and day filter.
        onUpdateEmptyList(type, time, msg)
    }

    /**
     * 检查是否超过数据周期
     *
     * @return 时间戳
     */
    private fun getCheckedCycleDate(): Long {
        if (TextUtils.isEmpty(cycleText)) {
            // With cycleText empty and cycleDays 15, this returns now minus 15*24*3600*1000 =
            // 1,296,000,000 ms.
            return DateTimeUtils.getCurrentTime() - cycleDays * 24 * 3600 * 1000L
        }
        // A non-empty cycleText yields 0.
        return 0
    }

    //初始化时间选择器
    private fun initDatePicker() {
        // Dates can be picked from 2008-05-01 through now, and the label starts on today.
        val beginTime: Long = DateTimeUtils.str2Long("2008-05-01", false)
        val currentTime: Long = System.currentTimeMillis()
        tv_data.setText(DateTimeUtils.long2Str(currentTime, false))

        //初始化日期选择弹窗
        mDatePicker = CustomDatePicker(mActivity,
                { timestamp: Long ->
                    val time: String = DateTimeUtils.long2Str(timestamp, false)
                    tv_data.setText(time)
                    // Moves dayTime to 08:00 of the chosen day, the same 8-hour offset as the
                    // default, before requesting again.
                    dayTime = DateTimeUtils.getTime("$time 08:00:00")
                    request()
                }, beginTime, currentTime)
        mDatePicker.setCancelable(true)
        mDatePicker.setCanShowPreciseTime(false)
        mDatePicker.setScrollLoop(false)
        mDatePicker.setCanShowAnim(false)
    }

    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        // Forwarded only after init, since mPushHelper is created in initLayout.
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
        // The push helper is released whenever the view is destroyed.
        mPushHelper?.onDestroyView()
    }

    companion object{
        const val TYPE_NEW = 1
        const val TYPE_OLD = 2

        fun create(type: Int): PatternChooseSubFragment {
            val fragment = PatternChooseSubFragment()
            val bundle = Bundle()
            // Stored under "arg", which readBundle reads back.
            bundle.putInt("arg", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
