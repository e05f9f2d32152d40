/*
 * Shows a ViewPager of living pages behind a tab strip. Page 0 is always the summary fragment,
 * selected through a fixed image tab, and later pages are text tabs built from the teacher list
 * that LivingPresenter loads. fragmentList and titleList are parallel lists shared with the pager
 * adapter, and text tab i in titleViewList maps to page i + 1. Tab clicks and page swipes both go
 * through checkDefaultTab or checkOtherTab, which restyle the tabs, move the pager and call
 * onFragmentShown or onFragmentHidden. initData relies on initView having already created the
 * summary fragment and the adapter.
 */
package com.cyvivio.app.main.market.feature

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.cyvivio.R
import com.cyvivio.app.base.BaseActivity
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.main.market.feature.entity.LivingTitle
import com.cyvivio.app.main.market.feature.fragment.SingleLivingFragment
import com.cyvivio.app.main.market.feature.fragment.SummaryLivingFragment
import com.cyvivio.app.main.market.feature.presenter.LivingPresenter
import com.cyvivio.app.widget.adapter.AbsFragmentAdapter
import com.cyvivio.common.BUtils
import com.cyvivio.common.ThemeUtil
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.UIUtils

import kotlinx.android.synthetic.main.activity_all_living.*

import net.valvarex.toolkit.listener.UpdatableAdapter

class AllLivingActivity : BaseActivity() {
    private var pagerAdapter: AbsFragmentAdapter<LivingTitle>? = null

    /**
     * Parallel lists: entry 0 of each belongs to the summary page, and updateTitle rebuilds both
     * in the same order.
     */
    private val fragmentList = ArrayList<Fragment>()
    private val titleList = ArrayList<LivingTitle>()
    /**
     * Text tabs only, so entry i here is pager page i + 1, because page 0 uses the image tab.
     */
    private val titleViewList = ArrayList<TextView>()
    private val livingPresenter = LivingPresenter()

    /**
     * Created once in initView and re-added as page 0 whenever updateTitle rebuilds fragmentList.
     */
    private lateinit var summaryLivingFragment: SummaryLivingFragment

    override fun getLayoutResource(): Int {
        return R.layout.activity_all_living
    }

    override fun initView() {
        // Placeholder title for page 0; updateTitle keeps this object when it replaces the rest of
        // titleList.
        val defaultLivingTitle = LivingTitle()
        titleList.add(defaultLivingTitle)
        summaryLivingFragment = SummaryLivingFragment()
        fragmentList.add(summaryLivingFragment)
        // The adapter gets these list objects, and getPageTitle reads titleList directly by
        // position.
        pagerAdapter = object : AbsFragmentAdapter<LivingTitle>(supportFragmentManager, fragmentList, titleList) {
            override fun getPageTitle(position: Int): CharSequence? {
                return titleList[position].name
            }
        }
        livingViewPagerId.adapter = pagerAdapter
        findViewById<View>(dz.astock.huiyangzhg.R.id.get_customer_service_id).setOnClickListener {
            getCustomerService()
        }

        //init skin
        if (ThemeUtil.isBlackTheme(this)) {
            livingDefaultTabId.setImageResource(R.mipmap.tab_living_checked_black)
        } else {
            livingDefaultTabId.setImageResource(R.mipmap.tab_living_checked)
        }
    }

    override fun initData() {
        backIconId.setOnClickListener {
            finish()
        }

        //default tab click
        livingDefaultTabId.setOnClickListener {
            checkDefaultTab()
        }

        //other tab click
        livingViewPagerId.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            // Swipes run the same styling and show/hide logic as tab clicks.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    checkDefaultTab()
                } else {
                    // Page p has its tab at p - 1, since page 0 has no TextView entry.
                    val tv = titleViewList[position - 1]
                    checkOtherTab(tv)
                    val w = tv.measuredWidth
                    LogUtils.DEBUG.d("AllLiving", "left=" + tv.left + ", sx=" + horScrollViewId.scrollX + ", width="
                            + horScrollViewId.width)
                    LogUtils.DEBUG.d("AllLiving", "horLeft=" + horScrollViewId.left + ", twidth=" + tv.measuredWidth)
                    // Scrolls so the tab's right edge ends 15dp short of the width from
                    // BUtils.getWidth(). Example: width 1080, scroll view left 100, tab left 1000,
                    // scrollX 0, tab width 120, 15dp = 45px: dx = 120 - (1080 - 100 - 1000) + 45 =
                    // 185. A negative dx scrolls back left.
                    val dx = w - (BUtils.getWidth() - horScrollViewId.left
                            - (tv.left - horScrollViewId.scrollX)) + UIUtils.dp2px(mActivity, 15f)
                    horScrollViewId.scrollBy(dx, 0)
                }

            }

        })

        // The result arrives off the main thread, so the tab rebuild is posted with runOnUiThread
        // because it creates views.
        livingPresenter.requestTeacherList(this, object : UpdatableAdapter<LivingTitle>() {
            override fun onUpdateDataList(data: MutableList<LivingTitle>?, code: Int, message: String?) {
                runOnUiThread {
                    updateTitle(data!!)
                }
            }
        })

    }

    /**
     * Every fragment, the summary included, is told it is hidden first, and the summary is shown
     * last, so it ends up the only one shown.
     */
    private fun checkDefaultTab() {
        val defaultColor = UIUtils.getColorByAttr(this, R.attr.living_tab_default)
        titleViewList.forEach {
            it.setTextColor(defaultColor)
            it.textSize = 14f
        }

        //fragment hidden
        fragmentList.forEach {
            if (it is BaseFragment) {
                it.onFragmentHidden()
            }
        }

        //set default click drawable
        if (ThemeUtil.isBlackTheme(this)) {
            livingDefaultTabId.setImageResource(R.mipmap.tab_living_checked_black)
        } else {
            livingDefaultTabId.setImageResource(R.mipmap.tab_living_checked)
        }

        livingViewPagerId.currentItem = 0

        //scroll tabs
        findViewById<HorizontalScrollView?>(R.id.horScrollViewId)?.scrollTo(0, 0)

        //fragment show
        summaryLivingFragment.onFragmentShown()

    }

    /**
     * The matching TextView gets the checked colour at 18sp, and the rest revert to the default
     * colour at 14sp. The image tab switches to its unchecked drawable and the summary fragment is
     * hidden.
     */
    private fun checkOtherTab(checkedTv: TextView) {
        val defaultColor = UIUtils.getColorByAttr(this, R.attr.living_tab_default)
        val checkColor = UIUtils.getColorByAttr(this, R.attr.living_tab_checked)
        titleViewList.forEachIndexed { index, it ->
            if (it == checkedTv) {
                it.setTextColor(checkColor)
                it.textSize = 18f
                // Tab index + 1 is the matching pager page.
                livingViewPagerId.currentItem = index + 1

                //fragment show
                if ((index >= 0 && index < fragmentList.size) && fragmentList[index] is BaseFragment) {
                    (fragmentList[index + 1] as BaseFragment).onFragmentShown()
                }

            } else {
                it.setTextColor(defaultColor)
                it.textSize = 14f

                // fragment hidden
                if ((index >= 0 && index < fragmentList.size) && fragmentList[index] is BaseFragment) {
                    (fragmentList[index + 1] as BaseFragment).onFragmentHidden()
                }

            }
        }
        //fragment hidden
        summaryLivingFragment.onFragmentHidden()

        //set default click drawable
        livingDefaultTabId.setImageResource(R.mipmap.tab_living_normal)

    }

    //update teacher data
    private fun updateTitle(titles: MutableList<LivingTitle>) {

        //titles
        val defaultLiving = titleList[0]
        // Keeps the page 0 title and replaces every teacher title with the new list.
        titleList.clear()
        titleList.add(defaultLiving)
        titleList.addAll(titles)

        //fragment
        fragmentList.clear()
        fragmentList.add(summaryLivingFragment)

        //dynamic create view
        val defaultColor = UIUtils.getColorByAttr(this, R.attr.living_tab_default)
        // Each title gets one TextView and one SingleLivingFragment, added in the same order, so
        // tab i always lines up with page i + 1.
        titles.forEach {
            val tv = TextView(this)
            val lparams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                UIUtils.getDimen(this, R.dimen.title_height).toInt())
            // This 15dp end margin matches the 15dp added in the scroll offset in onPageSelected.
            lparams.marginEnd = UIUtils.dp2px(this, 15f)
            tv.layoutParams = lparams
            tv.gravity = Gravity.CENTER
            tv.textSize = 14f
            tv.text = it.name
            tv.setTextColor(defaultColor)
            tv.setOnClickListener {
                // A click goes straight to checkOtherTab, which also moves the pager to the
                // matching page.
                checkOtherTab(tv)
            }
            livingOtherTabLayoutId.addView(tv)
            titleViewList.add(tv)

            //init viewpager
            fragmentList.add(SingleLivingFragment.getInstance(it, false, true))
        }

        pagerAdapter!!.fragments = fragmentList
        pagerAdapter!!.titles = titleList
        // Refreshes the pager after both lists are rebuilt.
        pagerAdapter!!.notifyDataSetChanged()

        // A limit equal to the page count keeps every page's fragment in place instead of
        // destroying the distant ones on swipe.
        livingViewPagerId.offscreenPageLimit = fragmentList.size
    }

    private fun getCustomerService() {
        // Opens the customer-service screen from the header button.
        CustomerServiceLivingActivity.start(this)
    }

}
