/*
 * Customises the stock pager for one stock type. It supplies that type's handicap and info pages
 * and inserts a related-block list. It also links the outer scroll view to a shadow header. The
 * info page is kept in webInfoFragment, and every branch that reads it acts only when it is an
 * AStockWebInfoFragment. Outer scroll events drive the header handler, and header state changes
 * turn the web page's nested scrolling on or off. When the web page reports reaching its top, the
 * outer scroll view is pulled back to just above the info layout.
 */
package com.cyvivio.app.main.market.fragment.npage

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.info.fragment.AStockWebInfoFragment
import com.cyvivio.app.main.market.fragment.RelatedBlockFragment
import com.cyvivio.app.main.market.fragment.page.AStockHandicapFragment
import com.cyvivio.app.main.market.fragment.page.AbsHandicapFragment
import com.cyvivio.app.main.market.widget.ShadowHeaderLayoutHandler
import com.cyvivio.util.AppManager
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.UIUtils
import com.github.lzyzsd.jsbridge.BridgeWebView

class AStockPagerFragment : SpecialPagerFragment() {
    private var mShadowHeaderHandler: ShadowHeaderLayoutHandler? = null
    private var webInfoFragment: BaseFragment? = null

    override fun createTaxisFragment(stock: BaseStock, stockType: Int): AbsHandicapFragment {
        return AStockHandicapFragment()
    }

    /**
     * The returned page is also kept in webInfoFragment for the header and scroll code below;
     * while it is null or another type, those type checks do nothing.
     */
    override fun createInfoFragment(stock: BaseStock, stockType: Int): BaseFragment? {
        val fragment = AppManager.getHSStockInfoPage()
        webInfoFragment = fragment
        return fragment
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        //插入标签板块信息
        view.findViewById<FrameLayout>(R.id.related_block_layout_id).visibility = View.VISIBLE
        // commitAllowingStateLoss lets the related-block fragment be added even after state has
        // been saved, but the transaction may be lost if that state is later restored.
        childFragmentManager.beginTransaction()
            .add(
                R.id.related_block_layout_id,
                RelatedBlockFragment.start(mStock.marketId, mStock.code ?: ""))
            .commitAllowingStateLoss()

        //滚动头部联动 ------------------------------------------------------------------
        mPagerShadowLayout!!.orientation = LinearLayout.VERTICAL
        mPagerShadowLayout!!.setBackgroundColor(Color.WHITE)
        mShadowHeaderHandler = ShadowHeaderLayoutHandler(mPagerShadowLayout)
        mShadowHeaderHandler?.setOnStateChangeListener { state ->
            //根据头部状态切换资讯页的嵌套滚动
            val infoFragment = webInfoFragment
            if (infoFragment is AStockWebInfoFragment) {
                infoFragment.isNestedScrollingEnabled(state)
            }
        }
    }

    override fun initData() {
        super.initData()
        val infoFragment = webInfoFragment
        if (infoFragment is AStockWebInfoFragment) {
            infoFragment.setOnScrollChangeListener(object : AStockWebInfoFragment.OnScrollChangeListener {
                override fun onScrollTop(webView: BridgeWebView?) {
                    //资讯滚动到顶部，滚动到资讯信息的顶部
                    val oldt = mInfoLayout!!.top
                    // Example: with mInfoLayout at top 1200 and 1dp equal to 3px, t is 1197, and
                    // the view scrolls only when scrollY is at least 1197, so it is only ever
                    // pulled up, never pushed down.
                    val t = oldt - UIUtils.dp2px(
                        context, 1f)
                    if (scrollView!!.scrollY >= t) {
                        scrollView!!.smoothScrollTo(0, t)
                    }
                    LogUtils.DEBUG.d("A股详情", "资讯滚动到顶部 t=$t, oldt=$oldt")
                }

                override fun onScrollBottom(webView: BridgeWebView?) {

                }
            })
        }
    }

    //监听scrollview的滑动 以显示 -> 底部资讯布局
    override fun onScrollChangedForChild(l: Int, t: Int, oldl: Int, oldt: Int) {
        handleShadowHeaderLayout(t, oldt)
    }

    private fun handleShadowHeaderLayout(t: Int, oldt: Int) {
        LogUtils.DEBUG.d("A股详情", "handleShadowHeaderLayout($t, $oldt)")
        val infoFragment = webInfoFragment
        if (infoFragment is AStockWebInfoFragment) {
            // The source header and mInfoLayout's top are passed on every scroll call rather than
            // once, so the handler always works from the current position.
            mShadowHeaderHandler!!.setSourceHeaderLayout(
                infoFragment.getRootLayout(),
                -1, mInfoLayout!!.top)
        }
        // mShadowHeaderHandler is created in initLayout, so scroll callbacks must not reach here
        // before that has run.
        mShadowHeaderHandler!!.handleShadowHeaderLayout(t, oldt)
    }

    override fun onScrollBottomForChild(view: View, l: Int, t: Int, oldl: Int, oldt: Int) {

    }

}
