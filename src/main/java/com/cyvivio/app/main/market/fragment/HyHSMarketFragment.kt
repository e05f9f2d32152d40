/*
 * Builds a market-tab fragment on top of AbsMarketItemFragment. It hides the two trend cards and
 * their chart area, then after a 500 ms delay fills the banner ViewPager with six child pages and
 * starts auto scrolling. Base-class quote callbacks feed three outputs: the colored limit-up
 * versus limit-down counts, the distribution line chart, and yesterday's limit-up performance
 * taken from the last time-sharing price. Shown and hidden events are passed on to the three child
 * fragments held in fields, so they start and stop together with this fragment.
 */
package com.cyvivio.app.main.market.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.cyvivio.R
import com.cyvivio.app.base.AbsWebHeightAuto2Fragment
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.main.market.chart.helper.TrendHelper
import com.cyvivio.app.main.market.entity.BigStrategyBean
import com.cyvivio.app.main.market.entity.UpEvenDown
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.widget.TrendLineView
import com.cyvivio.app.main.market.widget.UpEvenDownLineView
import com.cyvivio.app.widget.adapter.NewViewPagerAdapter
import com.cyvivio.util.AppManager
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.NumberUtils
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.UIUtils

/**
 * desc   : 沪深市场行情界面
 */
class HyHSMarketFragmentKt : AbsMarketItemFragment() {
    /**
     * Found in initChildView from trendLayout; the callbacks later write into it from posted
     * runnables using !!, so initChildView must have run first.
     */
    private var upDownRateView: TextView? = null
    private var upDownLineView: UpEvenDownLineView? = null //涨跌分布折线图

    /**
     * Looked up before the trend content layout is removed, so this reference stays valid even if
     * the view sits inside the removed layout.
     */
    private var yesterdayUpDownRateView: TextView? = null
    private var yesterdayUpDownLineView: TrendLineView? = null //昨日收涨折线图

    /**
     * Kept as a field so the page-change listener can dismiss its explain dialog whenever the page
     * changes.
     */
    private val northFundFragment = NorthFundFragment()//北向资金
    /**
     * Two separate instances because the rise-limit page appears twice in the six-page carousel; a
     * fragment instance cannot occupy two pager slots.
     */
    private val riseLimitObserveViewFragment = RiseLimitObserveViewFragment()
    private val riseLimitObserveViewFragment2 = RiseLimitObserveViewFragment()
    private val hyHSMArketViewFragment = HyHSMArketViewFragment()

    override fun initChildView() {
        // trendLayout must be non-null when initChildView runs; each !! here throws otherwise.
        upDownRateView = trendLayout!!.findViewById(R.id.trend_up_down_rate_id)
        yesterdayUpDownRateView = trendLayout!!.findViewById(R.id.trend_yesterday_up_down_rate_id)
        upDownLineView = trendLayout!!.findViewById(R.id.trend_up_down_line_id)
        yesterdayUpDownLineView = trendLayout!!.findViewById(R.id.trend_yesterday_up_down_line_id)
        cvTrendUpDown!!.visibility = View.GONE //隐藏涨跌分布
        cvTrendYesterday!!.visibility = View.GONE //隐藏昨日收涨

        //隐藏折线图View，除去每个Card的Title
        val trendLinearLayout = trendLayout!!.findViewById<View?>(R.id.trend_content_layout_id) as LinearLayout?
        trendLayout!!.removeView(trendLinearLayout)

        // Marks the children as shown before they are added to the pager, matching the forwarding
        // done in onFragmentShown.
        riseLimitObserveViewFragment.onFragmentShown()
        riseLimitObserveViewFragment2.onFragmentShown()
        hyHSMArketViewFragment.onFragmentShown()

        // Runs after 500 ms; context!! inside will throw if the fragment has been detached by
        // then.
        post(object : Runnable {
            override fun run() {
                val fragmentList: MutableList<BaseFragment> = ArrayList()
                fragmentList.add(SelectionWebFragment.create(AppManager.getH5Url(context!!, "marketMovement")))
                fragmentList.add(riseLimitObserveViewFragment) //涨停观察
                fragmentList.add(hyHSMArketViewFragment)
                fragmentList.add(northFundFragment)
                fragmentList.add(SelectionWebFragment.create(AppManager.getH5Url(context!!,"marketMovement")))
                fragmentList.add(riseLimitObserveViewFragment2) //涨停观察

                // A limit equal to the list size keeps all six pages alive, so no child fragment
                // is torn down while the banner scrolls.
                vpBannerView!!.offscreenPageLimit = fragmentList.size
                vpBannerView!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageSelected(position: Int) {
                    }
                })
                vpBannerView!!.adapter = IndexStocksPagerAdapter(childFragmentManager, fragmentList)
                // Passed to AutoScrollHelper instead of being added to the pager directly, so the
                // dot mapping depends on that helper delivering page events.
                val onPageChangeListener = object : ViewPager.OnPageChangeListener {
                    override fun onPageSelected(position: Int) {
                        //6个页面映射到4个小圆点
                        val page = when (position) {
                            // Example: position 1 (first rise-limit page) gives dot 0, and
                            // position 4 (second web page) gives dot 3; any other position falls
                            // back to dot 0.
                            0, 1 -> {
                                0
                            }
                            2 -> {
                                1
                            }
                            3 -> {
                                2
                            }
                            4, 5 -> {
                                3
                            }
                            else -> {
                                0
                            }
                        }
                        cpgBannerView?.checked(page)
                        northFundFragment.dissmissExplainDialog()
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                }
                autoScrollHelper = NewViewPagerAdapter.AutoScrollHelper("banner", vpBannerView!!, onPageChangeListener)
                // Starts on the first rise-limit page, which maps to dot 0, the same dot checked
                // two lines below.
                vpBannerView!!.currentItem = 1
                cpgBannerView!!.visibility = View.VISIBLE //小圆点
                // Four dots, matching the four results of the position mapping.
                cpgBannerView!!.fill(4, 0)
                cpgBannerView!!.checked(0)
                autoScrollHelper!!.startAutoScroll()
            }
        }, 500)
    }

    override fun getPushName(): String {
        return "沪深"
    }

    override fun needRequestUpEvenDown(): Boolean {
        return true
    }

    override fun getSimpleStock(): SimpleStock {
        return SimpleStock(999, "101")
    }

    override fun getIndexStocks(): List<SimpleStock> {
        return Stocks.getHSIndexStocks2()
    }

    override fun onUpdateBigStrategy(bigStrategyBean: BigStrategyBean?) {}

    /**
     * A null value returns right after super, so the text keeps its last content.
     */
    override fun onUpdateDayUpEvenDown(quoteIndexDayUpDown: UpEvenDown?, type: Int) {
        super.onUpdateDayUpEvenDown(quoteIndexDayUpDown, type)
        if (null == quoteIndexDayUpDown) {
            return
        }

        // The text is built as HTML with the up color for the limit-up count and the down color
        // for the limit-down count. For example, 50 and 10 render as "50:10" on a second line.
        post {
            val ctx = context
            val upColor = UIUtils.getColorByAttr(ctx, R.attr.up_color)
            val downColor = UIUtils.getColorByAttr(ctx, R.attr.down_color)
            upDownRateView!!.setText(UIUtils.fromHtml("涨跌停对比" +
                    "<br/><font color='" + upColor + "'>" + quoteIndexDayUpDown.rasieLimit + "</font>:<font color='" + downColor + "'>" + quoteIndexDayUpDown.fallLimit + "</font>"))
        }
    }

    /**
     * dataCount is taken before the success check. For example, a 240-item list that arrives with
     * a non-zero code still passes 240 along with an empty list, while a null list passes 0.
     */
    override fun onUpdateAllDayUpEvenDown(upEvenDownList: MutableList<UpEvenDown>?, type: Int, code: Int, errorMsg: String?) {
        super.onUpdateAllDayUpEvenDown(upEvenDownList, type, code, errorMsg)
        val dataCount = upEvenDownList?.size ?: 0
        if (null != upEvenDownList && !upEvenDownList.isEmpty() && code == 0) {
            upDownLineView?.setDataList(upEvenDownList, dataCount)
        } else {
            //设置空数据，重绘一下，透传dataCount
            upDownLineView?.setDataList(ArrayList(), dataCount)
        }
    }

    override fun onUpdateQuotation(symbol: Symbol?, code: Int, errorMsg: String?) {
        super.onUpdateQuotation(symbol, code, errorMsg)
        LogUtils.DEBUG.d(getPushName(), "行情数据>>$symbol")
    }

    override fun onUpdateTrendData(trendHelper: TrendHelper?, code: Int, errorMsg: String?) {
        if (null != trendHelper && code == 0) {
            val prices = trendHelper.parseTimeSharingPrice()
            val yesterday = trendHelper.lastClose
            val dataCount = prices.size
            yesterdayUpDownLineView?.setDataList(prices, trendHelper.maxPrice.toFloat(), trendHelper.minPrice.toFloat(), dataCount)

            // Skipped when lastClose is 0 or there are no prices, which leaves the rate text and
            // fill color unchanged.
            if (yesterday != 0.0 && prices.size > 0) {
                val rate = QuoteUtils.getChangePercent(prices[prices.size - 1].toDouble(), yesterday)
                // Only a negative, non-NaN rate picks the down color; zero, positive and NaN all
                // use the up color.
                val colorId = if (!rate.isNaN() && rate < 0) R.attr.down_color else R.attr.up_color
                val rateColor = UIUtils.getColorByAttr(context, colorId)
                post {
                    yesterdayUpDownRateView!!.setText(UIUtils.fromHtml(
                            "昨涨停  今表现" + "<br/><font color='" + rateColor + "'>" + NumberUtils.formatPercent(rate, 2, true) + "</font>"
                    ))
                    // The second argument is false only for a negative rate, mirroring the color
                    // choice above.
                    yesterdayUpDownLineView?.setLineFillColor(rateColor, if (!rate.isNaN() && rate < 0) false else true)
                    yesterdayUpDownLineView?.postInvalidate()
                }
            }
        }
    }

    /**
     * Assigned only inside the delayed post in initChildView, so a resume before then skips
     * startAutoScroll through the safe call.
     */
    private var autoScrollHelper: NewViewPagerAdapter.AutoScrollHelper? = null

    override fun onResume() {
        super.onResume()
        autoScrollHelper?.startAutoScroll()
    }

    /**
     * Forwards visibility to the three held child fragments; northFundFragment and the web pages
     * are not notified here.
     */
    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        riseLimitObserveViewFragment.onFragmentShown()
        riseLimitObserveViewFragment2.onFragmentShown()
        hyHSMArketViewFragment.onFragmentShown()
    }

    /**
     * Mirrors onFragmentShown for the same three children.
     */
    override fun onFragmentHidden(isInitDone: Boolean) {
        super.onFragmentHidden(isInitDone)
        riseLimitObserveViewFragment.onFragmentHidden()
        riseLimitObserveViewFragment2.onFragmentHidden()
        hyHSMArketViewFragment.onFragmentHidden()
    }

    /**
     * Web page used twice in the carousel; both setup hooks are empty, so everything it shows
     * comes from the base class and its "url" argument.
     */
    class SelectionWebFragment : AbsWebHeightAuto2Fragment() {

        override fun initChildLayout() {
        }

        override fun initChildData() {
        }

        companion object {
            /**
             * Puts the URL into the arguments Bundle under the key "url" and returns a new
             * instance on each call.
             */
            fun create(
                    url: String,
            ): SelectionWebFragment {
                val fragment = SelectionWebFragment()
                val arguments = Bundle()
                arguments.putString("url", url)
                fragment.arguments = arguments
                return fragment
            }
        }
    }
}
