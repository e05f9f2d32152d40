/*
 * Shows one index, StockType.HS_SZGEM, as name, price and change labels above an intraday trend
 * chart, placed in the parent's trendLayout. The stored symbol is first seeded in initChildView.
 * onUpdateQuotation then replaces it with full snapshots, and onQuoteListPush merges pushed fields
 * into it. onUpdateTrendData draws the chart and keeps the helper. Later pushes feed that helper,
 * and its callback redraws the chart through updatePush. Until a trend load succeeds, trendHelper
 * stays null and pushes refresh only the labels.
 */
package com.cyvivio.app.main.market.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvivio.R
import com.cyvivio.app.main.market.chart.helper.TrendHelper
import com.cyvivio.app.main.market.chart.utils.ChartUtils
import com.cyvivio.app.main.market.chart.widget.ChartType
import com.cyvivio.app.main.market.entity.BigStrategyBean
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.StockType
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.market.quotation.entity.Symbol
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.UIUtils

import net.valvarex.quote.chart.view.TrendChartViewItem

/**
 * 创业板 - 大盘指数
 */
class GemMarketFragment : AbsMarketItemFragment() {
    private var nameTv: TextView? = null
    private var priceTv: TextView? = null
    private var pctTv: TextView? = null

    private var trendChartView: TrendChartViewItem? = null
    private var trendHelper: TrendHelper? = null

    /**
     * Holds the latest merged quote for this index; its key decides which pushed items apply.
     */
    private val symbol = Symbol()

    override fun getSimpleStock(): SimpleStock {
        return StockType.HS_SZGEM
    }

    override fun getIndexStocks(): MutableList<SimpleStock> {
        return Stocks.getHSIndexStocks2()
    }

    override fun initChildView() {
        val layoutId = R.id.trend_content_layout_id
        // The content layout is looked up before removeAllViews, since it can no longer be found
        // once detached; it is then re-added as trendLayout's only child.
        val layoutView =
            trendLayout!!.findViewById<LinearLayout>(layoutId)
        trendLayout!!.removeAllViews()
        trendLayout!!.addView(layoutView)
        nameTv = layoutView.findViewById(R.id.trend_content_title_id)
        priceTv = layoutView.findViewById(R.id.trend_content_price_id)
        pctTv = layoutView.findViewById(R.id.trend_content_pct_id)
        trendChartView = layoutView.findViewById(R.id.trend_content_chart_id)
        trendChartView?.setCustomBackground(
            ChartUtils.getColorByAttr(
                context,
                R.attr.layer_shape_conner_r6_p10
            )
        )
        layoutView.visibility = View.VISIBLE
        // Seeds the market and code so key matching in onQuoteListPush works before the first
        // snapshot arrives.
        symbol.copy(StockType.HS_SZGEM)
    }

    override fun updateView(symbol: Symbol) {
        post {
            val change = symbol.getChange(context)
            val changePct = symbol.getChangePct(context)
            // A change of exactly 0 takes the up colour but, by the strict test below, gets no "+"
            // prefix.
            val colorAttr = if (change >= 0) R.attr.up_color else R.attr.down_color
            val color = UIUtils.getColorByAttr(context, colorAttr)
            nameTv?.text = symbol.name
            priceTv?.text = QuoteUtils.getPrice(symbol.price, symbol.dec)
            priceTv?.setTextColor(color)
            val flag = if (change > 0) "+" else ""
            pctTv?.text = "$flag${QuoteUtils.getPrice(change, symbol.dec)}  $flag${QuoteUtils.getPercent(changePct, symbol.dec)}"
            pctTv?.setTextColor(color)
        }
    }

    override fun onUpdateQuotation(symbol: Symbol?, code: Int, message: String?) {
        super.onUpdateQuotation(symbol, code, message)
        // Failed or empty results leave the stored quote and labels unchanged.
        if (symbol != null && code == 0) {
            this.symbol.copy(symbol)
            updateView(this.symbol)
        }
    }

    override fun onUpdateBigStrategy(data: BigStrategyBean?) {
    }

    override fun onQuoteListPush(list: List<Symbol>, requestId: Int) {
        for (stock in list) {
            // Every list item whose key matches is merged in list order.
            if (stock.key == symbol.key) {
                symbol.copyPush(stock)
                if (trendHelper != null) {
                    // A fresh Symbol carrying market, code and the pushed fields goes to the trend
                    // helper, so the chart update never touches the shared quote object.
                    val one = Symbol()
                    one.market = stock.market
                    one.code = stock.code
                    one.copyPush(stock)
                    trendHelper!!.updateOneDayTrendPush(context, one) { _, _ ->
                        updatePush()
                    }
                }
            }
        }
        // Runs even when no item matched, which re-renders the current quote.
        updateView(symbol)
    }

    /**
     * trendHelper is assigned only inside trendChartView?.let, and this method is reached only
     * through that helper's callback, so both are set whenever it runs.
     */
    private fun updatePush() {
        trendHelper!!.updateView(trendChartView, 3, 2)
        trendChartView!!.showChartView()
        val type = ChartType.ONE_DAY
        // Uses the same arguments as onUpdateTrendData, so a pushed redraw keeps the layout of the
        // initial chart.
        trendChartView!!.setPriceData(
            trendHelper,
            5,
            3,
            type.pointNum,
            null
        )
    }

    override fun onUpdateTrendData(helper: TrendHelper?, code: Int, message: String?) {
        super.onUpdateTrendData(helper, code, message)
        if (helper != null && code == 0) {
            trendChartView?.let {
                it.showChartView()
                val type = ChartType.ONE_DAY
                it.setPriceData(
                    helper,
                    5,
                    3,
                    type.pointNum,
                    null
                )
                // The helper is kept only when a chart view exists, which gates trend pushes in
                // onQuoteListPush.
                trendHelper = helper
            }
        }
    }

    override fun getPushName(): String {
        return "创业板"
    }

    override fun needRequestUpEvenDown(): Boolean {
        return true
    }
}
