/*
 * Shows a header card for the HS_KCB50 stock inside a market page: name, price, change,
 * rise/flat/fall counts drawn as proportional bars, and an intraday trend chart. initChildView has
 * to run first, because it inflates the header into indexLayout, takes the chart container out of
 * trendLayout and binds every view field. A successful quotation fills the header, copies into the
 * shared symbol field and registers a push subscription for that one stock. Each matching push is
 * merged into symbol and passed to the trendHelper stored by onUpdateTrendData, which redraws the
 * chart; the header is redrawn after every push. Header changes are made inside post.
 */
package com.cyvivio.app.main.market.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvivio.R
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.chart.helper.TrendHelper
import com.cyvivio.app.main.market.chart.utils.ChartUtils
import com.cyvivio.app.main.market.chart.widget.ChartType
import com.cyvivio.app.main.market.entity.BigStrategyBean
import com.cyvivio.app.main.market.entity.UpEvenDown
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.StockType
import com.cyvivio.app.main.market.quotation.WebSocketContract
import com.cyvivio.app.main.market.quotation.entity.Symbol
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.UIUtils

import net.valvarex.quote.chart.view.TrendChartViewItem

/**
 * Market header fragment fixed to StockType.HS_KCB50, which is shared by initChildView, the click
 * handler and getSimpleStock.
 */
class KcMarketFragment : AbsMarketItemFragment() {


    private var nameTv: TextView? = null
    private var priceTv: TextView? = null
    private var changeTv: TextView? = null
    private var changePctTv: TextView? = null
    private var upTitleTv: TextView? = null
    private var downTitleTv: TextView? = null
    private var evenTitleTv: TextView? = null

    private var upValueTv: TextView? = null
    private var downValueTv: TextView? = null
    private var evenValueTv: TextView? = null

    /**
     * Latest merged quote; onQuoteListPush compares incoming keys against it, and updateView draws
     * from it.
     */
    private val symbol = Symbol()

    private var trendChartView: TrendChartViewItem? = null
    /**
     * Stays null until onUpdateTrendData succeeds, so pushes that come earlier refresh only the
     * header, not the chart.
     */
    private var trendHelper: TrendHelper? = null

    override fun initChildView() {
        indexLayout?.removeAllViews()

        symbol.copy(StockType.HS_KCB50)

        // With attachToRoot true, inflate returns indexLayout itself, so the lookups below and the
        // click listener work on the whole index area.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_market_header_kc, indexLayout as ViewGroup?, true)
        nameTv = view.findViewById(R.id.kc_name_id)
        priceTv = view.findViewById(R.id.kc_price_id)
        changeTv = view.findViewById(R.id.kc_change_id)
        changePctTv = view.findViewById(R.id.kc_change_pct_id)

        upTitleTv = view.findViewById(R.id.kc_up_title_id)
        downTitleTv = view.findViewById(R.id.kc_down_title_id)
        evenTitleTv = view.findViewById(R.id.kc_even_title_id)
        upValueTv = view.findViewById(R.id.kc_up_value_id)
        downValueTv = view.findViewById(R.id.kc_down_value_id)
        evenValueTv = view.findViewById(R.id.kc_even_value_id)

        // The !! throws if trendLayout has not been set before this runs.
        val trendLayout = trendLayout!!

        val mMinuteContainer =
            trendLayout.findViewById<LinearLayout>(R.id.trend_content_layout_id)!!
        trendChartView =
            mMinuteContainer.findViewById(R.id.trend_content_chart_id)

        trendChartView?.let {
            it.setCustomBackground(ChartUtils.getColorByAttr(context, R.attr.layer_shape_conner_r6_p10))
        }

        // Drop the title row so only the chart stays in the trend area
        val title = mMinuteContainer.findViewById<View>(
            R.id.trend_content_title_layout_id
        )
        mMinuteContainer.removeView(title)

        // addView needs a view with no parent, so this works when the container was a direct child
        // of trendLayout; afterwards it is the only child.
        this.trendLayout!!.removeAllViews()
        this.trendLayout!!.addView(mMinuteContainer)
        mMinuteContainer.visibility = View.VISIBLE

        view.setOnClickListener {
            StockDetailActivity.start(context, BaseStock(StockType.HS_KCB50))
        }
    }

    override fun onUpdateBigStrategy(data: BigStrategyBean?) {
    }

    override fun onUpdateDayUpEvenDown(data: UpEvenDown?, type: Int) {
        LogUtils.DEBUG.i(getPushName(), "更新报价单1")
        //上涨 下跌 平盘
        post {
            // A null data object makes all three counts 0, which reaches the early return below.
            val up = data?.raise ?: 0
            val even = data?.noChange ?: 0
            val down = data?.fall ?: 0
            upTitleTv?.text = "上涨${up}家"
            downTitleTv?.text = "下跌${down}家"
            evenTitleTv?.text = "平盘${even}家"
            val viewLeft = upValueTv!!.left

            // All three bars share the span from upValueTv's left edge to the screen's right edge.
            val width = context!!.resources.displayMetrics.widthPixels - viewLeft
            // The largest count gets the full span. Example: up=300, even=20, down=150 and
            // width=600 give bars of 600, 40 and 300 pixels.
            val sum = maxOf(up, maxOf(even, down))
            LogUtils.DEBUG.d(getPushName(), "sum=$sum, width=$width, left=$viewLeft")
            // Returning leaves the bars at their earlier widths; with sum 0 the ratios would be
            // NaN.
            if (width == 0 || sum == 0) {
                return@post
            }
            setViewWidth(upValueTv, ((up * 1f / sum) * width).toInt())
            setViewWidth(evenValueTv, ((even * 1f / sum) * width).toInt())
            setViewWidth(downValueTv, ((down * 1f / sum) * width).toInt())
        }
    }

    private fun setViewWidth(view: View?, width: Int) {
        view?.run {
            // The cast throws unless the bar's parent is a ConstraintLayout, and assigning the
            // params back makes the new width apply.
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = width
            this.layoutParams = layoutParams
            LogUtils.DEBUG.d(getPushName(), "width=$width")
        }
    }

    override fun updateView(symbol: Symbol) {
        post {
            nameTv!!.text = symbol.name
            val change = symbol.getChange(context)
            // Only positive changes get a "+"; a zero change still takes the up colour.
            val mark = if (change > 0) "+" else ""
            val color = UIUtils.getColorByAttr(
                context,
                if (change >= 0)
                    R.attr.up_color else R.attr.down_color
            )
            priceTv!!.text = QuoteUtils.getPrice(symbol.price, symbol.dec)
            changeTv!!.text = "$mark${QuoteUtils.getPrice(change, symbol.dec)}"
            changePctTv!!.text =
                "$mark${QuoteUtils.getPercent(symbol.getChangePct(context), symbol.dec)}"
            priceTv!!.setTextColor(color)
            changeTv!!.setTextColor(color)
            changePctTv!!.setTextColor(color)
        }
    }

    override fun onUpdateQuotation(symbol: Symbol?, code: Int, message: String?) {
        super.onUpdateQuotation(symbol, code, message)
        // Any non-zero code or null symbol leaves the header and subscription unchanged.
        if (symbol != null && code == 0) {
            updateView(symbol)
            this.symbol.copy(symbol)
            val list = ArrayList<SimpleStock>()
            list.add(SimpleStock(symbol.market, symbol.code))
            val pPushParameter = WebSocketContract.PushParameter(
                list, 1,
                object : WebSocketContract.SimplePushAdapter() {
                    // Forwards only non-null lists to this fragment's own onQuoteListPush.
                    override fun onQuoteListPush(list: MutableList<Symbol>?, requestCode: Int) {
                        list?.let {
                            this@KcMarketFragment.onQuoteListPush(it, requestCode)
                        }
                    }

                }
            )

            // This runs on every successful quotation, each time for this single stock.
            mPushHelper!!.clearAndRegister(pPushParameter)
        }
    }

    override fun onUpdateTrendData(helper: TrendHelper?, code: Int, message: String?) {
        super.onUpdateTrendData(helper, code, message)
        if (helper != null && code == 0) {
            // The helper is stored only when the chart view exists, so updatePush can assume both
            // are set.
            trendChartView?.run {
                this@KcMarketFragment.trendHelper = helper

                showChartView()
                this@KcMarketFragment.trendChartView!!.setPriceData(
                    helper,
                    5,
                    3,
                    ChartType.ONE_DAY.pointNum,
                    null
                )
            }
        }
    }

    override fun onQuoteListPush(list: List<Symbol>, requestId: Int) {
        list.forEach {
            // Only the entry whose key equals symbol's is merged; the header below is redrawn even
            // when nothing matched.
            if (it.key == symbol.key) {
                symbol.copyPush(it)
                // The callback's two arguments are ignored and the chart is always redrawn.
                trendHelper?.updateOneDayTrendPush(context, symbol) { n, s ->
                    updatePush()
                }
            }
        }

        updateView(symbol)
    }

    /**
     * Called only from the trendHelper callback, so trendHelper is non-null here; trendChartView
     * is still dereferenced with !!.
     */
    private fun updatePush() {
        trendHelper!!.updateView(
            this@KcMarketFragment.trendChartView,
            3,
            2
        )

        trendChartView!!.showChartView()
        this.trendChartView!!.setPriceData(
            this@KcMarketFragment.trendHelper,
            5,
            3,
            ChartType.ONE_DAY.pointNum,
            null
        )
    }

    /**
     * Also used as the log tag throughout this fragment.
     */
    override fun getPushName(): String = "科创板"

    override fun getIndexStocks(): MutableList<SimpleStock>? = null

    override fun needRequestUpEvenDown(): Boolean = true

    /**
     * The same stock that initChildView copies into symbol and the header click opens.
     */
    override fun getSimpleStock(): SimpleStock = StockType.HS_KCB50
}
