/*
 * Builds and runs a home screen: two image banners, a message badge, a list of record reviews, an
 * investment-chance list, a live-teacher pager, a grid of function pages, and a bottom pager of
 * three news tabs under a tab indicator. Views are bound in initChildLayout, and then
 * initChildData attaches observers to HyHomeViewModel's LiveData before refreshAll fires the
 * requests, so each response lands in an observer that rebuilds its section. A pull-to-refresh, a
 * local "login.success" broadcast and the first data load all run refreshAll. The bottom pager's
 * height switches between a fixed 300 dp and a size that fills the space below the search bar,
 * depending on the selected tab and how many items its fragment holds. Banner and live auto-scroll
 * starts and stops with the fragment's visibility and pause state.
 */
package com.cyvivio.app.main.home

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.BaseFragmentActivity
import com.cyvivio.app.base.BaseIndexLoopFragment
import com.cyvivio.app.base.BaseViewPagerAdapter
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.home.helper.HomeMenuHelper
import com.cyvivio.app.main.info.bean.RecordReview
import com.cyvivio.app.main.info.bean.SelectionBean
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.widget.NewNestedScrollView
import com.cyvivio.app.main.search.activity.SearchActivity
import com.cyvivio.app.main.user.bean.BannerInfo
import com.cyvivio.app.main.web.activity.LiveClassWebActivity
import com.cyvivio.app.main.web.activity.WebActivity
import com.cyvivio.app.widget.CirclePagerGuideView
import com.cyvivio.app.widget.ColorFlipPagerTitleView
import com.cyvivio.app.widget.adapter.NewBitmapPagerAdapter
import com.cyvivio.app.widget.adapter.NewViewPagerAdapter
import com.cyvivio.app.widget.dialog.BannerDialog
import com.cyvivio.common.AppUtil
import com.cyvivio.common.BUtils
import com.cyvivio.common.BroadcastRegister
import com.cyvivio.common.SubscribeUtils
import com.cyvivio.common.ThemeUtil
import com.cyvivio.common.ext.BannerPosition
import com.cyvivio.common.remote.entity.LiveTeacher
import com.cyvivio.databinding.FragmentHyHomeBinding
import com.cyvivio.util.AppManager
import com.cyvivio.util.getWeekday
import com.cyvivio.util.inDouble
import com.dztech.util.BitmapLoader
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.UIUtils
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * Home fragment. It also implements View.OnClickListener for the search bar, the message icon and
 * the two "more" links. The three empty index-quote hooks at the end satisfy
 * BaseIndexLoopFragment.
 */
class HyHomeFragment : BaseIndexLoopFragment(), View.OnClickListener {
    /**
     * Set in initChildLayout. Most access goes through ?. so that calls made before binding, or
     * after views are gone, do nothing.
     */
    private var binding: FragmentHyHomeBinding? = null
    /**
     * Scoped to this fragment through ViewModelProvider(this). All sections read their data from
     * this one model.
     */
    private val homeViewModel: HyHomeViewModel by lazy {
        ViewModelProvider(this).get(HyHomeViewModel::class.java)
    }
    private var mRegister: BroadcastRegister? = null
    private var mViewPagerHeightRegister: BroadcastRegister? = null
    /**
     * Its callback re-requests only the investment-chance list. It is paused in onPause, resumed
     * in onResume and ended in onDestroyView.
     */
    private var refreshThread: HomeRefreshThread? = null
    /**
     * Written by dealWithViewPager: the search bar's height plus 25 dp plus 86 dp. It is the space
     * taken above the bottom pager.
     */
    private var toolBarPositionY = 0 //搜索条的位置
    private var bannerAdapter: NewBitmapPagerAdapter<BannerInfo>? = null
    private var bannerCenterAdapter: NewBitmapPagerAdapter<BannerInfo>? = null
    private var chanceAdapter: AbsRecyclerAdapterKt<SelectionBean>? = null
    private var liveAdapter: NewViewPagerAdapter<LiveTeacher>? = null
    private var hyInfo24Fragment: HyInfo24Fragment? = null
    var hyInfoVideoFragment: HyInfoVideoFragment? = null
    var hyInfoFocusNewsFragment: HyInfoNewsFragment? = null
    /**
     * Order must match the fragment list built in initChildData. Index 0 is the news fragment, 1
     * the video fragment and 2 the 24-hour fragment.
     */
    var titleList: List<String> = mutableListOf("要闻", "视频", "7X24快讯")
    /**
     * Index of the selected bottom tab (0 to 2). It is updated in onPageSelected and read by the
     * height broadcast and the scroll-bottom listener.
     */
    var bottomPosition = 0
    private var homeMenuHelper: HomeMenuHelper? = null

    override fun initLayout(view: View) {
        // Set before super.initLayout runs.
        setLazyLoad(false)
        super.initLayout(view)
    }

    override fun getChildLayoutResource(): Int {
        return R.layout.fragment_hy_home
    }

    override fun initChildLayout(view: View?) {
        // Falls back to requireView() when the base passes a null view.
        val root = view ?: requireView()
        binding = FragmentHyHomeBinding.bind(root)
        // Runs after binding is assigned. initLivePager in particular uses binding!! and would
        // throw if called earlier.
        setupInvestChanceList()
        initLivePager()
        binding?.srlHyHome?.setColorSchemeColors(requireContext().getColor(R.color.refresh_color))
        binding?.srlHyHome?.setOnRefreshListener { refreshAll() }
        binding?.searchEtInputId?.setOnClickListener(this)
        binding?.homeHyMsg?.setOnClickListener(this)
        binding?.tvHyHomeReviewMore?.setOnClickListener(this)
        binding?.tvHyHomeChanceMoreInto?.setOnClickListener(this)
        // On a local "login.success" broadcast, every section is reloaded.
        mRegister = BroadcastRegister.registerLocal(requireContext(), { _, intent ->
            when (intent.action) {
                "login.success" -> {
                    refreshAll()
                }
            }
        }, "login.success")

        // Recomputes the bottom pager height when "HY_VIEW_PAGER_HEIGHT" arrives. It uses the news
        // fragment's count for tab 0 and the video fragment's count for any other position. More
        // than 3 items gives the full-height layout; 3 or fewer gives 300 dp.
        mViewPagerHeightRegister = BroadcastRegister.registerLocal(requireContext(), { _, intent ->
            when (intent.action) {

                "HY_VIEW_PAGER_HEIGHT" -> {
                    if (bottomPosition == 0) {
                        if (hyInfoFocusNewsFragment!!.adapterCount > 3) {
                            dealWithViewPager()
                        } else {
                            setBottomViewPagerHeight()
                        }
                    } else {
                        if (hyInfoVideoFragment!!.adapterCount > 3) {
                            dealWithViewPager()
                        } else {
                            setBottomViewPagerHeight()
                        }
                    }

                }
            }
        }, "HY_VIEW_PAGER_HEIGHT")

        //---------------首页功能键---------------
        initFunctionViewPager()
    }

    override fun initChildData() {

        try {
            // The timer callback only logs and re-requests the chance list. Other sections refresh
            // only through refreshAll.
            refreshThread = HomeRefreshThread(false, 10000L) { sender, transTime ->
                LogUtils.DEBUG.i("定时：$transTime")
                homeViewModel.requestInvestChanceList()
            }
            refreshThread!!.start()
            // Only the first popup banner of a non-empty list is shown, in a BannerDialog. An
            // empty list shows nothing.
            homeViewModel.popupbannerList.observe(this) { popupBannerList ->
                if (popupBannerList.isNotEmpty()) {
                    BannerDialog(requireContext(), popupBannerList[0]).show()
                }
            }
            // A top-banner response is the only place the pull-to-refresh spinner is cleared.
            // initBanner creates a new adapter on every emission, and then the data is pushed into
            // it.
            homeViewModel.bannerTop.observe(this, {
                binding?.srlHyHome?.setRefreshing(false)
                initBanner()
                updateBannerData(it, bannerAdapter, binding?.homeHyBannerPager, binding?.imagePagerGuideId)
            })

            homeViewModel.bannerCenter.observe(this, {
                initCenterBanner()
                updateBannerData(it, bannerCenterAdapter, binding?.vpCenterBanner, binding?.cpgCenterBanner)
            })

            // Badge rule: 1 to 99 shows the number, 100 or more shows "99+" (for example, 150
            // shows "99+"), and 0 or a negative value hides the badge. A null value leaves the
            // badge as it is.
            homeViewModel.msgBadgeNum.observe(this, {
                it?.let {
                    if (1 <= it && it < 100) {
                        binding?.msgBadgeId?.visibility = View.VISIBLE
                        binding?.msgBadgeId?.text = "$it"
                    } else if (it >= 100) {
                        binding?.msgBadgeId?.visibility = View.VISIBLE
                        binding?.msgBadgeId?.text = "99+"
                    } else {
                        binding?.msgBadgeId?.visibility = View.GONE
                    }
                }

            })
            homeViewModel.reviewList.observe(this, {
                setRecordReviews(it)
                binding?.tvHyNoReview?.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            })

            // The header date comes from the first item only. selectedDate is reformatted from
            // yyyy-MM-dd to month/day, and the weekday taken from updatedTime is appended. If
            // updatedTime is null, no weekday is added. setList runs even for an empty list, which
            // clears the rows.
            homeViewModel.chanceList.observe(this, {
                if (it.isNotEmpty()) {
                    binding?.tvHyNoChance?.visibility = View.GONE
                    val item = it[0]
                    val week = item.updatedTime?.getWeekday() ?: ""
                    val pubDate = "${DateTimeUtils.formatDate(item.selectedDate, "yyyy-MM-dd", "MM月dd日 ")}$week"
                    binding?.tvHyHomeChanceMore?.text = pubDate
                } else {
                    binding?.tvHyNoChance?.visibility = View.VISIBLE
                }
                chanceAdapter?.setList(it)
            })
            // The adapter is replaced first. offscreenPageLimit is set to the item count so every
            // live page stays created, and the dot guide is sized to the source list.
            homeViewModel.liveList.observe(this, {
                liveAdapter?.replace(it)
                if (!it.isNullOrEmpty()) {
                    binding?.vpHyLiveBanner?.apply {
                        offscreenPageLimit = it.size
                        currentItem = 0
                        binding?.cpgHyHomeLive?.visibility = View.VISIBLE
                        binding?.cpgHyHomeLive?.fill(it.size, 0)
                        binding?.cpgHyHomeLive?.checked(0)
                        visibility = View.VISIBLE
                    }
                    // Auto-scroll is started on a 5000 interval inside post, after the page has
                    // been set. The item is then moved to 1, while a single-item list also passes
                    // through 0 first.
                    liveAdapter!!.apply {
                        post {
                            setIntervalTime(5000L)
                            startAutoScroll()
                        }
                    }
                    binding?.vpHyLiveBanner?.currentItem = 1
                } else {
                    binding?.vpHyLiveBanner?.visibility = View.GONE
                    binding?.cpgHyHomeLive?.visibility = View.GONE
                }
            })
            homeViewModel.forceOffline.observe(this) {
                AppManager.handleForceOffline(requireContext(), it.code, it.msg)
            }

            // Only onScrollBottom acts. When the outer scroll view reaches the bottom, it calls
            // setNeedIntercept(false) on the scroll view's touchInterceptHelper. Tab 2 always does
            // this; tabs 1 and 0 do it only when their fragment holds more than 3 items.
            binding?.nsvHyHome?.setOnScrollBottomListener(object : NewNestedScrollView.OnScrollBottomListener {
                override fun onScrollStopped(newNestedScrollView: View?, scrollY: Int) {
                }

                override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                }

                override fun onScrollBottom(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    LogUtils.DEBUG.i("滑到底部了")
                    if (bottomPosition == 2) {
                        binding?.nsvHyHome?.touchInterceptHelper?.setNeedIntercept(false)
                    } else if (bottomPosition == 1) {
                        if (hyInfoVideoFragment!!.adapterCount > 3) {
                            binding?.nsvHyHome?.touchInterceptHelper?.setNeedIntercept(false)
                        }
                    } else {
                        if (hyInfoFocusNewsFragment!!.adapterCount > 3) {
                            binding?.nsvHyHome?.touchInterceptHelper?.setNeedIntercept(false)
                        }
                    }
                }

            })

            // Starts the bottom pager at the fixed 300 dp before any tab content exists.
            setBottomViewPagerHeight()

            hyInfoVideoFragment = HyInfoVideoFragment()
            hyInfo24Fragment = HyInfo24Fragment()
            hyInfoFocusNewsFragment = HyInfoNewsFragment()
            val fragmentList: MutableList<BaseFragment> = mutableListOf(
                hyInfoFocusNewsFragment!!,
                hyInfoVideoFragment!!,
                hyInfo24Fragment!!
            )

            val viewPagerAdapter = BaseViewPagerAdapter(childFragmentManager, fragmentList)
            viewPagerAdapter.setTitleList(titleList)
            // A limit equal to the fragment count (3) keeps all three tab fragments alive, so
            // their adapterCount stays readable when tabs switch.
            binding?.vpHomeBottom?.offscreenPageLimit = fragmentList.size
            binding?.vpHomeBottom?.adapter = viewPagerAdapter

            binding?.vpHomeBottom?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Records the tab, then picks the height. Tabs 0 and 1 get full height only above
                // 3 items, while tab 2 always gets full height.
                override fun onPageSelected(position: Int) {
                    bottomPosition = position;
                    if (position == 0 || position == 1) {
                        if (position == 0) {
                            if (hyInfoFocusNewsFragment!!.adapterCount > 3) {
                                dealWithViewPager()
                            } else {
                                setBottomViewPagerHeight()
                            }
                        } else {

                            if (hyInfoVideoFragment!!.adapterCount > 3) {
                                dealWithViewPager()
                            } else {
                                setBottomViewPagerHeight()
                            }
                        }
                    } else {
                        dealWithViewPager()
                    }

                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })

            initMagicIndicator()
        } catch (e: Exception) {
            LogUtils.DEBUG.e("VersionViewModel", e.message)
        }
        // Three empty SelectionBean rows fill the chance list until the real response replaces
        // them through the chanceList observer.
        val list = arrayListOf(SelectionBean(), SelectionBean(), SelectionBean())
        chanceAdapter?.setList(list)
        // Runs after all observers are attached, so every response has a receiver.
        refreshAll()
        homeViewModel.requestPopipBannerList()
    }

    /**
     * Measured inside post so the search bar's height is available after layout. Pager height is
     * BUtils.getHeight() minus toolBarPositionY minus the tab indicator's height.
     */
    private fun dealWithViewPager() {
        binding?.clHyHomeSearch?.post {
            toolBarPositionY = binding?.clHyHomeSearch?.height!! + UIUtils.dp2px(mActivity, 25f) + UIUtils.dp2px(mActivity, 86f)
            binding?.vpHomeBottom?.layoutParams?.height =
                BUtils.getHeight() - toolBarPositionY - binding?.magicIndicator?.height!!
            // Writing the height field alone does not relayout the view. Assigning the params back
            // through the setter makes the ViewPager request a new layout.
            binding?.vpHomeBottom?.layoutParams = binding?.vpHomeBottom?.layoutParams
        }
    }


    private fun setBottomViewPagerHeight() {
        // Fixed height used when the selected tab has 3 items or fewer.
        binding?.vpHomeBottom?.layoutParams?.height = UIUtils.dp2px(mActivity, 300F)
        binding?.vpHomeBottom?.layoutParams = binding?.vpHomeBottom?.layoutParams
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.search_et_input_id -> {
                SearchActivity.start(requireContext())
            }
            R.id.home_hy_msg -> {
                val url = AppManager.getH5Url(requireContext(), "messageCentre")
                WebActivity.startWebActivity(
                    requireContext(), url, R.string.news_home_center_title
                )
                // Posting 0 runs the msgBadgeNum observer, which takes its else branch and hides
                // the badge right after the message centre opens.
                homeViewModel.msgBadgeNum.postValue(0)
            }
            R.id.tv_hy_home_review_more -> {
                val url = AppManager.getH5Url(requireContext(), "recordDetails")
                WebActivity.startWebActivity(requireContext(), url, getString(R.string.home_record_review))
            }
            R.id.tv_hy_home_chance_more_into -> {
                // The more-chances page opens only if the "zx_InvestmentOpportunities" permission
                // check passes. Otherwise hasPermission has already shown the subscribe dialog.
                if (hasPermission("zx_InvestmentOpportunities")) {
                    BaseFragmentActivity.start(requireContext(), 71111)
                }
            }
        }
    }

    private fun initBanner() {
        binding?.homeHyBannerPager?.let {
            binding?.imagePagerGuideId?.let { pagerGuide ->
                bannerAdapter = setupBanner(it, pagerGuide)
            }
        }
    }

    private fun initCenterBanner() {
        binding?.vpCenterBanner?.let {
            binding?.cpgCenterBanner?.let { pagerGuide ->
                bannerCenterAdapter = setupBanner(it, pagerGuide, R.mipmap.data_show, 90F)
            }
        }
    }

    /**
     * Builds a looping bitmap banner for one ViewPager and its dot guide. Width is screen width
     * minus 24 dp, height is bannerHeight in dp (100 by default, 90 for the centre banner), and
     * the page margin is 4 dp. The returned adapter becomes the pager's adapter and is fed later
     * by updateBannerData.
     */
    private fun setupBanner(
        viewPager: ViewPager,
        pagerGuide: CirclePagerGuideView,
        @DrawableRes defaultImageRes: Int = R.mipmap.data_show,
        bannerHeight: Float = 100f
    ): NewBitmapPagerAdapter<BannerInfo> {
        val margin = UIUtils.dp2px(requireContext(), 4f)
        val width = UIUtils.getScreenRect(requireContext()).width() - UIUtils.dp2px(requireContext(), 24f)
        val height = UIUtils.dp2px(requireContext(), bannerHeight)
        LogUtils.DEBUG.d("NewBitmapPagerAdapter", "default=[$width, $height]")

        // The lambda wires each image's click and returns the image URL to load. imgBlack is used
        // under the black theme and imgWhite otherwise. A click opens data.link only when it is
        // non-empty.
        val adapter = NewBitmapPagerAdapter<BannerInfo>(requireContext(), margin, width, height) { data, iv ->
            iv.setOnClickListener {
                if (!TextUtils.isEmpty(data.link)) {
                    WebActivity.startWebActivity(requireContext(), data.link, "详情页", true)
                }
            }
            if (ThemeUtil.isBlackTheme(requireContext())) data.imgBlack else data.imgWhite
        }
        adapter.setDefaultImageSource(defaultImageRes)
        adapter.setAutoScrollHelper(
            NewViewPagerAdapter.AutoScrollHelper(
                "banner",
                viewPager,
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {

                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    override fun onPageSelected(position: Int) {
                        // The adapter's page positions are mapped back to a source index before
                        // checking a dot, so loop positions light the matching dot.
                        pagerGuide.checked(adapter.getSourcePagerNumberBy(position))
                    }
                }
            )
        )
        viewPager.adapter = adapter

        val checkColor = UIUtils.getColorByAttr(requireContext(), R.attr.home_banner_pager_guide_checked)
        val normalColor = UIUtils.getColorByAttr(requireContext(), R.attr.home_banner_pager_guide_default)
        pagerGuide.setColors(normalColor, checkColor)
        pagerGuide.visibility = View.VISIBLE
        return adapter
    }

    private fun initLivePager() {
        // LivePagerAdapter is given this fragment, and its page selection is mapped through
        // getSourcePagerNumberBy to the live dot guide the same way as the banners.
        liveAdapter = LivePagerAdapter(this, requireContext()).apply {
            setAutoScrollHelper(
                NewViewPagerAdapter.AutoScrollHelper("banner", binding!!.vpHyLiveBanner, object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {

                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    override fun onPageSelected(position: Int) {
                        binding?.cpgHyHomeLive?.checked(liveAdapter!!.getSourcePagerNumberBy(position))
                    }
                })
            )
        }
        binding?.vpHyLiveBanner?.adapter = liveAdapter
        val checkColor = UIUtils.getColorByAttr(requireContext(), R.attr.hy_home_live_pager_check)
        val normalColor = UIUtils.getColorByAttr(requireContext(), R.attr.hy_home_live_pager_normal)
        binding?.cpgHyHomeLive?.setColors(normalColor, checkColor)
        binding?.cpgHyHomeLive?.visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    private fun setRecordReviews(list: List<RecordReview>) {
        // Rows are rebuilt from scratch on each emission. Clearing first stops repeated responses
        // from stacking duplicate rows.
        binding?.llHyHomeReview?.removeAllViews()
        list.forEachIndexed { index, data ->
            val view = LayoutInflater.from(requireContext()).inflate(R.layout.item_hy_record_review, null)
            val nameTv = view.findViewById<TextView>(R.id.tv_hy_rr_name)
            val codeTv = view.findViewById<TextView>(R.id.tv_hy_rr_code)
            val changePctTv = view.findViewById<TextView>(R.id.tv_hy_rr_change_pct)
            val timeTv = view.findViewById<TextView>(R.id.tv_hy_rr_recommend_time)
            val reasonTv = view.findViewById<TextView>(R.id.tv_hy_rr_recommend_reason)
            val dividerView = view.findViewById<View>(R.id.hy_rr_divider)
            val nextIv = view.findViewById<ImageView>(R.id.iv_hy_rr_more)
            val layout = view.findViewById<View>(R.id.ll_hy_rr_layout)

            data.symbol?.let {
                nameTv.text = it.name
                codeTv.text = it.code
            }

            // Medal drawable by rank: index 0 and index 1 get their own attributes, and every
            // later index gets the third.
            nameTv.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, when (index) {
                    0 -> UIUtils.getResourceIdByAttr(mActivity, R.attr.hy_home_ranking_medal)
                    1 -> UIUtils.getResourceIdByAttr(mActivity, R.attr.hy_home_ranking_two)
                    else -> UIUtils.getResourceIdByAttr(mActivity, R.attr.hy_home_ranking_three)
                }, 0
            )

            // The sign is removed only for parsing, and the parsed value picks the text colour. A
            // missing or unparsable gain falls back to 0.0.
            val pct = data.highestGain?.replace("%", "")?.inDouble()
            // The result always ends in a single sign: "12.5" becomes "12.5%", and "12.5%" first
            // becomes "12.5%%" and then collapses back to "12.5%".
            changePctTv.text = "${data.highestGain}%".replace("%%", "%")
            changePctTv.setTextColor(BUtils.getColor(requireContext(), pct ?: 0.0))
            timeTv.text = "${DateTimeUtils.formatDate(data.recommendDate, "yyyy-MM-dd", "MM月dd日")}推荐"
            reasonTv.text = data.intro
            // Only the row at index 2 hides its divider.
            dividerView.visibility = if (index == 2) View.GONE else View.VISIBLE
            view.setOnClickListener {
                data.symbol?.let { s ->
                    StockDetailActivity.start(requireContext(), BaseStock(s.market, s.code))
                }
            }
            try {
                // lineCount and the layout exist only after the text is laid out, so the ellipsis
                // check is posted. The arrow shows only when the last line is ellipsized.
                reasonTv.post {
                    val lineCount = reasonTv.lineCount
                    val ended =
                        reasonTv.layout?.getEllipsisCount(lineCount - 1) ?: 0
                    nextIv.visibility =
                        if (ended > 0) View.VISIBLE else View.GONE //如果有超出的，才显示箭头
                }
            } catch (e: Exception) {
                LogUtils.DEBUG.e(e.message)
            }

            layout.setOnClickListener {
                // Toggle: if the last line is ellipsized, the row expands to unlimited lines and
                // the arrow turns 0 to 90. Otherwise it collapses to one line and the arrow turns
                // back. A reason that never overflowed also takes the collapse branch.
                val ended = reasonTv.layout.getEllipsisCount(reasonTv.lineCount - 1)
                if (ended > 0) {//如果有超出的，才展开
                    reasonTv.maxLines = Int.MAX_VALUE
                    AppUtil.startAnimationByRotating(nextIv, 0, 90, 500)
                } else {//如果已经展开，再次点击才收缩
                    reasonTv.maxLines = 1
                    AppUtil.startAnimationByRotating(nextIv, 90, 0, 500)
                }
            }

            binding?.llHyHomeReview?.addView(view)
        }
    }

    private fun setupInvestChanceList() {
        binding?.rvHyHomeChance?.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // Items whose id is 0 show a "no permission" toast instead of opening stock details. Other
        // items open the symbol's detail page when symbol is non-null.
        chanceAdapter = InvestChanceAdapter(requireContext(), mutableListOf(), InvestChanceBinder(this))
        chanceAdapter!!.setLoadMoreEnable(false)
        chanceAdapter?.setOnItemClickListener { _, _, position, _ ->
            chanceAdapter?.getItem(position)?.let { a ->
                if (a.id == 0) {
                    toast("无权限")
                } else {
                    a.symbol?.let { b ->
                        StockDetailActivity.start(requireContext(), BaseStock(b.market, b.code))
                    }
                }
            }
        }
        binding?.rvHyHomeChance?.adapter = chanceAdapter
    }

    private class ChanceListOnClick(fg: HyHomeFragment) : AbsRecyclerAdapterKt.OnItemViewClickListener<SelectionBean> {
        override fun onViewClick(view: View, position: Int, data: SelectionBean) {
            if (data.id > 0) {
                BaseStock(data.symbol!!.market, data.symbol!!.code).apply {
                    StockDetailActivity.start(view.context, this)
                }
            }
        }
    }

    /**
     * Inflates one full-screen-width live page for a LiveTeacher. The content depends on status: 1
     * is live now, 2 is an upcoming notice, and anything else is a plain teacher card. The click
     * target follows the same split.
     */
    fun createLivePager(info: LiveTeacher): View {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.item_hy_home_live_notice, null)
        val width = UIUtils.getScreenRect(requireContext()).width()
        val layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.layoutParams = layoutParams
        val statusLayout = view.findViewById<LinearLayout>(R.id.ll_hy_ln_status)
        val statusTv = view.findViewById<TextView>(R.id.tv_hy_ln_status)
        val imgIv = view.findViewById<ImageView>(R.id.iv_hy_ln_img)
        val teacherTitleTv = view.findViewById<TextView>(R.id.tv_hy_ln_teacher_title)
        val teacherTv = view.findViewById<TextView>(R.id.tv_hy_ln_teacher)
        val timeTv = view.findViewById<TextView>(R.id.tv_hy_live_time)
        val titleTv = view.findViewById<TextView>(R.id.tv_hy_live_title)
        val contentTv = view.findViewById<TextView>(R.id.tv_hy_live_content)
        val dividerView = view.findViewById<View>(R.id.hy_live_notice_divider)
        // A non-empty theme shows as the title with a divider. A null theme also passes this test
        // and is set as the text.
        if ("" != info.theme) {
            titleTv.text = info.theme
            dividerView.visibility = View.VISIBLE
        } else {
            titleTv.text = ""
            dividerView.visibility = View.GONE
        }

        // A null or empty introduction falls back to the placeholder text. Otherwise the text gets
        // the teacher-intro prefix.
        contentTv.text = if ("" != info.introduction && null != info.introduction) {
            "老师简介：${info.introduction}"
        } else {
            "暂无"
        }

        teacherTitleTv.text = info.personalTag
        teacherTv.text = info.name

        // Status 1 uses a yellow background with a live icon and hides the time. Status 2 uses a
        // purple background, clears the icon and padding, and shows beginDate. This clearing
        // matters because views may be reused. Any other status hides both the status and the
        // time.
        when (info.status) {
            1 -> {
                statusLayout.visibility = View.VISIBLE
                statusLayout.setBackgroundResource(R.drawable.bg_live_special_notice_yellow)
                statusTv.text = getString(R.string.home_live_in_progress)
                statusTv.setCompoundDrawablesWithIntrinsicBounds(
                    UIUtils.getDrawableByAttr(
                        requireContext(),
                        R.attr.hy_big_view_live
                    ), null, null, null
                )
                statusTv.compoundDrawablePadding = UIUtils.dp2px(requireContext(), 2F)
                timeTv.visibility = View.GONE
            }
            2 -> {
                statusLayout.visibility = View.VISIBLE
                statusLayout.setBackgroundResource(R.drawable.bg_live_special_notice_purple)
                statusTv.text = getString(R.string.home_live_announce_advance)
                statusTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                statusTv.compoundDrawablePadding = UIUtils.dp2px(requireContext(), 0F)
                timeTv.visibility = View.VISIBLE
                timeTv.text = info.beginDate
            }
            else -> {
                statusLayout.visibility = View.GONE
                timeTv.visibility = View.GONE
                // Only titleType 1 or 2 overwrites the title with info.title. Other types keep
                // whatever the theme branch set.
                if (info.titleType == 2) {
                    titleTv.text = info.title
                } else if (info.titleType == 1) {
                    titleTv.text = info.title
                }
            }
        }

        // A null header URL is passed as an empty string.
        BitmapLoader.downloadImage(info.header.orEmpty(), object : BitmapLoader.HttpImageResponseAdapter() {
            override fun onSuccess(url: String, bitmap: Bitmap?) {
                bitmap?.let {
                    // The bitmap is set through runOnUiThread on the host activity. If the
                    // fragment is detached, activity is null and the image is dropped.
                    activity?.runOnUiThread {
                        imgIv.setImageBitmap(bitmap)
                    }
                }
            }

            override fun onError(description: String, e: Throwable) {

            }
        })

        // Status 1 and 2 both open the live room URL built from liveId and liveRoomId. Any other
        // status opens page 71333 with the teacher's id as "arg" and ucId as "arg_two".
        view.setOnClickListener {
            when (info.status) {
                1 -> { //直播
                    //前往直播页面
                    val liveUrl =
                        AppManager.getLiveRoomUrl(requireContext(), 1, info.liveId.toString(), info.liveRoomId.toString())
                    LiveClassWebActivity.startLiveClassWebActivity(
                        requireContext(), liveUrl, info.theme, true
                    )
                }
                2 -> { //预告
                    val liveUrl =
                        AppManager.getLiveRoomUrl(requireContext(), 1, info.liveId.toString(), info.liveRoomId.toString())
                    LiveClassWebActivity.startLiveClassWebActivity(
                        requireContext(), liveUrl, info.theme, true
                    )
                }
                else -> { //老师
                    val args = Bundle()
                    args.putInt("arg", info.id)
                    args.putInt("arg_two", info.ucId)
                    BaseFragmentActivity.start(requireContext(), 71333, args)
                }
            }
        }
        return view
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(mActivity)
        // The indicator scrolls so the selected tab sits at 0.65 of the width. Adjust mode spreads
        // the tabs across the available width.
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val colorFlipPagerTitleView = ColorFlipPagerTitleView(context)
                colorFlipPagerTitleView.text = titleList[index]
                colorFlipPagerTitleView.normalColor = UIUtils.getColorByAttr(mActivity, R.attr.hy_home_bottom_tab_text)
                colorFlipPagerTitleView.selectedColor = ContextCompat.getColor(mActivity, R.color.btn_blue)
                colorFlipPagerTitleView.textSize = 16F
                // Tapping a title jumps to that tab without a scroll animation. onPageSelected
                // still fires, so the height logic runs.
                colorFlipPagerTitleView.setOnClickListener { binding?.vpHomeBottom?.setCurrentItem(index, false) }
                return colorFlipPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws a fixed 20 dp line, 2 dp high with a 3 dp corner radius,
                // instead of matching the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(ContextCompat.getColor(mActivity, R.color.btn_blue))
                return indicator
            }
        }
        binding?.magicIndicator?.navigator = commonNavigator
        // Keeps the indicator's position in step with swipes on vpHomeBottom.
        ViewPagerHelper.bind(binding?.magicIndicator, binding?.vpHomeBottom)
    }

    /**
     * Requests every section, including both banner positions, the reviews and the unread count,
     * and then refreshes the three tab fragments. Any exception is only logged, so a failure stops
     * the remaining requests in this call.
     */
    private fun refreshAll() {
        try {
            homeViewModel.getNewMsgNumber()
            // The named argument keeps the default banner position and sends the result to
            // bannerTop.
            homeViewModel.requestBannerList(liveData = homeViewModel.bannerTop)
            homeViewModel.requestBannerList(BannerPosition.HOME_CENTER, homeViewModel.bannerCenter)
            homeViewModel.requestRecordReviewList(getCheckedCycleDate())
            homeViewModel.requestInvestChanceList()
            homeViewModel.requestLiveList()
            homeViewModel.requestUnReadNum() //刷新未读消息小红点数目
            hyInfo24Fragment?.refresh()
            hyInfoVideoFragment?.refresh()
            hyInfoFocusNewsFragment?.refresh()
        } catch (e: Exception) {
            LogUtils.DEBUG.e("VersionViewModel", e.message)
        }
    }

    private fun getCheckedCycleDate(): String {
        // 1000 × 60 × 60 × 24 = 86,400,000 ms fits in an Int, and × 5L makes it Long: 432,000,000
        // ms. Reviews are requested from the date five days before now, formatted yyyy-MM-dd.
        val fiveDays = 1000 * 60 * 60 * 24 * 5L
        return DateTimeUtils.convertToDate(DateTimeUtils.getCurrentTime() - fiveDays, "yyyy-MM-dd")
    }

    private fun stopAutoScroll() {
        bannerAdapter?.stopAutoScroll()
        liveAdapter?.stopAutoScroll()
    }

    private fun startAutoScroll() {
        bannerAdapter?.startAutoScroll()
        liveAdapter?.startAutoScroll()
    }

    /**
     * Auto-scroll runs only while the fragment is visible. The hidden callback stops both
     * adapters.
     */
    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        startAutoScroll()
    }

    override fun onFragmentHidden(isInitDone: Boolean) {
        super.onFragmentHidden(isInitDone)
        stopAutoScroll()
    }

    override fun onResume() {
        // The refresh thread is resumed only if the base reports a pause. This happens before
        // super.onResume.
        if (isPaused) refreshThread?.onResume()
        super.onResume()
        // Status codes sent to the view model: 0 on resume, 1 on stop, 2 on destroy.
        homeViewModel.setFragmentStatus(0)
        startAutoScroll()
    }

    override fun onPause() {
        super.onPause()
        refreshThread?.onPause()
        stopAutoScroll()
    }

    override fun onStop() {
        super.onStop()
        homeViewModel.setFragmentStatus(1)
    }

    override fun onDestroy() {
        homeViewModel.setFragmentStatus(2)
        super.onDestroy()
        // Both local broadcast receivers are unregistered here. Otherwise their callbacks would
        // keep touching this fragment's views and fragments.
        mRegister?.unregisterLocal()
        mViewPagerHeightRegister?.unregisterLocal()
        stopAutoScroll()
    }

    private fun hasPermission(code: String): Boolean {
        // A permission value of 0 shows the subscribe dialog and returns false. Any other value
        // returns true.
        return if (SubscribeUtils.getFunPermission(requireContext(), code) == 0) {
            SubscribeUtils.showSubscribeDialog(requireContext(), view)
            false
        } else {
            true
        }
    }

    /**
     * HomeMenuHelper drives the function ViewPager2. The dot guide is sized from its pageSize,
     * starts on page 0, and follows page changes through the callback.
     */
    private fun initFunctionViewPager() {
        homeMenuHelper = HomeMenuHelper(
            requireContext(),
            binding?.functionPager,
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    binding?.functionPagerGuideId?.checked(position)
                }
            }
        ).apply {
            binding?.functionPagerGuideId?.apply {
                fill(pageSize, 0)
                checked(0)
                val checkColor = UIUtils.getColorByAttr(requireContext(), R.attr.hy_home_pager_check)
                val normalColor = UIUtils.getColorByAttr(requireContext(), R.attr.hy_home_pager_normal)
                setColors(normalColor, checkColor)
                setPageType(0)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the refresh timer with the view, so the timer callback stops requesting data for
        // views that no longer exist.
        refreshThread?.onDestroy()

    }

    /**
     * Pushes a banner list into a banner adapter and sets up the pager, guide and auto-scroll. A
     * null or empty list, or any missing view or adapter, only hides the guide.
     */
    private fun updateBannerData(
        bannerList: List<BannerInfo>?,
        adapter: NewBitmapPagerAdapter<BannerInfo>?,
        viewPager: ViewPager?,
        pagerGuide: CirclePagerGuideView?,
        intervalTime: Long = 5000L
    ) {
        if (!bannerList.isNullOrEmpty() && null != adapter && null != viewPager && null != pagerGuide) {
            // The guide is sized from the source list, while adapter.count is read separately for
            // the starting item.
            val bannerSize = bannerList.size
            adapter.replace(bannerList)
            LogUtils.DEBUG.i("更新广告：" + JsonUtil.bean2JsonArray(bannerList))
            if (adapter.count >= 1) {
                //如果bannerCount < 2 无法循环滑动，当前Item改为0，否则当前Item改为1
                viewPager.currentItem = if (adapter.count == 1) 0 else 1
            }
            // With more than one banner, for example 3, the guide gets 3 dots with the first
            // checked, the pager starts at item 1, and auto-scroll starts in post with
            // intervalTime (5000 by default). With a single banner, the guide is hidden and the
            // pager stays at item 0 with no auto-scroll.
            if (bannerSize > 1) {
                pagerGuide.visibility = View.VISIBLE
                pagerGuide.fill(bannerSize, 0)
                pagerGuide.checked(0)
                viewPager.currentItem = 1
                adapter.let {
                    post {
                        it.setIntervalTime(intervalTime)
                        it.startAutoScroll()
                    }
                }
            } else {
                pagerGuide.visibility = View.GONE
                viewPager.currentItem = 0
            }
            // Refreshes the pager after the list and current item have changed.
            adapter.notifyDataSetChanged()
        } else {
            //如果不满足显示，隐藏就好了
            pagerGuide?.visibility = View.GONE
        }
    }

    /**
     * The three index-quote hooks from BaseIndexLoopFragment are empty, so index updates and
     * switches have no effect on this screen.
     */
    override fun closeTimeChild() {
    }

    override fun updateIndexQuteChild(symbol: Symbol) {
    }

    override fun switchIndexChild() {
    }
}
