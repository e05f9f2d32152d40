/*
 * Keeps a circle page indicator in step with a banner ViewPager. When a page is selected, the
 * adapter maps the pager position to a source page number and the guide view marks that number as
 * checked. Scroll and state callbacks do nothing.
 */
package com.cyvivio.app.main.home

import androidx.viewpager.widget.ViewPager

import com.cyvivio.app.main.user.bean.BannerInfo
import com.cyvivio.app.widget.CirclePagerGuideView
import com.cyvivio.app.widget.adapter.NewBitmapPagerAdapter
import net.valvarex.toolkit.log.LogUtils

class BannerPageChangeListener: ViewPager.OnPageChangeListener {

    private val adapter: NewBitmapPagerAdapter<BannerInfo>
    private val pagerGuide: CirclePagerGuideView

    constructor(adapter: NewBitmapPagerAdapter<BannerInfo>, pagerGuide: CirclePagerGuideView) {
        this.adapter = adapter
        this.pagerGuide = pagerGuide
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        LogUtils.DEBUG.i("Banner页面：position:${position}，getSourcePagerNumberBy：${adapter.getSourcePagerNumberBy(position)}")
        // The guide is driven by the adapter's mapped index, the same value logged above, not by
        // the raw pager position.
        pagerGuide.checked(adapter.getSourcePagerNumberBy(position))
    }
}
