/*
 * Hosts two tabs that share one ViewSwitcher. The first tab holds a handicap view provider; it
 * gets a fixed default stock and the shared presenter. The second tab holds a fund view provider
 * that gets no arguments. initData creates the presenter before it builds the first provider, so
 * that provider receives a non-null presenter. Each provider is built and added to the switcher
 * once; later tab clicks only refresh its display and flip displayedChild. A successful result for
 * request 1001 pushes the returned stock into the first provider and re-requests its data.
 */
package com.cyvivio.app.main.market.feature

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.ViewSwitcher

import com.cyvivio.R
import com.cyvivio.app.base.AbstractViewProvider
import com.cyvivio.app.base.BaseActivity
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.feature.presenter.AbHandicapContract
import com.cyvivio.app.main.market.feature.presenter.AbHandicapPresenter
import com.cyvivio.app.main.market.feature.provider.AbHandicapViewProvider
import com.cyvivio.app.main.market.feature.provider.AbnormalFundViewProvider
import com.cyvivio.app.main.market.quotation.StockType
import com.cyvivio.app.widget.UnderlineTextView
import com.cyvivio.common.SubscribeUtils
import net.valvarex.toolkit.UIUtils

class ABHandicapAnalysisActivity : BaseActivity(), AbHandicapContract {

    /**
     * Created in initData, passed to the handicap provider, and shut down through quitSafely and
     * clean in onDestroy.
     */
    private var presenter: AbHandicapPresenter? = null

    /**
     * Null until the tab is first shown; once non-null, its view is already a child of the
     * switcher and must not be added again.
     */
    private var abHandicapPager: AbstractViewProvider? = null
    private var abnormalFundPager: AbstractViewProvider? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_ab_handicap_analysis
    }

    override fun initView() {
        val startColor = UIUtils.getColorByAttr(this, R.attr.underline_default_start)
        val endColor = UIUtils.getColorByAttr(this, R.attr.underline_default_end)

        findViewById<UnderlineTextView>(R.id.feature_ab_tab1_id).setShader(startColor, endColor)
        findViewById<UnderlineTextView>(R.id.feature_ab_tab2_id).setShader(startColor, endColor)

        findViewById<ImageView>(R.id.back_icon_id).setOnClickListener { finish() }

        // Tab clicks restyle the headers first, then build or redisplay the matching provider.
        findViewById<UnderlineTextView>(R.id.feature_ab_tab1_id).setOnClickListener {
            setTab(0)
            onAbHandicapTabClicked()
        }
        findViewById<UnderlineTextView>(R.id.feature_ab_tab2_id).setOnClickListener {
            setTab(1)
            onFundAbnormalTabClicked()
        }
        setTab(0)
    }

    /**
     * Index 0 selects the first tab; any other value selects the second. The selected header gets
     * the underline and the checked colour, the other gets the normal colour.
     */
    private fun setTab(index: Int) {
        val isTab1 = index == 0
        findViewById<UnderlineTextView>(R.id.feature_ab_tab1_id).setUnderlineVisible(isTab1)
        findViewById<UnderlineTextView>(R.id.feature_ab_tab2_id).setUnderlineVisible(!isTab1)
        findViewById<UnderlineTextView>(R.id.feature_ab_tab1_id).setTextColor(UIUtils.getColorByAttr(this, if (isTab1) R.attr.feature_ab_tab_checked else R.attr.feature_ab_tab_normal))
        findViewById<UnderlineTextView>(R.id.feature_ab_tab2_id).setTextColor(UIUtils.getColorByAttr(this, if (isTab1) R.attr.feature_ab_tab_normal else R.attr.feature_ab_tab_checked))
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, not only at creation. Any permission value other than 1 shows
        // the contact message and closes the screen.
        if (SubscribeUtils.getFunPermission(this, "abpfx") != 1) {
            toast(R.string.contact_us_content)
            finish()
        }
    }

    override fun initData() {
        presenter = AbHandicapPresenter()
        onAbHandicapTabClicked()
    }

    private fun onAbHandicapTabClicked() {
        if (abHandicapPager == null) {
            abHandicapPager = AbHandicapViewProvider(this, null, presenter)
            val args = Bundle()
            args.putParcelable("object", defaultStock)
            abHandicapPager!!.setArgument(args)
            // initData adds this view before the fund view can exist, so it sits at child index 0
            // and the fund view at index 1; the displayedChild values below depend on that order.
            findViewById<ViewSwitcher>(R.id.feature_ab_view_switcher_id).addView(abHandicapPager!!.build())
        } else {
            abHandicapPager!!.setDisplayView()
        }
        findViewById<ViewSwitcher>(R.id.feature_ab_view_switcher_id).displayedChild = 0
    }

    private fun onFundAbnormalTabClicked() {
        if (abnormalFundPager == null) {
            abnormalFundPager = AbnormalFundViewProvider(this, null)
            findViewById<ViewSwitcher>(R.id.feature_ab_view_switcher_id).addView(abnormalFundPager!!.build())
        } else {
            abnormalFundPager!!.setDisplayView()
        }
        findViewById<ViewSwitcher>(R.id.feature_ab_view_switcher_id).displayedChild = 1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for request 1001 is handled. The stock is null if no data came back,
        // and nothing happens if the first provider was never built.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            val stock = data?.getSerializableExtra("object")

            abHandicapPager?.refreshView(stock)
            abHandicapPager?.request()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun getPresenter(): AbHandicapPresenter? {
        return presenter
    }

    /**
     * The presenter is stopped and cleared after the base teardown; it may still be null if
     * initData never ran.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.quitSafely()
        presenter?.clean()
    }

    companion object {
        /**
         * Built once for all instances and handed to the first provider under the key "object" as
         * its starting stock.
         */
        val defaultStock = BaseStock(StockType.HK_00001.marketId, StockType.HK_00001.code, "长和", "長和", "長和", -1)
    }

}
