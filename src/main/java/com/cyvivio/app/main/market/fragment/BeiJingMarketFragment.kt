/*
 * Shows one index quote and its one-day trend chart on a market tab, reusing the base fragment's
 * trend layout and hiding its up/down chart sections. initChildView picks up the title, price,
 * change and chart views and seeds the shared symbol with StockType.HS_BZ50. Quotation responses
 * and list pushes both write into that one symbol, then redraw the texts through updateView. Trend
 * pushes reach the chart only after onUpdateTrendData has stored a helper, because trendHelper
 * stays null until a successful trend load.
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

class BeiJingMarketFragment : AbsMarketItemFragment() {

    /**
     * Single quote held across all callbacks; onQuoteListPush matches incoming push items against
     * its key.
     */
    private val symbol = Symbol()
    // 显示名称
    private var nameTv: TextView? = null

    private var priceTv: TextView? = null

    private var pctTv: TextView? = null

    private var trendChartView: TrendChartViewItem? = null
    private var trendHelper: TrendHelper? = null
    override fun initChildView() {
        cvMarketItemUpDownChartLayout?.visibility = View.GONE
        upDownTitleLayout?.visibility = View.GONE
        upDownChartLayout?.visibility = View.GONE
        // The content layout is looked up before the container is emptied, so the view references
        // taken below come from a layout no longer inside trendLayout.
        val layout = trendLayout?.findViewById<LinearLayout>(R.id.trend_content_layout_id)
        trendLayout?.removeAllViews()
        nameTv = layout?.findViewById(R.id.trend_content_title_id)
        priceTv = layout?.findViewById(R.id.trend_content_price_id)
        pctTv = layout?.findViewById(R.id.trend_content_pct_id)
        trendChartView = layout?.findViewById(R.id.trend_content_chart_id)
        trendChartView?.setCustomBackground(
            ChartUtils.getColorByAttr(
                context,
                R.attr.layer_shape_conner_r6_p10
            )
        )
        layout?.visibility = View.GONE
        symbol.copy(StockType.HS_BZ50)
    }

    override fun getSimpleStock(): SimpleStock {
        return StockType.HS_BZ50
    }

    override fun getIndexStocks(): MutableList<SimpleStock> {
        return Stocks.getHSBJIndexStocks()
    }

    override fun onUpdateBigStrategy(data: BigStrategyBean?) {
    }

    override fun updateView(symbol: Symbol) {
        // Work is posted to the view's message queue, so the texts change after this call returns.
        post {
            val change = symbol.getChange(context)
            val changePct = symbol.getChangePct(context)
            // A change of exactly zero takes the up color, while the sign below stays empty.
            val colorback =
                UIUtils.getColorByAttr(context, if (change >= 0) R.attr.up_color else R.attr.down_color)
            nameTv?.text = symbol.name
            priceTv?.text = QuoteUtils.getPrice(symbol.price, symbol.dec)
            priceTv?.setTextColor(colorback)

            // Only a positive change gets an explicit plus, which is applied to both the change
            // amount and the percentage.
            val sign = if (change > 0) "+" else ""
            pctTv?.text = sign + (QuoteUtils.getPrice(change, symbol.dec) + "" + "  "+ sign + QuoteUtils.getPercent(changePct, symbol.dec))
            pctTv?.setTextColor(colorback)
        }
    }

    override fun onUpdateQuotation(symbol: Symbol?, code: Int, message: String?) {
        super.onUpdateQuotation(symbol, code, message)
        // Only a successful response (code 0) carrying a symbol is copied; anything else keeps the
        // last shown values.
        if (symbol != null && code == 0) {
            this.symbol.copy(symbol)

            updateView(this.symbol)
        }
    }

    override fun getPushName(): String {
        return "北交所"
    }

    // 北交所默认推涨跌家数
    override fun needRequestUpEvenDown(): Boolean {
        return true
    }

    override fun onQuoteListPush(list: List<Symbol>, requestId: Int) {
        list.forEach {
            if (it.key == symbol.key) {
                symbol.copyPush(it)
                // The trend helper gets a fresh Symbol holding only market, code and the pushed
                // fields, not the accumulated quote.
                trendHelper?.let { helper ->
                    val symbolTrendPush = Symbol()
                    symbolTrendPush.market = it.market
                    symbolTrendPush.code = it.code
                    symbolTrendPush.copyPush(it)
                    helper.updateOneDayTrendPush(context, symbolTrendPush) { _, _ ->
                        updatePush()
                    }
                }
            }
        }
        // Redraws once per push batch, even when no item matched the key.
        updateView(symbol)
    }

    // 分时推送
    private fun updatePush() {
        // Reached only from the trend push callback, which runs only while trendHelper is set.
        trendHelper!!.updateView(
            trendChartView, 3, 2
        )
        trendChartView!!.showChartView()
        trendChartView!!.setPriceData(
            trendHelper, 5, 3, ChartType.ONE_DAY.getPointNum(), null
        )
    }

    override fun onUpdateTrendData(helper: TrendHelper?, code: Int, message: String?) {
        super.onUpdateTrendData(helper, code, message)
        helper?.apply {
            if (code == 0) {
                trendChartView?.let {
                    it.showChartView()
                    it.setPriceData(helper, 5, 3, ChartType.ONE_DAY.getPointNum(), null)
                    // The helper is kept only when the chart view exists and the load succeeded;
                    // that is what enables trend pushes in onQuoteListPush.
                    trendHelper = helper
                }
            }
        }
    }


}
