/*
 * Shows two tab pages inside a ViewSwitcher: the stock page is built and loaded up front, and the
 * broker page is built only when its tab is first picked. initView must run before initData,
 * because initData uses the tab views and providers that initView assigns, through !!. Each tab
 * tap moves the underline to that tab and asks its provider for fresh data. Activity results are
 * passed to the provider that matches the request code.
 */
package com.cyvivio.app.main.market.feature

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ViewSwitcher
import com.cyvivio.R
import com.cyvivio.app.base.BaseActivity
import com.cyvivio.app.main.market.feature.provider.BtCheckBrokerViewProvider
import com.cyvivio.app.main.market.feature.provider.BtCheckStockViewProvider
import com.cyvivio.app.widget.UnderlineTextView
import net.valvarex.toolkit.UIUtils

class BrokerTrackingActivity : BaseActivity() {
    /**
     * Tab labels. After each selection exactly one of them shows its underline.
     */
    private var mStockUtv: UnderlineTextView? = null
    private var mBrokerUtv: UnderlineTextView? = null
    private var mViewSwitcher: ViewSwitcher? = null

    /**
     * Created in initView. Each one builds its page view and loads that page's data.
     */
    private var mStockViewProvider : BtCheckStockViewProvider? = null
    private var mBrokerViewProvider : BtCheckBrokerViewProvider? = null

    override fun getLayoutResource() = R.layout.activity_broker_tracking

    override fun initView() {
        mStockUtv = findViewById(R.id.bt_stock_tab_id)
        mBrokerUtv = findViewById(R.id.bt_broker_tab_id)
        mViewSwitcher = findViewById(R.id.bt_root_view_switcher_id)

        mStockViewProvider = BtCheckStockViewProvider(this)
        mBrokerViewProvider = BtCheckBrokerViewProvider(this)

        // Only the stock page is added here, so the switcher has one child until the broker tab is
        // first opened. doPagerSelected relies on that count.
        val stockView = mStockViewProvider!!.build()
        val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mViewSwitcher!!.addView(stockView, params)

        findViewById<View>(dz.astock.huiyangzhg.R.id.back_icon_id).setOnClickListener { finish() }
        mStockUtv!!.setOnClickListener { doPagerSelected(0) }
        mBrokerUtv!!.setOnClickListener { doPagerSelected(1) }
    }

    override fun initData() {
        // Both tabs share the same gradient and text colors, read from theme attributes. Only
        // underline visibility differs, and the stock tab starts selected.
        val underlineSelStart = UIUtils.getColorByAttr(this,R.attr.underline_default_start)
        val underlineSelEnd = UIUtils.getColorByAttr(this,R.attr.underline_default_end)
        val textColorUnSel = UIUtils.getColorByAttr(this,R.attr.broker_tracking_tab_normal)
        val textColorSelected = UIUtils.getColorByAttr(this,R.attr.broker_tracking_tab_checked)

        mStockUtv!!.setShader(underlineSelStart, underlineSelEnd)
        mStockUtv!!.setTextColorList(textColorUnSel, textColorSelected)
        mStockUtv!!.setUnderlineVisible(true)

        mBrokerUtv!!.setShader(underlineSelStart, underlineSelEnd)
        mBrokerUtv!!.setTextColorList(textColorUnSel, textColorSelected)
        mBrokerUtv!!.setUnderlineVisible(false)

        this.setTitle(R.string.broker_tracking)
        // The stock page is put into its loading views before its first request, because no tab
        // tap has happened yet to trigger one.
        mStockViewProvider!!.showLoadingView()
        mStockViewProvider!!.showFragmentLoadingState()
        mStockViewProvider!!.request()
    }

    /**
     * Position 1 selects the broker page and any other value selects the stock page. Taps in the
     * order 1, 0, 1 build the broker view once but send three requests, one per tap, including
     * repeat taps on the current tab.
     */
    private fun doPagerSelected(position: Int) {
        if (position == 1) {
            // One child means the broker page was never built. After it is added the count is 2,
            // so later selections skip building it.
            if (mViewSwitcher!!.childCount == 1) {
                val brokerView = mBrokerViewProvider!!.build()
                val params = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                mViewSwitcher!!.addView(brokerView, params)
            }
            mViewSwitcher!!.displayedChild = 1
            mBrokerUtv!!.setUnderlineVisible(true)
            mStockUtv!!.setUnderlineVisible(false)

            mBrokerViewProvider!!.request()
        } else {
            mViewSwitcher!!.displayedChild = 0
            mBrokerUtv!!.setUnderlineVisible(false)
            mStockUtv!!.setUnderlineVisible(true)

            mStockViewProvider!!.request()
        }
    }

    /**
     * Only RESULT_OK results are forwarded. Code 1002 goes to the stock provider, 1003 goes to the
     * broker provider, and any other code is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1002 ->
                    mStockViewProvider!!.onActivityResult(requestCode, resultCode, data)
                1003 ->
                    mBrokerViewProvider!!.onActivityResult(requestCode, resultCode, data)
            }
        }
    }
}
