/*
 * Sets up a market item screen that shows only limit-up/limit-down comparisons. initChildView
 * hides the time-sharing chart, the leading-stocks pager with its title, and the index view. Three
 * base-class callbacks then fill the remaining views: the daily ratio text, the intraday ratio
 * line, and yesterday's limit-up stocks line with its percent. Each UI write is queued with post.
 * The callbacks read the views found in initChildView with !!, so they need initChildView to have
 * run first.
 */
package com.cyvivio.app.main.market.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.cyvivio.R
import com.cyvivio.app.main.market.chart.helper.TrendHelper
import com.cyvivio.app.main.market.entity.BigStrategyBean
import com.cyvivio.app.main.market.entity.UpEvenDown
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.widget.TrendLineView
import com.cyvivio.app.main.market.widget.UpEvenDownLineView
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.NumberUtils
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.UIUtils

class HyHSMArketViewFragment : AbsMarketItemFragment() {

    private var upDownRateView: TextView? = null

    private var yesterdayUpDownRateView: TextView? = null

    private var upDownLineView: UpEvenDownLineView? = null

    private var yesterdayUpDownLineView: TrendLineView? = null

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        // The same flag is cleared again in initChildView.
        isOpenPager = false
    }

    override fun initLayout(layout: View?) {
        super.initLayout(layout)
        // The safe calls skip this silently if the layout or the view is absent.
        layout?.findViewById<TextView>(R.id.tv_bottom_more)?.visibility = View.GONE
    }

    override fun initChildView() {
        // Every lookup here goes through trendLayout!!, so this throws if trendLayout has not been
        // set yet.
        upDownRateView = trendLayout!!.findViewById(R.id.trend_up_down_rate_id)
        yesterdayUpDownRateView = trendLayout!!.findViewById(R.id.trend_yesterday_up_down_rate_id)
        upDownLineView = trendLayout!!.findViewById(R.id.trend_up_down_line_id)
        yesterdayUpDownLineView = trendLayout!!.findViewById(R.id.trend_yesterday_up_down_line_id)
        //隐藏分时
        trendLayout!!.removeView(trendLayout!!.findViewById(R.id.trend_content_layout_id))
        //隐藏领涨领跌
        indexStocksViewPager!!.visibility = View.GONE
        // Both the pager and its title are hidden, so no empty header is left behind.
        indexStocksTitleLayout!!.visibility = View.GONE
        // 隐藏大盘视图
        indexLayout!!.visibility = View.GONE
        isOpenPager = false
    }

    override fun getSimpleStock(): SimpleStock {
        return SimpleStock(999, "101")
    }

    override fun needRequestUpEvenDown(): Boolean {
        return true
    }

    /**
     * Left empty, so big-strategy updates change nothing on this screen.
     */
    override fun onUpdateBigStrategy(data: BigStrategyBean?) {

    }

    override fun getIndexStocks(): List<SimpleStock> {
        return Stocks.getHSIndexStocks2()
    }

    override fun onUpdateDayUpEvenDown(item: UpEvenDown?, id: Int) {
        super.onUpdateDayUpEvenDown(item, id)
        LogUtils.DEBUG.i("涨跌停对比的View:${JsonUtil.beanToJson(item)}")
        // A null item leaves the previous ratio text in place.
        item?.let {
            post {
                val upColor = UIUtils.getColorByAttr(context, R.attr.up_color)
                val downColor = UIUtils.getColorByAttr(context, R.attr.down_color)
                // For example, rasieLimit 50 and fallLimit 10 render as "50:10", with 50 in the up
                // color and 10 in the down color.
                upDownRateView!!.text = UIUtils.fromHtml("涨跌停对比<br/><font color='$upColor'>${it.rasieLimit}</font>:<font color='$downColor'>${it.fallLimit}</font>")
            }
        }

    }

    override fun onUpdateAllDayUpEvenDown(list: MutableList<UpEvenDown>?, dateTime: Int, id: Int, message: String?) {
        super.onUpdateAllDayUpEvenDown(list, dateTime, id, message)

        // Computed before posting and is 0 for a null list; the empty branch below still passes
        // this size.
        val endTime = list?.size ?: 0

        post {
            // A non-zero id is handled like missing data: the line is cleared and the empty hint
            // is shown.
            if (list.isNullOrEmpty() || id != 0) {
                upDownLineView?.setDataList(arrayListOf<UpEvenDown>(), endTime)
                //涨跌停比为空时显示
                tv_trend_up_down_empty!!.visibility = View.VISIBLE
            } else {
                upDownLineView?.setDataList(list, endTime)
                //涨跌停比不为空隐藏
                tv_trend_up_down_empty!!.visibility = View.GONE
            }

        }
    }

    override fun onUpdateQuotation(symbol: Symbol?, id: Int, message: String?) {
        super.onUpdateQuotation(symbol, id, message)
        LogUtils.DEBUG.d(getPushName(),"行情数据>>$symbol")
    }

    override fun onUpdateTrendData(data: TrendHelper?, id: Int, message: String?) {
        post {
            if (data == null || id != 0) {
                return@post
            }
            val values = data.parseTimeSharingPrice();
            val lastClose = data.lastClose
            // The number of parsed points is passed as the line's end position.
            val endTime = values.size
            // The line gets its data before the empty check, so an empty result also clears it.
            yesterdayUpDownLineView?.setDataList(
                values, data.maxPrice.toFloat(),
                data.minPrice.toFloat(), endTime
            )
            if (values.size > 0) {
                tv_trend_yesterday_empty!!.visibility = View.GONE
                // The last point is the latest value and is compared with lastClose to get the
                // change rate.
                val range = values[values.size - 1].toDouble()
                // A NaN rate is treated like a rise for both the color and the fill flag below.
                val rangeRate = QuoteUtils.getChangePercent(range, lastClose)
                //昨涨停  今表现
                val color =
                    if (rangeRate.isNaN() || rangeRate >= 0) R.attr.up_color else R.attr.down_color
                val colorInt = UIUtils.getColorByAttr(context, color)
                val strRate =
                    UIUtils.fromHtml("昨涨停  今表现<br/><font color='$colorInt'>${NumberUtils.formatPercent(rangeRate, 2, true)}</font>")
                yesterdayUpDownRateView!!.text = strRate
                // The fill color and the rising flag use the same rule as the text color, so the
                // line and the label always match.
                yesterdayUpDownLineView?.setLineFillColor(
                    colorInt,
                    rangeRate.isNaN() || rangeRate >= 0
                )
                //刷新ui
                yesterdayUpDownLineView?.postInvalidate()
            } else {
                tv_trend_yesterday_empty!!.visibility = View.VISIBLE
            }
        }
    }



    override fun getPushName(): String {
        // Also used as the log tag in onUpdateQuotation.
        return "沪深"
    }
}
