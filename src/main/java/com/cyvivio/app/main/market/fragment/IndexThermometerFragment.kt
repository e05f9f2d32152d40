/*
 * A market-index dashboard screen that hosts three child fragments (index list on top,
 * big-strategy panel, K-line chart) above a quote panel. When the top fragment reports a chosen
 * index, the quote, up/down count and big-strategy requests run for it, and a refresh thread
 * repeats them every 3000 ms. Quote results fill the views directly. Up/down and big-strategy
 * results come back through the MarketItemPresenter callbacks created in initData, and until that
 * presenter exists requestUpDown and requestBigStrategy do nothing. The shared state is
 * mStock/currentStock, set only by the top-fragment callbacks, and mSymbol, the latest quote.
 */
package com.cyvivio.app.main.market.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.cyvivio.R
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.home.HomeRefreshThread
import com.cyvivio.app.main.index.IndexCacheUtils
import com.cyvivio.app.main.market.chart.fragment.BigStrategyChartFragment
import com.cyvivio.app.main.market.chart.helper.TrendHelper
import com.cyvivio.app.main.market.chart.presenter.IGetPagerData
import com.cyvivio.app.main.market.chart.viewmodel.MarketEnvironmentViewModel
import com.cyvivio.app.main.market.entity.BigStrategyBean
import com.cyvivio.app.main.market.entity.UpEvenDown
import com.cyvivio.app.main.market.fragment.page.AbsCommonStockFragment
import com.cyvivio.app.main.market.presenter.IUpdateMarketItem
import com.cyvivio.app.main.market.presenter.MarketItemPresenter
import com.cyvivio.app.main.market.quotation.MarketUtils
import com.cyvivio.app.main.market.quotation.QuotationPresenter
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.entity.Finance
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.common.BUtils
import com.cyvivio.common.SubscribeUtils
import com.cyvivio.common.ext.IndexCacheType
import com.cyvivio.databinding.FragmentIndexThermometerBinding
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.ThreadUtils
import net.valvarex.toolkit.UIUtils
import com.fx.plusplus.TechIndexLibHelper
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.valvarex.toolkit.listener.UpdatableAdapter

/**
 * 大盘温度计
 */
class IndexThermometerFragment : AbsCommonStockFragment(), IGetPagerData {
    /**
     * Created and started in initData, then paused, resumed and destroyed with the fragment
     * lifecycle.
     */
    private var refreshThread: HomeRefreshThread? = null
    /**
     * Latest quote for currentStock; replaced by an empty Symbol when a quote request returns
     * nothing or fails.
     */
    var mSymbol: Symbol? = null
    var binding: FragmentIndexThermometerBinding? = null
    private var indexFragment: IndexThermometerTopFragment? = null
    private var bigStrategyFragment: MarketBigStrategyFragment? = null
    private var stockChartFragment: BigStrategyChartFragment? = null
    /**
     * Scoped to the activity, so every fragment of that activity that asks for this view model
     * gets the same instance and its heightOffset.
     */
    private val chartViewModel: MarketEnvironmentViewModel by lazy {
        ViewModelProvider(requireActivity()).get(
            MarketEnvironmentViewModel::class.java
        )
    }

    /**
     * Stays null until the top fragment's selectItem or initItem fires, so every request method
     * returns early before then.
     */
    private var currentStock: SimpleStock? = null
    /**
     * Baseline chart-container height, captured the first time heightOffset emits 0; 0 means it is
     * not yet captured.
     */
    private var chartKlineHeight = 0

    private var risePresenter: MarketItemPresenter? = null

    /**
     * currentDate is set only by the chart-time overload of requestBigStrategy, and todayDate is
     * set in initData; both appear only in a log line.
     */
    private var currentDate: String? = null
    private var todayDate: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The indicator library loads on the IO dispatcher, and view creation goes on without
        // waiting for it to finish.
        if (!TechIndexLibHelper.isLoadOk()) {
            lifecycleScope.launch(Dispatchers.IO) {
                LogUtils.DEBUG.d("StockDetailActivity", "我要准备加载指标库啦，千万别崩溃!")
                val startTime = System.currentTimeMillis()
                TechIndexLibHelper.load()
                val costTime = System.currentTimeMillis() - startTime
                LogUtils.DEBUG.d("StockDetailActivity", "加载指标库消耗时间：" + costTime + "ms")
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getPageTitle(): String {
        return getString(R.string.home_menu_index_thermometer)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_index_thermometer
    }

    override fun isSetDefaultBackground(): Boolean {
        return false
    }

    /**
     * Returns a new empty Symbol on each call, not the quote held in mSymbol.
     */
    override fun getSymbol(): Symbol {
        return Symbol()
    }

    override fun getFinance(): Finance {
        return Finance()
    }

    override fun initLayout(view: View?) {
        // Falls back to requireView() when the base class passes a null view.
        binding = FragmentIndexThermometerBinding.bind(if (view == null) requireView() else view)
        indexFragment = IndexThermometerTopFragment()
        bigStrategyFragment = MarketBigStrategyFragment()

        // Called right after construction, before the fragment is added by the transaction below.
        indexFragment?.onFragmentShown()

        // selectItem rebuilds the chart for the chosen stock, while initItem only sets the stock
        // and requests data.
        indexFragment?.indexCallBack = (object : IndexThermometerTopFragment.IndexCallBack {
            override fun selectItem(stock: BaseStock) {
                mStock = stock
                currentStock = stock.simpleStock
                // A fresh chart fragment per selection carries the new stock in its arguments and
                // replaces the old one in fl_chart.
                stockChartFragment = BigStrategyChartFragment()
                stockChartFragment?.setOpenFullScreenBtn(false)
                stockChartFragment?.setCallBack { requestBigStrategy(it) }
                stockChartFragment?.arguments = createBundle(stock)
                val t = childFragmentManager.beginTransaction()
                t.replace(R.id.fl_chart, stockChartFragment!!)
                    .commitAllowingStateLoss()

                // commitAllowingStateLoss schedules the transaction rather than running it at
                // once, so the show notification is delayed 500 ms to give the new chart time to
                // attach.
                post({ stockChartFragment?.onFragmentShown() }, 500)

                requestSymbolQuotation(context, currentStock)
                requestUpDown(currentStock)
                requestBigStrategy(currentStock)
            }

            override fun initItem(stock: BaseStock) {
                mStock = stock
                currentStock = stock.simpleStock
                requestSymbolQuotation(context, currentStock)
                requestBigStrategy(currentStock)
                requestUpDown(currentStock)
            }

            // Pushed symbols go to whichever chart fragment is current at that moment.
            override fun updatePushList(stock: List<Symbol>) {
                stockChartFragment?.updatePushList(stock)
                LogUtils.DEBUG.d(TAG, "更新当前大盘策略数据 当前十字线选中日期：$currentDate；当前日期：$todayDate")
            }
        })
        // commitAllowingStateLoss lets this commit go ahead even after state has been saved, where
        // commit() would throw.
        childFragmentManager.beginTransaction()
            .add(R.id.fl_index, indexFragment!!)
            .add(R.id.fl_big_strategy, bigStrategyFragment!!)
            .commitAllowingStateLoss()
        // The initial chart gets createBundle(null), so it starts on the default stock (marketId
        // 0, code "000001") until a selection replaces it.
        stockChartFragment = BigStrategyChartFragment()
        stockChartFragment?.setCallBack { requestBigStrategy(it) }
        stockChartFragment?.setOpenFullScreenBtn(false)
        stockChartFragment?.arguments = createBundle(null)
        childFragmentManager.beginTransaction()
            .add(R.id.fl_chart, stockChartFragment!!)
            .commitAllowingStateLoss()
        post({ stockChartFragment?.onFragmentShown() }, 500)
    }

    override fun initData() {
        todayDate = DateTimeUtils.getDateTime()

        // Set for two cache types, BIG_STRATEGY and DEFAULT_TREND, once per initData call.
        IndexCacheUtils.setDefaultSkillsAndRemoveNoPermissionIndex(
            mActivity,
            IndexCacheType.BIG_STRATEGY
        )
        IndexCacheUtils.setDefaultSkillsAndRemoveNoPermissionIndex(
            context,
            IndexCacheType.DEFAULT_TREND
        )

        // Of these callbacks, only onUpdateDayUpEvenDown and onUpdateBigStrategy act; the rest are
        // empty.
        risePresenter = MarketItemPresenter(lifecycleScope, object : IUpdateMarketItem {
            override fun onErrorReceived(type: Int) {
            }

            override fun onUpdateQuotation(symbol: Symbol?, code: Int, msg: String?) {
            }

            override fun updateStockIndex(stock: List<BaseStock>?) {
            }

            override fun onUpdateAllDayUpEvenDown(
                stocks: MutableList<UpEvenDown>?,
                updateCount: Int,
                totalCount: Int,
                lastDate: String?
            ) {

            }

            override fun requestUpEvenDown() {

            }

            override fun onUpdateDayUpEvenDown(updates: UpEvenDown?, total: Int) {
                updates?.apply {
                    //涨平跌的颜色
                    val up = UIUtils.getColorByAttr(context, R.attr.up_color)
                    val down = UIUtils.getColorByAttr(context, R.attr.down_color)
                    val even = UIUtils.getColorByAttr(context, R.attr.even_color)
                    // Relies on the quote panel: if tvOpen still shows the none2 placeholder, the
                    // up and down counts are also shown as none2 in the even colour instead of the
                    // received numbers.
                    if (binding?.tvOpen?.text.toString() == getString(R.string.none2)) {
                        // 无数据
                        binding?.tvUp?.apply {
                            text = getString(R.string.none2)
                            setTextColor(even)
                        }
                        binding?.tvDown?.apply {
                            text = getString(R.string.none2)
                            setTextColor(even)
                        }
                    } else {
                        binding?.tvUp?.apply {
                            text = raise.toString()
                            setTextColor(up)
                        }
                        binding?.tvDown?.apply {
                            text = fall.toString()
                            setTextColor(down)
                        }
                    }
                }
            }

            override fun onUpdateTrendData(updates: TrendHelper?, total: Int, msg: String?) {

            }

            override fun onUpdateBigStrategy(bigStrategy: BigStrategyBean?) {
                // Posted so the strategy panel is updated from the queued UI callback rather than
                // inside the presenter callback.
                post({ bigStrategyFragment?.release(bigStrategy) })
            }

        })
        // 更新图表指标绘制区域高度
        chartViewModel.heightOffset.observe(this, {
            // The chart shrinks only while its measured height still equals the captured baseline.
            // Example: height 800 with offset 0 sets the baseline to 800; offset -120 then sets
            // the height to 680. After that, 680 != 800, so later negative offsets are ignored,
            // and positive offsets are never applied.
            val total = binding?.flChart?.height ?: 0
            val offset = it ?: 0
            if (offset == 0 && chartKlineHeight == 0) {
                chartKlineHeight = total
            }

            if (chartKlineHeight == total && offset < 0) {
                binding?.flChart?.layoutParams?.height = total + offset
            }
        })
        // The callback's isResume/isStop arguments are not read; each tick re-requests all three
        // data sets for whatever currentStock holds.
        refreshThread = HomeRefreshThread(false, 3000) { isResume, isStop ->
            requestSymbolQuotation(context, currentStock)
            requestUpDown(currentStock)
            requestBigStrategy(currentStock)
        }.apply { start() }
    }

    /**
     * The chart reads the stock under "object", the flags "flag" and "what", and the base class's
     * mPosition under "arg"; a null stock is replaced with marketId 0, code "000001".
     */
    private fun createBundle(mStock: BaseStock?): Bundle {
        val bundle = Bundle()
        if (mStock == null) {
            var def = BaseStock().apply {
                marketId = 0
                code = "000001"
            }
            bundle.putParcelable("object", def)
        } else {
            bundle.putParcelable("object", mStock)
        }
        bundle.putBoolean("flag", true)
        bundle.putBoolean("what", true)
        bundle.putInt("arg", mPosition)
        return bundle
    }

    /**
     * Builds a single-element key list, decides per market whether live quotes are needed, and
     * runs the detail request through ThreadUtils.requestSync. Values are computed in the
     * callback, and the view updates are posted.
     */
    fun requestSymbolQuotation(context: Context?, stock: SimpleStock?) {
        if (stock == null) return

        val keys = ArrayList<SimpleStock>(1)
        keys.add(stock)

        val needQuote = SubscribeUtils.needQuote(context, stock.marketId)
        ThreadUtils.requestSync {
            val presenter = QuotationPresenter()
            presenter.requestSymbolDetail(keys, needQuote, object : UpdatableAdapter<Symbol>() {
                override fun onUpdateDataList(list: MutableList<Symbol>, what: Int, from: String) {
                    // Only the first returned symbol is used.
                    mSymbol = list[0] as Symbol?
                    //跌涨平颜色
                    val diff = mSymbol!!.getChange(mActivity)
                    val diffPct = mSymbol!!.getChangePct(mActivity)
                    val color = BUtils.getColor(mActivity, diff)
                    //成交量单位
                    val unit = MarketUtils.getShowVolumeUnit(mActivity, mSymbol!!.market)
                    //成交额单位
                    val units = mActivity.resources.getStringArray(R.array.number_unit)
                    post({
                        //最新价
                        binding?.tvNow?.text = QuoteUtils.getPrice(mSymbol!!.price, 2)
                        binding?.tvNow?.setTextColor(color)
                        //今日开盘
                        binding?.tvOpen?.text = QuoteUtils.getPrice(mSymbol!!.open, 2)
                        binding?.tvOpen?.setTextColor(
                            BUtils.getColor(
                                mActivity,
                                QuoteUtils.getChange(mSymbol!!.open, mSymbol!!.lastClose),
                                R.attr.market_stock_detail_handicap_value
                            )
                        )
                        //涨跌额
                        binding?.tvChange?.text = if (!diff.isNaN() && !mSymbol!!.open.isNaN()) {
                            QuoteUtils.getWithSign(diff, 2)
                        } else {
                            "--"
                        }
                        binding?.tvChange?.setTextColor(color)
                        //涨跌幅
                        binding?.tvChangePct?.text = if (!mSymbol!!.open.isNaN()) {
                            QuoteUtils.getPercentWithSign(diffPct, 2)
                        } else {
                            "--"
                        }
                        binding?.tvChangePct?.setTextColor(color)
                        //成交量
                        binding?.tvVolume?.text = QuoteUtils.getVolume(
                            QuoteUtils.getVolume(
                                mSymbol!!.volume,
                                unit
                            ), 2, false, units
                        )
                        //成交额
                        binding?.tvAmount?.text = QuoteUtils.getAmount(mSymbol!!.amount, 2, false, units)
                        //今日最高
                        binding?.tvHigh?.text = QuoteUtils.getPrice(mSymbol!!.high, 2)
                        binding?.tvHigh?.setTextColor(
                            BUtils.getColor(
                                mActivity,
                                QuoteUtils.getChange(mSymbol!!.high, mSymbol!!.lastClose),
                                R.attr.market_stock_detail_handicap_value
                            )
                        )
                        //今日最低
                        binding?.tvLow?.text = QuoteUtils.getPrice(mSymbol!!.low, 2)
                        binding?.tvLow?.setTextColor(
                            BUtils.getColor(
                                mActivity,
                                QuoteUtils.getChange(mSymbol!!.low, mSymbol!!.lastClose),
                                R.attr.market_stock_detail_handicap_value
                            )
                        )
                        //昨收
                        binding?.tvLastclose?.text = QuoteUtils.getPrice(mSymbol!!.lastClose, 2)
                        // Last close is compared with itself, so its colour is whatever
                        // BUtils.getColor returns for zero change.
                        binding?.tvLastclose?.setTextColor(
                            BUtils.getColor(
                                mActivity,
                                QuoteUtils.getChange(mSymbol!!.lastClose, mSymbol!!.lastClose),
                                R.attr.market_stock_detail_handicap_value
                            )
                        )
                    })
                }

                // Only mSymbol is reset here, so the views keep the last values shown.
                override fun onUpdateEmptyList(from: String?) {
                    mSymbol = Symbol()
                }

                override fun onUpdateError(what: Int, from: String?) {
                    mSymbol = Symbol()
                }
            })
        }
    }

    fun requestUpDown(stock: SimpleStock?) {
        if (stock == null) return
        // Converts the current time in milliseconds to seconds for the presenter.
        val today = DateTimeUtils.getCurrentTime() / 1000
        risePresenter?.requestDayUpEvenDownList(today, stock)
    }

    fun requestBigStrategy(stock: SimpleStock?) {
        if (stock == null) return
        // Uses market info 0's current trade day, formatted to local time and parsed back, when it
        // exists. Otherwise it uses today's zero time plus 8 hours. Either way, milliseconds are
        // divided into seconds. Example: a zero time of T ms gives (T + 28,800,000) / 1000.
        val info = MarketUtils.get(0)
        val time = (if (info != null) {
            DateTimeUtils.getDate(
                DateTimeUtils.getLocalTime(info.getCurrentTradeDay(), "yyyy-MM-dd HH:mm:ss"),
                "yyyy-MM-dd HH:mm:ss"
            )
        } else {
            DateTimeUtils.getZeroTime(Date()) + 1000 * 60 * 60 * 8//加8小时
        }) / 1000
        risePresenter?.requestDPIndexInfo(time, stock)
    }

    /**
     * Takes a time in milliseconds, records its day as currentDate, and requests that day using
     * mStock rather than currentStock.
     */
    private fun requestBigStrategy(time: Long) {
        currentDate = DateTimeUtils.getTime(time, "yyyy-MM-dd")
        risePresenter?.requestDPIndexInfo(time / 1000, SimpleStock(mStock.marketId, mStock.code))
    }

    /**
     * Stops the refresh thread, removes the cached K-line data and clears the presenter, in that
     * order.
     */
    override fun onDestroy() {
        super.onDestroy()
        refreshThread?.onDestroy()
        IndexCacheUtils.removeKlineCacheData(context)
        risePresenter?.clear()
    }

    override fun onPause() {
        super.onPause()
        refreshThread?.onPause()
    }

    override fun onResume() {
        // The thread is resumed only when isPaused is set, and the flag is checked before
        // super.onResume runs.
        if (isPaused) {
            refreshThread?.onResume()
        }
        super.onResume()
    }

    companion object {
        private const val TAG = "IndexThermometerFragment"
    }
}
