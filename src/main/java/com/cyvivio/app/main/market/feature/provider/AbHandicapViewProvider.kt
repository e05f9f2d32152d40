/*
 * Shows an A/B handicap analysis panel for one stock: a header with name, code and three colored
 * prices, a volume-price chart with four switchable lines and an optional K-line trend, and a
 * child list fragment of volume rows. request() asks the presenter for the quotation and for the
 * volume list of the current period. The presenter answers through the IABHandicap callbacks,
 * fresh or cached, and each answer is applied only if its days (and K-line type) still match the
 * current selection. The loading indicator is hidden once both the chart data and the list update
 * have arrived. initData() must run first so the presenter knows where to send its callbacks.
 */
package com.cyvivio.app.main.market.feature.provider

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cyvivio.R
import com.cyvivio.app.base.AbstractViewProvider
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.entity.Field
import com.cyvivio.app.main.market.feature.entity.AbHandicapData
import com.cyvivio.app.main.market.feature.entity.AbVolumePriceData
import com.cyvivio.app.main.market.feature.fragment.AbHandicapVolumeFragment
import com.cyvivio.app.main.market.feature.presenter.AbHandicapContract
import com.cyvivio.app.main.market.feature.presenter.AbHandicapPresenter
import com.cyvivio.app.main.market.feature.widget.VolumePriceView
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.market.quotation.entity.KlineDataSet
import com.cyvivio.app.main.market.util.TransferUtils
import com.cyvivio.app.main.search.activity.SearchActivity
import com.cyvivio.common.BUtils
import com.cyvivio.common.listener.IGettingItem
import net.valvarex.toolkit.DateTimeUtils
import com.dztech.util.DelayInterval
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.UIUtils

/**
 * Serves as the presenter's view and also as the fragment's sink for clicked rows (setItem).
 */
class AbHandicapViewProvider(context: Context, parentView: ViewGroup?, val presenter: AbHandicapPresenter?)
    : AbstractViewProvider(context, parentView), AbHandicapContract.IABHandicap,
    IGettingItem<AbVolumePriceData> {

    companion object {
        private const val TAG = "AB盘"
    }

    /**
     * These stay null until onViewCreated; several methods below dereference them with !!, so they
     * must only run after the view exists.
     */
    private var volumePriceView: VolumePriceView? = null
    private var stockNameView: TextView? = null
    private var stockCodeView: TextView? = null
    private var priceTitleView: TextView? = null
    private var trendCheckBox: CheckBox? = null
    private var checkBox1: CheckBox? = null
    private var checkBox2: CheckBox? = null
    private var checkBox3: CheckBox? = null
    private var checkBox4: CheckBox? = null
    private var loadingView: View? = null
    /**
     * Taken from the presenter in clickRadioButton for the current period; it is later passed to
     * the fragment with the list and decides whether the fragment is put into its loading state.
     */
    private var hasCacheData = false
    private var fragment: AbHandicapVolumeFragment? = null

    /**
     * One instance is shared by the radio group's checked-change listener, which calls beyond()
     * and ignores the result, and the buttons' click listener, which acts only when beyond()
     * returns true.
     */
    private val clickInterval = DelayInterval(300)
    /**
     * Always the same instance; refreshViewImpl fills it with copy(), so the object passed to the
     * presenter in request() stays current.
     */
    private val mStock = BaseStock()

    /**天数*/
    private var mDays = 5
    /**K线的类型*/
    private var klineType = 1

    /** 是否图形回包成功，这两个标志主要是为了清除加载中的标志 */
    private var isChartDataBack = false
    /** 列表数据是否更新完成 */
    private var isUpdateListCompleted = false

    /**
     * With a non-null root, LayoutInflater attaches the layout to parentView and returns
     * parentView itself rather than the inflated child.
     */
    override fun onCreateView(inflate: LayoutInflater): View {
        return inflate.inflate(R.layout.item_ab_handicap_analysis, parentView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        stockNameView = view.findViewById(dz.astock.huiyangzhg.R.id.stock_name_id)
        stockCodeView = view.findViewById(dz.astock.huiyangzhg.R.id.stock_code_id)
        priceTitleView = view.findViewById(R.id.feature_ab_title_id)
        volumePriceView = view.findViewById(R.id.feature_ab_chart_id)
        checkBox1 = view.findViewById(R.id.feature_ab_mark1_id)
        checkBox2 = view.findViewById(R.id.feature_ab_mark2_id)
        checkBox3 = view.findViewById(R.id.feature_ab_mark3_id)
        checkBox4 = view.findViewById(R.id.feature_ab_mark4_id)
        trendCheckBox = view.findViewById(R.id.feature_ab_trend_id)
        loadingView = view.findViewById(R.id.progress_bar_layout_id)
        val radioGroup = view.findViewById<RadioGroup>(dz.astock.huiyangzhg.R.id.cycle_day_group_id)
        initRadioGroup(view, radioGroup)
        initCheckBoxes()
        showLoadingView()

        // The list fragment is created only for a FragmentActivity; otherwise fragment stays null
        // and the null-checked calls on it do nothing.
        if (context is FragmentActivity) {
            fragment = AbHandicapVolumeFragment()
            val bundle = Bundle()
            bundle.putParcelable("object", Field(4, 1))
            bundle.putBoolean("arg", false)
            fragment!!.arguments = bundle
            // Row clicks in the fragment come back through setItem.
            fragment!!.setIGettingItemData(this)
            val childFragmentManager = (context as FragmentActivity).supportFragmentManager
            // The fragment goes into the activity's own fragment manager, and
            // commitAllowingStateLoss lets the commit happen even after the activity has saved its
            // state.
            childFragmentManager.beginTransaction().add(R.id.feature_ab_list_layout_id, fragment!!).commitAllowingStateLoss()
        }

        // Tapping the name, the code or the search icon opens search, and its result reaches the
        // activity under request code 1001.
        val onClickListener =  View.OnClickListener {
            if (context is Activity) {
                SearchActivity.startFromABHandicap(context as Activity, 1001)
            }
        }
        val searchView = view.findViewById<ImageView>(R.id.search_id)
        stockNameView!!.setOnClickListener(onClickListener)
        stockCodeView!!.setOnClickListener(onClickListener)
        searchView!!.setOnClickListener(onClickListener)
        // A stock saved under "object" is restored; with none, refreshViewImpl shows "--"
        // placeholders and resets mStock.
        refreshViewImpl(savedInstanceState?.getParcelable("object"))
    }

    /**
     * 设置周期的选择器，比如1日，30日。
     */
    private fun initRadioGroup(view: View, radioGroup: RadioGroup) {
        // A tap that changes the selection reaches clickRadioButtonImpl through this listener.
        // Re-tapping the checked button fires no checked change, so only the click listener below
        // handles it.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            clickInterval.beyond()
            clickRadioButtonImpl(checkedId)
        }
        val onClickListener = View.OnClickListener {
            if (clickInterval.beyond()) {
                clickRadioButtonImpl(it.id)
            }
        }
        view.findViewById<RadioButton>(R.id.cycle_day1_id).setOnClickListener(onClickListener)
        view.findViewById<RadioButton>(R.id.cycle_day3_id).setOnClickListener(onClickListener)
        view.findViewById<RadioButton>(R.id.cycle_day5_id).setOnClickListener(onClickListener)
        view.findViewById<RadioButton>(R.id.cycle_day10_id).setOnClickListener(onClickListener)
        view.findViewById<RadioButton>(R.id.cycle_day20_id).setOnClickListener(onClickListener)
        view.findViewById<RadioButton>(R.id.cycle_day30_id).setOnClickListener(onClickListener)
    }

    /**
     * Maps the period to a K-line type: 1, 3 and 5 days use type 1, 10 days type 2, and 20 or 30
     * days type 3. klineType is set before clickRadioButton because later K-line answers are
     * filtered by it. Unknown ids do nothing.
     */
    private fun clickRadioButtonImpl(checkedId: Int) {
        when (checkedId) {
            R.id.cycle_day1_id -> {// 1日，使用1分钟
                trendCheckBox?.setText(R.string.feature_ab_1m_trend)
                klineType = 1
                clickRadioButton(1)
            }
            R.id.cycle_day3_id -> {// 3日，使用1分钟
                trendCheckBox?.setText(R.string.feature_ab_1m_trend)
                klineType = 1
                clickRadioButton(3)
            }
            R.id.cycle_day5_id -> {// 5日，使用1分钟
                trendCheckBox?.setText(R.string.feature_ab_1m_trend)
                klineType = 1
                clickRadioButton(5)
            }
            R.id.cycle_day10_id -> {// 10日，使用5分钟
                trendCheckBox?.setText(R.string.feature_ab_5m_trend)
                klineType = 2
                clickRadioButton(10)
            }
            R.id.cycle_day20_id -> {// 20日，使用60分钟
                trendCheckBox?.setText(R.string.feature_ab_60m_trend)
                klineType = 3
                clickRadioButton(20)
            }
            R.id.cycle_day30_id -> {// 30日，使用60分钟
                trendCheckBox?.setText(R.string.feature_ab_60m_trend)
                klineType = 3
                clickRadioButton(30)
            }
        }
    }

    /**
     * 设置复选框的监听，控制量价图中各条线及趋势线的显示，至少保留一条线被选中。
     */
    private fun initCheckBoxes() {
        // If this uncheck would leave all four boxes off, the box is checked again. For example,
        // with only checkBox2 on, unchecking it turns it back on. That re-check fires this
        // listener again with isChecked true.
        val onCheckedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked && !checkBox1!!.isChecked && !checkBox2!!.isChecked && !checkBox3!!.isChecked && !checkBox4!!.isChecked) {
                buttonView?.isChecked = true
            }
            updateVolumePriceViewState()
        }
        checkBox1!!.setOnCheckedChangeListener(onCheckedChangeListener)
        checkBox2!!.setOnCheckedChangeListener(onCheckedChangeListener)
        checkBox3!!.setOnCheckedChangeListener(onCheckedChangeListener)
        checkBox4!!.setOnCheckedChangeListener(onCheckedChangeListener)
        // When checked, the trend comes from the network if the presenter gives both a begin and
        // an end time. If either is empty, the cached K-line for the current key, type and days is
        // used instead. Unchecking clears the trend data.
        trendCheckBox!!.setOnCheckedChangeListener { _, isChecked ->
            // 是否需要展示最新趋势的线
            volumePriceView?.showKlineBroken(isChecked)

            if (isChecked) {
                val timeArr = presenter?.getBeginEndTime(mStock.code, mDays)!!
                if ("" == timeArr[0] || "" == timeArr[1]) {
                    onKlineDataCacheReceived(presenter!!.getKlineCacheData(mStock.key, klineType, mDays), klineType, mDays)
                } else {
                    presenter!!.requestKlineBy(mStock.simpleStock, klineType, mDays, timeArr[0], timeArr[1])
                }
                LogUtils.DEBUG.d(TAG, "时间起点${timeArr[0]}, 时间结点${timeArr[1]}")
            } else {
                volumePriceView?.cleanKlineDataSet()
            }
        }
    }

    /**
     * 更新量价图中各条线的显示状态
     */
    private fun updateVolumePriceViewState() {
        // Does nothing until isInitDone() is true; checkBox1..4 drive the four lines in the same
        // order as TempResult's arrays.
        if (isInitDone()) {
            volumePriceView?.showBuySellNumLine(checkBox1!!.isChecked)
            volumePriceView?.showBuyNumLine(checkBox2!!.isChecked)
            volumePriceView?.showSellNumLine(checkBox3!!.isChecked)
            volumePriceView?.showOtherNumLine(checkBox4!!.isChecked)
            volumePriceView?.updateOrCleanClickedVolumePriceData(false)
            volumePriceView?.postInvalidate()
        }
    }

    override fun initData() {
        // Without this registration the presenter has no view to deliver its callbacks to.
        presenter?.iABHandicap = this
    }

    override fun onViewShown() {
        request()
    }

    /**
     * Runs on onViewShown and onOpen: it reloads the quotation for mStock and re-selects the
     * current period, which reloads the volume list.
     */
    override fun request() {
        presenter?.requestQuotationInThread(context, mStock)
        clickRadioButton(mDays)
    }

    /**
     * mDays is set first so answers for the previous period fail the days checks and are dropped.
     * hasCacheData falls back to false when there is no presenter. The fragment is put into its
     * loading state here only when no cached list exists.
     */
    private fun clickRadioButton(days: Int) {
        mDays = days
        showLoadingView()
        hasCacheData = presenter?.hasCacheData(mDays, mStock.code) ?: false
        if (fragment?.isInitDone == true) {
            if (!hasCacheData) {
                fragment?.setLoadingState()
            }
        }
        volumePriceView?.updateOrCleanClickedVolumePriceData(true)
        presenter?.requestVolumeListByDaysInThread(mStock.marketId, mStock.code, mDays)
    }

    override fun refreshView(obj: Any?) {
        if (obj is BaseStock) {
            refreshViewImpl(obj)
        }
    }

    /**
     * Ignored before init; the refresh is posted through handler so the view writes run on its
     * looper rather than on the calling thread.
     */
    override fun onBaseStockReceived(stock: BaseStock?) {
        if (isInitDone()) {
            handler.post{
                refreshViewImpl(stock)
            }
        }
    }

    /**
     * Together with onUpdateListCompleted, whichever of the two arrives last hides the loading
     * view. Passing false lets a K-line request follow.
     */
    override fun onChartDataReceived(data: AbHandicapData?) {
        LogUtils.DEBUG.d(TAG, "接收到AB盘分析数据$data, days=${data?.days}, 实际days=$mDays")
        isChartDataBack = true
        if (isUpdateListCompleted) {
            hideLoadingView()
        }
        updateVolumePriceViewAndListFragment(data, false)
    }

    /**
     * Null or stale data (days different from mDays) only triggers a redraw. Otherwise the chart
     * gets each category's maximum and its price. For rows (price 10.0: 5,3,2,1) and (price 10.1:
     * 4,6,1,0), that gives [5,6,2,1] at prices [10.0,10.1,10.0,10.0], and the overall scale
     * maxVolume becomes 6. A null volumeList leaves maxVolume at 0.
     */
    private fun updateVolumePriceViewAndListFragment(data: AbHandicapData?, isCacheData: Boolean) {
        updateVolumePriceViewState()
        if (null == data || data.days != mDays) {
            volumePriceView?.postInvalidate()
        } else {
            var maxVolume = 0L
            data.volumeList?.let {
                // 量价的最大成交量和最大价
                val result = calculateMaxMinVolumePrice(it)
                val maxVolumeArray = result.maxVolumeArray!!
                val priceArr = result.priceArray!!
                // 四类成交量中的最大值
                maxVolume = maxOf(maxVolumeArray[0], maxVolumeArray[1], maxVolumeArray[2], maxVolumeArray[3])
                LogUtils.DEBUG.d(TAG, "AB盘，数量：${maxVolumeArray[0]}, ${maxVolumeArray[1]}, ${maxVolumeArray[2]}, ${maxVolumeArray[3]}, 价格：${priceArr[0]}, ${priceArr[1]}, ${priceArr[2]}, ${priceArr[3]}")
                volumePriceView?.setMaxVolumePriceList(maxVolumeArray, priceArr)
            }
            volumePriceView?.setDataList(data.volumeList, if (0L == maxVolume) 0L else maxVolume)

            // Only fresh data starts a K-line load; the cache path loads its own cached K-line in
            // onChartDataCacheReceived.
            if (trendCheckBox?.isChecked == true && !isCacheData) {
                val timeArr = presenter?.getBeginEndTime(mStock.code, mDays)!!
                if ("" == timeArr[0] || "" == timeArr[1]) {
                    onKlineDataCacheReceived(presenter!!.getKlineCacheData(mStock.key, klineType, mDays), klineType, mDays)
                } else {
                    presenter!!.requestKlineBy(mStock.simpleStock, klineType, mDays, timeArr[0], timeArr[1])
                }
                LogUtils.DEBUG.d(TAG, "K线请求时间begin=${timeArr[0]}, end=${timeArr[1]}，周期days=${data.days}")
            }
        }
    }

    /**
     * 计算最大的成交量和成交价
     */
    private fun calculateMaxMinVolumePrice(list: List<AbVolumePriceData>): TempResult {
        // 各类成交量的最大值及其对应价格
        var maxVolume1 = 0L
        var maxVolume2 = 0L
        var maxVolume3 = 0L
        var maxVolume4 = 0L
        var price1 = 0f
        var price2 = 0f
        var price3 = 0f
        var price4 = 0f
        list.forEach {
            if (isMax(maxVolume1, it.buySellNum)) {
                maxVolume1 = it.buySellNum
                price1 = it.price.toFloat()
            }
            if (isMax(maxVolume2, it.buyNum)) {
                maxVolume2 = it.buyNum
                price2 = it.price.toFloat()
            }
            if (isMax(maxVolume3, it.sellNum)) {
                maxVolume3 = it.sellNum
                price3 = it.price.toFloat()
            }
            if (isMax(maxVolume4, it.otherNum)) {
                maxVolume4 = it.otherNum
                price4 = it.price.toFloat()
            }
        }
        val result = TempResult()
        result.maxVolumeArray = arrayOf(maxVolume1, maxVolume2, maxVolume3, maxVolume4)
        result.priceArray = arrayOf(price1, price2, price3, price4)
        return result
    }

    override fun onOpen() {
        request()
    }

    /**
     * Lists for a period other than mDays are dropped; hasCacheData tells the fragment whether
     * cached rows are already shown.
     */
    override fun onVolumeListReceived(list: MutableList<AbVolumePriceData>?, days: Int) {
        LogUtils.DEBUG.d(TAG, "接收到AB盘量价列表数据，数量：${list?.size}, days=$days, 实际days=$mDays")
        if (isInitDone() && days == mDays) {
            fragment!!.setDataList(list, hasCacheData)
        }
    }

    /**
     * A K-line answer is applied only if both its type and its days match the current selection.
     */
    override fun onKlineDataReceived(set: KlineDataSet?, klineType: Int, days: Int) {
        LogUtils.DEBUG.d(TAG, "AB盘使用K线[$klineType]的请求回包数据，周期=$days, 当前展示周期=$mDays")
        if (klineType == this.klineType && days == mDays) {
            volumePriceView?.setKlineDataSet(set)
        }
    }

    /**
     * Updates the chart as cache data, so no K-line request is made, and leaves isChartDataBack
     * unchanged. The fragment receives its own copy of the list, separate from the one given to
     * the chart.
     */
    override fun onChartDataCacheReceived(data: AbHandicapData?, days: Int) {
        LogUtils.DEBUG.d(TAG, "AB盘使用周期${days}日的缓存数据")
        updateVolumePriceViewAndListFragment(data, true)
        if (isInitDone() && days == mDays) {
            val dataList = data?.volumeList
            if (null != dataList && dataList.isNotEmpty()) {
                val copyList = mutableListOf<AbVolumePriceData>()
                copyList.addAll(dataList)
                fragment!!.setCacheDataList(copyList)
            }

            val isShowTrendLine = trendCheckBox!!.isChecked
            if (isShowTrendLine) {
                val cacheData = presenter?.getKlineCacheData(mStock.key, klineType, days)
                onKlineDataCacheReceived(cacheData, klineType, days)
            }
        }
    }

    /**
     * A null cache is replaced by an empty KlineDataSet so an older trend on the chart is replaced
     * rather than kept.
     */
    override fun onKlineDataCacheReceived(set: KlineDataSet?, klineType: Int, days: Int) {
        LogUtils.DEBUG.d(TAG, "AB盘使用K线[${set?.klineType}]的缓存数据，周期=$days, 当前展示周期=$mDays")
        if (klineType == this.klineType && days == mDays) {
            volumePriceView!!.setKlineDataSet(set ?: KlineDataSet())
        }
    }

    /**
     * A chart error hides the loading view even if the list has not finished; a K-line error only
     * shows the message.
     */
    override fun onChartDataErrorReceived(code: Int, msg: String?) {
        hideLoadingView()
        toast(msg)
    }

    override fun onKlineDataErrorReceived(code: Int, msg: String?) {
        toast(msg)
    }

    /**
     * time is in seconds and is multiplied by 1000 for the millisecond formatter used in the log.
     */
    override fun setItem(data: AbVolumePriceData?) {
        LogUtils.DEBUG.d(TAG, "被点击的数据价格${data?.price}, 时间${DateTimeUtils.getTime(data?.time!! * 1000, "yyyy-MM-dd HH:mm:ss")}")
        volumePriceView?.setVolumePriceDataClicked(data)
    }

    override fun onUpdateListCompleted() {
        isUpdateListCompleted = true
        if (isChartDataBack) {
            hideLoadingView()
        }
        LogUtils.DEBUG.i(TAG, "列表更新完成！")
    }

    /**
     * The title format takes three values: the latest price, colored by the stock's change, and
     * buyPrice0 and sellPrice0, each colored by its difference from lastClose. Decimals come from
     * the market. A null stock shows "--" everywhere and resets mStock to an empty BaseStock.
     */
    private fun refreshViewImpl(stock: BaseStock?) {
        val format = UIUtils.getString(context, R.string.feature_ab_title)
        if (null != stock) {
            val dec = Stocks.getDecByMarket(stock.marketId)
            val color = BUtils.getColor(context, stock.getChange())
            val buyColor = BUtils.getColor(context, stock.buyPrice0 - stock.lastClose)
            val sellColor = BUtils.getColor(context, stock.sellPrice0 - stock.lastClose)
            stockNameView!!.text = TransferUtils.transferName(context, stock)
            stockCodeView!!.text = stock.code
            priceTitleView!!.text = UIUtils.fromHtml(String.format(format, "<font color='${UIUtils.toStringColor(color)}'>${QuoteUtils.getPrice(stock.price, dec)}</font>  ",
                "<font color='${UIUtils.toStringColor(buyColor)}'>${QuoteUtils.getPrice(stock.buyPrice0, dec)}</font>  ",
                "<font color='${UIUtils.toStringColor(sellColor)}'>${QuoteUtils.getPrice(stock.sellPrice0, dec)}</font>"))
            mStock.copy(stock)
        } else {
            stockNameView!!.text = "--"
            stockCodeView!!.text = "--"
            priceTitleView!!.text = String.format(format, "--", "--", "--")
            mStock.copy(BaseStock())
        }
    }

    private fun isMax(max: Long, value: Long): Boolean = value > max

    /**
     * Both flags are reset inside the posted block, so they clear when the post runs, not at the
     * moment of the call.
     */
    private fun showLoadingView() {
        post {
            isChartDataBack = false
            isUpdateListCompleted = false
            loadingView?.visibility = View.VISIBLE
            volumePriceView?.setLoadingShown(true)
            fragment?.setLoadingState()
        }
    }

    private fun hideLoadingView() {
        post {
            loadingView?.visibility = View.GONE
            volumePriceView?.setLoadingShown(false)
        }
    }

    /**
     * Index 0 to 3 holds buySell, buy, sell and other, matching checkBox1 to checkBox4; each price
     * is the price of the row holding that category's maximum volume.
     */
    class TempResult {
        var maxVolumeArray: Array<Long>? = null
        var priceArray: Array<Float>? = null
    }

}
