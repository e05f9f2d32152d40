/*
 * Shows a full-screen landscape chart of a broker's buy and sell counts for one stock, along with
 * closing prices, over a window of 1, 5, 10, 20 or 30 days. The broker id, the day count and the
 * stock come from the bundle, and a radio group changes the window. Each request call sends two
 * presenter requests. Their callbacks rebuild a check key from the current fields and drop replies
 * that don't match it. View updates inside the callbacks go through runOnUiThread.
 */
package com.cyvivio.app.main.market.feature

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.base.BaseActivity
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.feature.entity.BtBuySellCount
import com.cyvivio.app.main.market.feature.presenter.BrokerTrackingPresenter
import com.cyvivio.app.main.market.feature.widget.BtEntrustBuySellView
import com.cyvivio.app.main.market.quotation.StockType
import com.cyvivio.app.main.market.util.TransferUtils
import com.dztech.util.DelayInterval
import net.valvarex.toolkit.NumberUtils
import net.valvarex.quote.chart.layer.CandleLine

class BtEntrustBuySellLandscapeActivity : BaseActivity() {
    companion object{
        /**
         * Used when the bundle gives no day count or one that no button supports.
         */
        private val _DEFAULT_LOCAL_DAY = 5
    }

    private var stock : BaseStock? = null
    private var dayCount = _DEFAULT_LOCAL_DAY
    private var brokerId = 0
    /**
     * Shared by both radio listeners. The click listener acts only when beyond() returns true. The
     * check-change listener calls beyond() but ignores its result.
     */
    private val clickInterval = DelayInterval(300)

    /**
     * These run ahead of super.onCreate, because Android requires requestWindowFeature to be
     * called before the content view is added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        //全屏显示,隐藏状态栏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutResource(): Int = R.layout.activity_bt_entrust_buy_sell_landspace

    /**
     * The keys are "arg" for the broker id, "what" for the day count and "object" for the stock. A
     * missing int key reads as 0, which getRadioButtonIdBy later turns into 5. A bundle must be
     * supplied, because stock is dereferenced with !! afterwards.
     */
    override fun readBundle(bundle: Bundle?) {
        if (bundle != null) {
            brokerId = bundle.getInt("arg")
            dayCount = bundle.getInt("what")
            val bundleStock = bundle.getParcelable<BaseStock>("object")
            // With no parceled stock, a new BaseStock is filled from StockType.HK_BS_00001.
            // Otherwise a new BaseStock is filled from the bundle's stock.
            if(bundleStock == null) {
                stock = BaseStock()
                stock?.copy(StockType.HK_BS_00001)
            } else {
                stock = BaseStock()
                stock?.copy(bundleStock!!)
            }
        }
    }

    override fun initView() {
        val group = findViewById<RadioGroup>(R.id.bt_cycle_day_group_id)
        initRadioGroup(group)

        // This runs after initRadioGroup, so the view receives dayCount after any reset to 5.
        findViewById<BtEntrustBuySellView>(R.id.buySellViewId).setDayCount(dayCount)
        findViewById<ImageView>(R.id.back_icon_id).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.stock_name_id).text = TransferUtils.transferName(this,stock)
        findViewById<TextView>(R.id.stock_code_id).text = stock!!.code
    }

    override fun initData() {
        request()
    }

    /**
     * check() is called before the listener is registered, so the initial selection does not fire
     * a request. initData sends the first request instead.
     */
    private fun initRadioGroup(group: RadioGroup) {
        val checkedIdByTag = getRadioButtonIdBy(dayCount)
        group.check(checkedIdByTag)

        group.setOnCheckedChangeListener{_,checkedId ->
            clickInterval.beyond()
            clickRadioButtonImpl(checkedId)
        }

        // Tapping the button that is already checked fires no check-change event, so in that case
        // this listener is what sends the new request.
        val listener = View.OnClickListener {
            if (clickInterval.beyond()) {
                val checkedId = it.id
                clickRadioButtonImpl(checkedId)
            }
        }

        findViewById<RadioButton>(R.id.cycle_today_id).setOnClickListener(listener)
        findViewById<RadioButton>(R.id.cycle_day5_id).setOnClickListener(listener)
        findViewById<RadioButton>(R.id.cycle_day10_id).setOnClickListener(listener)
        findViewById<RadioButton>(R.id.cycle_day20_id).setOnClickListener(listener)
        findViewById<RadioButton>(R.id.cycle_day30_id).setOnClickListener(listener)
    }

    /**
     * Unsupported values, such as 0 from a missing "what" key or 7, reset dayCount to 5 as a side
     * effect and check the 5-day button.
     */
    private fun getRadioButtonIdBy(days: Int): Int {
        return when(days) {
            1 -> R.id.cycle_today_id
            5 -> R.id.cycle_day5_id
            10 -> R.id.cycle_day10_id
            20 -> R.id.cycle_day20_id
            30 -> R.id.cycle_day30_id
            else -> {
                dayCount = _DEFAULT_LOCAL_DAY
                R.id.cycle_day5_id
            }
        }
    }

    /**
     * Ids other than the five cycle buttons are ignored.
     */
    private fun clickRadioButtonImpl(checkedId: Int) {
        when (checkedId) {
            R.id.cycle_today_id -> onCycleButtonClicked(1)
            R.id.cycle_day5_id -> onCycleButtonClicked(5)
            R.id.cycle_day10_id -> onCycleButtonClicked(10)
            R.id.cycle_day20_id -> onCycleButtonClicked(20)
            R.id.cycle_day30_id -> onCycleButtonClicked(30)
        }
    }

    private fun onCycleButtonClicked(days: Int) {
        dayCount = days
        request()
    }

    /**
     * The loading overlay is shown first. Then two independent requests go out on a fresh
     * presenter: buy/sell counts and kline prices.
     */
    private fun request() {
        runOnUiThread{
            findViewById<FrameLayout>(R.id.loading_layout_id).visibility = View.VISIBLE
            findViewById<BtEntrustBuySellView>(R.id.buySellViewId).setLoading(true)
        }

        val presenter =
                BrokerTrackingPresenter(
                        null
                )
        presenter.requestGettingBuySellCount(
                brokerId,
                stock!!.marketId,
                stock!!.code,
                dayCount
        ) { list: List<BtBuySellCount>, checkKey: String, errorCode: Int, msg: String? ->
            //用于检测本次请求是否有效,若用户切换新的经纪人或新的股票,则请求作废
            val currentCheckKey = "$brokerId|${stock!!.marketId}|${stock!!.code}|$dayCount"
            // The current key is rebuilt from the fields, for example "12|1|00700|5". If the user
            // switches to 10 days before the reply arrives, the key ends in "|10" instead. The
            // stale reply then falls into the else branch and only shows msg. An empty list or a
            // nonzero errorCode also ends up there.
            if (list.isNotEmpty() && checkKey == currentCheckKey && errorCode == 0) {
                runOnUiThread{
                    findViewById<BtEntrustBuySellView>(R.id.buySellViewId).setDayCount(dayCount)
                    findViewById<BtEntrustBuySellView>(R.id.buySellViewId).setDataList(list.toMutableList())
                }
            } else {
                toast(msg)
            }

            // Runs for every reply, including stale ones, so loading is cleared even while a newer
            // request is pending.
            runOnUiThread{
                findViewById<FrameLayout>(R.id.loading_layout_id).visibility = View.GONE
                findViewById<BtEntrustBuySellView>(R.id.buySellViewId).setLoading(false)
            }
        }

        // This key has no broker id, so it matches on market, code and day count only.
        presenter.requestKlineList(
                stock!!.marketId,
                stock!!.code,
                dayCount, dayCount
        ) { list: List<CandleLine.CandleLineBean>, checkKey: String, errorCode: Int, msg: String ->
            //用于检测本次请求是否有效,若用户切换新的股票或周期,则请求作废
            val currentCheckKey = "${stock!!.marketId}|${stock!!.code}|$dayCount"
            // Replies that don't match the key, or have an empty list, are dropped with no toast
            // and no change to loading.
            if ((currentCheckKey == checkKey) && list.size > 0) {
                val result = arrayListOf<Float>()
                for (value in list) {
                    // Each close price is formatted to three decimal places through
                    // NumberUtils.format, then parsed back into a Float for the chart.
                    val _v = NumberUtils.format(value.closePrice.toDouble(), 3, true)
                    result += _v.toFloat()
                }

                runOnUiThread{
                    findViewById<BtEntrustBuySellView>(R.id.buySellViewId).setPriceDataList(result)
                }
            }
        }
    }
}
