/*
 * Builds and drives a home screen fragment: initLayout binds views, then initData sets up the
 * presenter, feature menu, living list, data-show block, tool tabs, child info fragment and click
 * listeners, and ends by calling refreshAll to request everything. HomePagerPresenter answers
 * through the HomePagerContract callbacks, and each callback posts its view update to the matching
 * helper or adapter. The initial load, pull-to-refresh and an EventBus message of type 2 all lead
 * to refreshAll, which dereferences presenter. Avatar rows and tool rows guard against recycled
 * views with a tag check, caching images in LivingPresenter and bitmapCache. onDestroyView
 * releases the avatar cache, the living-flow helper and the banner arrow animator, and EventBus
 * registration follows onAttach and onDetach.
 */
package com.cyvivio.app.main.home

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Pair
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.base.recycler.DividerItemDecoration
import com.cyvivio.app.base.recycler.SpaceItemDecoration
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.index.IndexPermissionUtils
import com.cyvivio.app.main.info.activity.HKInfoContentActivity
import com.cyvivio.app.main.info.activity.InfoActivity
import com.cyvivio.app.main.info.activity.SpecialInfoContentActivity
import com.cyvivio.app.main.info.bean.InfoTabItemBean
import com.cyvivio.app.main.info.bean.InfoTitlesBean
import com.cyvivio.app.main.info.fragment.HomeInfoFragment
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.chart.utils.IndexMathTool
import com.cyvivio.app.main.market.feature.AllLivingActivity
import com.cyvivio.app.main.market.feature.CustomerServiceLivingActivity
import com.cyvivio.app.main.market.feature.EmojiHelper
import com.cyvivio.app.main.market.feature.FutureIndexWarningActivity
import com.cyvivio.app.main.market.feature.TodayLivingActivity
import com.cyvivio.app.main.market.feature.entity.DataShow
import com.cyvivio.app.main.market.feature.entity.LcType
import com.cyvivio.app.main.market.feature.entity.LcTypeLives
import com.cyvivio.app.main.market.feature.entity.Living
import com.cyvivio.app.main.market.feature.entity.LivingFlow
import com.cyvivio.app.main.market.feature.presenter.LivingPresenter
import com.cyvivio.app.main.market.feature.presenter.NewTabRecyclerViewHelper
import com.cyvivio.app.main.market.feature.presenter.SjStrategyPresenter
import com.cyvivio.app.main.market.quotation.CleanTimer
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.StockType
import com.cyvivio.app.main.market.widget.NewNestedScrollView
import com.cyvivio.app.main.optional.presenter.NewOptionalPresenter
import com.cyvivio.app.main.search.activity.SearchActivity
import com.cyvivio.app.main.user.activity.LoginActivity
import com.cyvivio.app.main.user.bean.GetGiftInfo
import com.cyvivio.app.main.web.activity.BarrichClassWebActivity
import com.cyvivio.app.main.web.activity.WebActivity
import com.cyvivio.app.widget.RoundCornerImageView
import com.cyvivio.app.widget.UnderlineTextView
import com.cyvivio.app.widget.dialog.GetPermissionDialog
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.AppUtil
import com.cyvivio.common.Constant
import com.cyvivio.common.SubscribeUtils
import com.cyvivio.common.SwipeRefreshAdapter
import com.cyvivio.common.ThemeUtil
import com.cyvivio.common.event.MessageEvent
import com.dztech.util.BitmapLoader
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.NumberUtils
import net.valvarex.toolkit.UIUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements HomePagerContract so HomePagerPresenter can call back into this fragment with each
 * loaded list.
 */
class HomePagerFragment : BaseFragment(), HomePagerContract {
    private var mSwipeRefreshAdapter: SwipeRefreshAdapter? = null
    /**
     * Shared by every tool row and keyed by img URL; it is filled only from the download callback
     * in initTools.
     */
    val bitmapCache = mutableMapOf<String, Bitmap?>()
    private var toolTabRecyclerViewHelper: NewTabRecyclerViewHelper<InfoTitlesBean, InfoTabItemBean>? = null
    private var livingRecyclerView: RecyclerView? = null
    private var mHotVideoHelper: HotVideoHelper? = null
    private var livingAdapter: AbsRecyclerAdapterKt<Living>? = null
    private var presenter: HomePagerPresenter? = null
    private var dataShowHelper: HomeDataShowHelper? = null
    private var nestedScrollView: NewNestedScrollView? = null
    private var searchInputView: View? = null
    private var mWarnRecentlyLayout: LinearLayout? = null
    private var mWarnRecentlyMsgView: TextView? = null
    private var mWarnRecentlyMsgTimeView: TextView? = null
    private var needHideLayout: View? = null
    private var mInfoFragment: HomeInfoFragment? = null
    private var livingFlowHelper: HomeLivingFlowHelper? = null
    private var bannerView: ImageView? = null
    private var bannerArrowView: ImageView? = null
    /**
     * Kept so onDestroyView can cancel the infinitely repeating animation, whose update listener
     * dereferences bannerArrowView.
     */
    private var bannerArrowAnimator: ValueAnimator? = null
    override fun initLayout(rootView: View?) {
        rootView!!.apply {
            searchInputView = findViewById(R.id.search_et_input_id)
            livingRecyclerView = findViewById(R.id.barrich_class_recycler_view_id)
            nestedScrollView = findViewById(R.id.home_nested_scroll_view_id)
            mWarnRecentlyLayout = findViewById(R.id.home_warn_recently_layout_id)
            mWarnRecentlyMsgView = findViewById(R.id.home_warn_recently_msg_id)
            mWarnRecentlyMsgTimeView = findViewById(R.id.home_warn_recently_msg_time_id)
            mHotVideoHelper = HotVideoHelper(
                mActivity,
                this, findViewById(R.id.home_hot_video_recycler_view_id)
            )
            needHideLayout = findViewById(R.id.home_need_hide_layout_id)
            val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.home_swipe_refresh_layout_id)
            // The callback turns the spinner on itself before reloading; refreshAll dereferences
            // presenter, which initData creates.
            mSwipeRefreshAdapter = SwipeRefreshAdapter(refreshLayout, Handler(Looper.getMainLooper())) {
                refreshLayout.isRefreshing = true
                refreshAll()
            }
            bannerView = findViewById(R.id.home_banner_id)
            bannerArrowView = findViewById(R.id.home_banner_arrow_id)
            UIUtils.setViewHeightBy(bannerView, 5.0142856f)
            // Deferred through post instead of started inline; startBannerArrowAnimation casts
            // bannerArrowView's layout params to FrameLayout.LayoutParams.
            this@HomePagerFragment.post { startBannerArrowAnimation() }
            // addListener later installs this helper's touch and click listeners, and
            // onUpdateCourseList feeds it data.
            livingFlowHelper = HomeLivingFlowHelper(requireContext(), this)
        }
        // Hides the block while AccountUtil.isChecking reports true for this context and shows it
        // otherwise; a layout without that id leaves nothing to toggle.
        if (needHideLayout != null) {
            needHideLayout!!.visibility = if (AccountUtil.isChecking(needHideLayout!!.context)) View.GONE else View.VISIBLE
        }
    }

    override fun initData() {
        CleanTimer.getInstance().setMarketId(0, -1)
        Constant.METHOD_STOCK_TL.set(BaseStock(StockType.HK_00001))
        // Order matters: initPresenter must run before initTools, whose tab callback calls
        // presenter, and before refreshAll. initInfoFragment must run before refreshAll so
        // mInfoFragment receives request(). addListener relies on the views bound in initLayout.
        initPresenter()
        initFeatureMenuView()
        initLivingRecyclerView()
        initDataShow()
        initTools()
        initInfoFragment()
        addListener()
        refreshAll()
    }

    private fun initPresenter() {
        presenter = HomePagerPresenter(this)
        // The hot-video helper gets the same presenter instance this fragment uses.
        mHotVideoHelper?.setPresenter(presenter!!)
    }

    private fun initFeatureMenuView() {
        // Only tab 0 reacts; its children 0 to 4 map to screens, and any other tab or child index
        // does nothing.
        HomeMenuHelper(requireContext()).inflate(view) { tab, childPosition ->
            if (tab == 0) {
                when (childPosition) {
                    0 -> {
                        context!!.startActivity(Intent(context, AllLivingActivity::class.java))
                    }

                    1 -> {
                        jumpStockDetailActivity(0)
                    }

                    2 -> {
                        // A permission code of 0 shows the subscribe dialog, 2 opens login, and
                        // any other code opens the detail screen. For example, a code of 1 calls
                        // jumpStockDetailActivity(1).
                        when (IndexPermissionUtils.getIndexPermission(context, IndexMathTool.SKILL_ZXCP)) {
                            0 -> {
                                SubscribeUtils.showSubscribeDialog(
                                    context,
                                    view
                                )
                            }

                            2 -> {
                                LoginActivity.startActivity(context)
                            }

                            else -> {
                                jumpStockDetailActivity(1)
                            }
                        }
                    }

                    3 -> {
                        // Same three-way permission check as child 2, keyed by this name and
                        // ending in index type 2.
                        when (IndexPermissionUtils.getIndexPermission(context, "主战系统")) {
                            0 -> {
                                SubscribeUtils.showSubscribeDialog(
                                    context,
                                    view
                                )
                            }

                            2 -> {
                                LoginActivity.startActivity(context)
                            }

                            else -> {
                                jumpStockDetailActivity(2)
                            }
                        }
                    }

                    4 -> {
                        CustomerServiceLivingActivity.start(requireContext())
                    }
                }
            }
        }
    }

    private fun jumpStockDetailActivity(indexType: Int) {
        // The index type picks which strategy title is built; the same id constant is passed again
        // to startMethod below.
        val bsTitle = SjStrategyPresenter.newType("", 629136L, indexType)
        var stock = NewOptionalPresenter.helper.findFirstStock()
        // When the optional-list helper finds no stock, the screen opens on market 1001 with code
        // "000001".
        if (stock == null) {
            stock = SimpleStock(1001, "000001")
        }
        bsTitle.klineCycleId = R.id.chart_day_k
        // Published through the shared Constant holder before the activity starts, with the day-K
        // cycle already set on it.
        Constant.METHOD_FIW_TL.set(bsTitle)
        StockDetailActivity.startMethod(context, BaseStock(stock.marketId, stock.code), 629136L)
    }

    private fun initLivingRecyclerView() {
        // The list sits inside the home NestedScrollView, so its own nested scrolling is off and
        // the outer view does the scrolling.
        livingRecyclerView!!.isNestedScrollingEnabled = false
        livingRecyclerView!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        livingAdapter = object : AbsRecyclerAdapterKt<Living>(
            requireContext(),
            R.layout.item_home_living,
            ArrayList(),
            { hold, living, position ->
                val title = hold.findViewById<TextView>(R.id.living_title_id)
                val time = hold.findViewById<TextView>(R.id.living_time_id)
                val content = hold.findViewById<TextView>(R.id.living_content_id)
                val headView = hold.findViewById<RoundCornerImageView>(R.id.living_head_id)
                val headMarkView = hold.findViewById<ProgressBar>(R.id.living_head_mark_id)
                title.text = living.teacherName
                // pushTime is converted to Long before formatting, so it must hold a numeric
                // value.
                time.text = LivingPresenter.formatTime(living.pushTime.toLong())
                content.text = EmojiHelper.transform(requireContext(), living.message ?: "")
                // The head mark shows only on work days as DateTimeUtils reports them; INVISIBLE
                // keeps its space in the row.
                headMarkView.visibility = if (DateTimeUtils.isWorkDay()) View.VISIBLE else View.INVISIBLE

                // The tag records which header this row now wants. The download callback compares
                // against it, so a recycled row does not receive an older avatar.
                headView.tag = living.header
                // Cleared first so a recycled row never shows the previous item's bitmap while the
                // new one loads.
                headView.setImageBitmap(null)
                if (!TextUtils.isEmpty(living.header)) {
                    // Avatars are cached in LivingPresenter by header URL; a hit is drawn at once
                    // and a miss starts a download.
                    val bitmap = LivingPresenter.get(living.header)
                    if (bitmap != null) {
                        headView.setImageBitmap(bitmap)
                    } else {
                        BitmapLoader.downloadImage(
                            living.header,
                            object : BitmapLoader.HttpImageResponseAdapter() {
                                override fun onSuccess(url: String?, b: Bitmap?) {
                                    if (null != b) {
                                        // Cached before the tag check, so a row that has moved on
                                        // still leaves the bitmap for the next bind of that URL.
                                        LivingPresenter.put(url!!, b)
                                        post { if (headView.tag == living.header) headView.setImageBitmap(b) }
                                    }
                                }
                            }
                        )
                    }
                }

                headView.setOnClickListener {
                    // Only bigCoffee items react to a tap on the avatar; a tap on the row itself
                    // goes to TodayLivingActivity through the item click listener.
                    if (living.bigCoffee) {
                        AppUtil.jumpGreatMasterActivity(context, living)
                    }
                }
            }) {}
        livingAdapter!!.setOnItemClickListener { _, _, position, _ ->
            val selected = livingAdapter!!.getItem(position)!!
            TodayLivingActivity.start(requireContext(), selected)
        }
        // A 1dp divider in the theme's home_living_divide color separates the rows.
        val decoration = DividerItemDecoration(
            UIUtils.getColorByAttr(context, R.attr.home_living_divide),
            UIUtils.dp2px(context, 1f)
        )
        livingRecyclerView!!.addItemDecoration(decoration)
        livingRecyclerView!!.adapter = livingAdapter
    }

    private fun initDataShow() {
        // view!! requires the fragment's root view to exist when initData runs.
        dataShowHelper = HomeDataShowHelper(requireContext(), view!!.findViewById(R.id.home_data_show_root_layout_id))
    }

    private fun initTools() {
        // The creator tells NewTabRecyclerViewHelper how to build the content adapter, decorate
        // the list, draw each tab and fetch a tab's items. Results come back through
        // onUpdateToolTabList and onUpdateToolsList.
        val creator =
            object : NewTabRecyclerViewHelper.Creator<InfoTitlesBean, InfoTabItemBean> {
                override fun createAdapter() = object : AbsRecyclerAdapterKt<InfoTabItemBean>(
                    requireContext(),
                    R.layout.item_home_tools,
                    ArrayList(),
                    { hold, toolData, position ->
                        val title = hold.findViewById<TextView>(R.id.tool_title_id)
                        val time = hold.findViewById<TextView>(R.id.tool_time_id)
                        val headView = hold.findViewById<ImageView>(R.id.tool_head_id)
                        title.text = toolData.title
                        time.text = DateTimeUtils.formatDate(
                            toolData.time,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy.MM.dd - HH:mm:ss"
                        )
                        headView.tag = toolData.img
                        headView.setImageBitmap(null)
                        // A null img leaves the row blank; a non-null one is looked up in
                        // bitmapCache before any download.
                        if (toolData.img != null) {
                            val bitmap = bitmapCache[toolData.img]
                            if (bitmap != null) {
                                headView.setImageBitmap(bitmap)
                            } else {
                                BitmapLoader.downloadImage(
                                    toolData.img,
                                    object : BitmapLoader.HttpImageResponseAdapter() {
                                        // The cache write and the image update both run through
                                        // headView.post. The bitmap is applied only when the
                                        // callback URL is still the row's img and the bitmap is
                                        // non-null.
                                        override fun onSuccess(url: String?, b: Bitmap?) {
                                            headView.post {
                                                if (b != null && url == headView.tag) {
                                                    headView.setImageBitmap(b)
                                                }
                                                // Stored even when b is null, so a null entry reads
                                                // as a miss and the next bind of that row downloads
                                                // again.
                                                bitmapCache[url!!] = b
                                            }
                                        }

                                        override fun onError(
                                            description: String?,
                                            throwable: Throwable?
                                        ) {
                                            // Failures fall back to the bundled tool1 image;
                                            // nothing is cached, so the next bind tries the
                                            // download again.
                                            headView.post { headView.setImageResource(R.mipmap.tool1) }
                                        }
                                    }
                                )
                            }
                        }
                    }) {}.apply {
                    setOnItemClickListener { _, _, position, _ ->
                        val item = getItem(position)!!
                        // A non-empty strId opens the content through SpecialInfoContentActivity;
                        // otherwise the default content screen is used.
                        if (!TextUtils.isEmpty(item.strId)){
                            HKInfoContentActivity.startActivity(this@HomePagerFragment.context, item, SpecialInfoContentActivity::class.java)
                        }else {
                            HKInfoContentActivity.startActivity(this@HomePagerFragment.context, item)
                        }
                    }
                }

                override fun initRecyclerView(view: RecyclerView) {
                    // Only the last of the four spacing values is set, at 10dp.
                    view.addItemDecoration(
                        SpaceItemDecoration(
                            0,
                            0,
                            0,
                            UIUtils.dp2px(context, 10f)
                        )
                    )
                }

                override fun createTabView(position: Int, data: InfoTitlesBean): View {
                    val titleView = UnderlineTextView(context)
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT)
                    params.marginEnd = UIUtils.dp2px(context, 15f)
                    titleView.layoutParams = params
                    titleView.gravity = Gravity.CENTER
                    titleView.text = data.name
                    titleView.setStretchMode(2)
                    // The underline is fixed at 5dp by 3dp, and each tab is as wide as its text,
                    // with a 15dp end gap set above.
                    titleView.setFixedSize(UIUtils.dp2px(context, 5f), UIUtils.dp2px(context, 3f))
                    return titleView
                }

                // The title, checked-title, indicator and divider colors all come from theme
                // attributes, so they follow the active theme.
                override fun createParams() = NewTabRecyclerViewHelper.P(
                    defaultTitleColor = UIUtils.getColorByAttr(context, R.attr.home_tool_title_default),
                    checkedTitleColor = UIUtils.getColorByAttr(context, R.attr.home_tool_title_checked),
                    defaultIndicatorColor = UIUtils.getColorByAttr(
                        context,
                        R.attr.underline_default_checked
                    ),
                    dividerColor = UIUtils.getColorByAttr(
                        context,
                        R.attr.home_tool_divide
                    )
                )

                override fun requestTabContentList(position: Int, tabData: InfoTitlesBean?) {
                    // A null tab requests nothing. Otherwise the tab's id string is converted to
                    // an Int and its list is requested, returning through onUpdateToolsList.
                    if (tabData != null) {
                        presenter?.requestToolDataList(NumberUtils.toInt(tabData.id))
                    }
                }

            }
        toolTabRecyclerViewHelper = NewTabRecyclerViewHelper(
            requireContext(),
            view!!.findViewById(R.id.tool_hor_scroll_view_id),
            view!!.findViewById(R.id.tool_hor_tab_layout_id),
            view!!.findViewById(R.id.tool_recycler_view_id),
            creator
        )
    }

    private fun initInfoFragment() {
        mInfoFragment = HomeInfoFragment()
        val bundle = Bundle()
        // Arguments are attached before the transaction, so the child has them when it is created.
        bundle.putBoolean("what", false)
        bundle.putBoolean("what1", true)
        mInfoFragment!!.arguments = bundle
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // risk of losing it on restore; the tag "info" names the child in childFragmentManager.
        childFragmentManager.beginTransaction()
            .add(R.id.home_info_layout_id, mInfoFragment!!, "info")
            .commitAllowingStateLoss()
    }

    private fun addListener() {
        // The intercept flag is true while the scroll position is changing and returns to false
        // once scrolling stops; reaching the bottom does nothing.
        nestedScrollView!!.setOnScrollBottomListener(object : NewNestedScrollView.OnScrollBottomListener {
            override fun onScrollStopped(v: View, l: Int) {
                setNeedInterceptPush(false)
            }

            override fun onScrollBottom(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            }

            override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                setNeedInterceptPush(true)
            }
        })
        searchInputView!!.setOnClickListener {
            SearchActivity.start(context!!)
        }
        // Each call builds a new listener; this one always opens the warning screen with false.
        fun jumpToNeedActivity(): View.OnClickListener {
            return View.OnClickListener {
                FutureIndexWarningActivity.start(context, false)
            }
        }
        fun jumpToServerActivity(): View.OnClickListener {
            return View.OnClickListener {
                // A permission code of 0 for this function shows the subscribe dialog instead of
                // opening the screen.
                if (SubscribeUtils.getFunPermission(context, "yx-zbyj") == 0) {
                    SubscribeUtils.showSubscribeDialog(context, view)
                } else {
                    //用于控制跳转时直接跳到对应页面
                    val isOpen =
                        mWarnRecentlyMsgView!!.text.toString().isNullOrEmpty() || mWarnRecentlyMsgView!!.text.toString()
                            .equals("当前没有预警信息，立即去设置")
                    // isOpen is true when the message view is empty or shows the placeholder set
                    // in onUpdateRecentlyMessage, so true is passed only while a real warning is
                    // displayed. The placeholder shown gives start(context, false). The literal
                    // must match the one in onUpdateRecentlyMessage exactly, or the placeholder
                    // would count as a real message.
                    FutureIndexWarningActivity.start(context, !isOpen)
                }
            }
        }
        // The icon, the message and the time all go through jumpToServerActivity, while the top
        // setting view always opens the screen without the permission check.
        view?.findViewById<View?>(R.id.fiw_iv_id)?.setOnClickListener(jumpToServerActivity())
        view?.findViewById<View?>(R.id.fiw_top_setting_id)?.setOnClickListener(jumpToNeedActivity())
        mWarnRecentlyMsgView!!.setOnClickListener(jumpToServerActivity())
        mWarnRecentlyMsgTimeView!!.setOnClickListener(jumpToServerActivity())
        // The rounded background has a separate drawable for the black theme.
        mWarnRecentlyLayout?.setBackgroundResource(
            if (ThemeUtil.isBlackTheme(context)) R.drawable.layer_shape_conner_r6_p10_tb_black else R.drawable.layer_shape_conner_r6_p10_tb
        )
        // The "more" links: living goes to AllLivingActivity, hot video to an H5 page, the two
        // info links to InfoActivity with 10, and tools to InfoActivity with 11.
        val informationMoreView = view?.findViewById<TextView?>(R.id.barrich_class_title_more_id)
        val informationMoreView2 = view?.findViewById<TextView?>(R.id.home_info_title_more_id)
        val informationMoreView3 = view?.findViewById<TextView?>(R.id.home_info_check_more_id)
        val informationMoreView4 = view?.findViewById<TextView?>(R.id.home_hot_video_more_id)
        val informationMoreView5 = view?.findViewById<TextView?>(R.id.tool_more_id)
        informationMoreView?.setOnClickListener {
            context!!.startActivity(Intent(context, AllLivingActivity::class.java))
        }
        informationMoreView4?.setOnClickListener {
            val url = AccountUtil.getH5ServerCompleteUrl(context, "/classes.html")
            BarrichClassWebActivity.startBarrichClassWebActivity(requireContext(), url)
        }
        informationMoreView2?.setOnClickListener { InfoActivity.start(context, 10) }
        informationMoreView3?.setOnClickListener { InfoActivity.start(context, 10) }
        informationMoreView5?.setOnClickListener { InfoActivity.start(context, 11) }
        bannerView?.setOnClickListener {
            // Same subscribe gate as the warning entry, under the yx-gppk function. With
            // permission, the banner opens an H5 page in WebActivity with an empty third argument.
            if (SubscribeUtils.getFunPermission(mActivity, "yx-gppk") == 0) {
                SubscribeUtils.showSubscribeDialog(mActivity, mMyRootView)
            } else {
                val mUrl = AccountUtil.getH5AdServerUrl(context, "/quantitative-statistics.html")
                WebActivity.startWebActivity(context, mUrl, "")
            }
        }
        // Installed last, on the helper built in initLayout.
        livingFlowHelper?.setOnTouchListener()
        livingFlowHelper?.setOnClickingListener()
    }

    override fun onResume() {
        super.onResume()
        startAutoScroll()
    }

    override fun onPause() {
        super.onPause()
        stopAutoScroll()
    }

    private fun refreshAll() {
        // Reloads the presenter's data and the child info list together; it is called from
        // initData, pull-to-refresh and event type 2.
        presenter!!.requestAll()
        mInfoFragment?.request()
    }

    override fun onUpdateLcTypes(list: MutableList<LcType>, code: Int, message: String?) {
        // Each contract callback defers its view work through post and then hands the list to the
        // matching helper.
        post { mHotVideoHelper?.setTabList(list) }
    }

    override fun onUpdateLcTypeLives(
        list: MutableList<LcTypeLives>,
        type: Int,
        code: Int,
        message: String?
    ) {
        post { mHotVideoHelper?.setList(list) }
    }

    override fun onUpdateLiving(
        list: MutableList<Living>,
        code: Int,
        message: String?
    ) {
        // code and message are not checked, so whatever list arrives goes to setList.
        post { livingAdapter!!.setList(list) }
    }

    override fun onUpdateRecentlyMessage(pair: Pair<String, String>) {
        post {
            // The time drops its seconds on the way to yyyy.MM.dd - HH:mm.
            mWarnRecentlyMsgTimeView?.text =
                DateTimeUtils.formatDate(pair.first, "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd - HH:mm")
            mWarnRecentlyMsgView?.text =
                if (pair.second == "null" || pair.second == "") "当前没有预警信息，立即去设置" else pair.second
        }
    }

    override fun onUpdateDataShowList(
        list: MutableList<DataShow>,
        time: String,
        resultCode: Int,
        resultMsg: String?
    ) {
        post {
            dataShowHelper?.updateView(list, time, resultCode, resultMsg)
        }
    }

    override fun onUpdateToolTabList(
        list: List<InfoTitlesBean>,
        code: Int,
        message: String?
    ) {
        // A non-zero code or an empty list clears the tabs by passing an empty list, instead of
        // keeping the old titles.
        if (!list.isNullOrEmpty() && code == 0) {
            post { toolTabRecyclerViewHelper?.updateTitle(list) }
        } else {
            post { toolTabRecyclerViewHelper?.updateTitle(emptyList()) }
        }
    }

    override fun onUpdateToolsList(
        list: List<InfoTabItemBean>,
        indexType: Int,
        code: Int,
        message: String?
    ) {
        // indexType, code and message are ignored, and the list goes straight to updateContent.
        post { toolTabRecyclerViewHelper?.updateContent(list) }
    }

    override fun onUpdateCourseList(list: MutableList<LivingFlow>, code: Int, message: String?) {
        if (!list.isNullOrEmpty() && code == 0) {
            // Only the first entry is used, and it is read before posting.
            val item = list[0]
            post {
                // The flow updates only for a non-zero teacherId with both dates present;
                // otherwise nothing changes and the previous flow stays.
                if (item.teacherId != 0 && !TextUtils.isEmpty(item.beginDate) && !TextUtils.isEmpty(item.endDate)) {
                    livingFlowHelper?.onUpdateLivingFlowData(
                        Living(
                            item.teacherId,
                            item.name,
                            header = item.header,
                            bigCoffee = false
                        ), handler!!
                    )
                    // The begin and end dates reach the helper after the teacher data has been
                    // set.
                    livingFlowHelper?.updateTimeAndRefresh(item.beginDate, item.endDate)
                }
            }
        }
    }


    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        startAutoScroll()
    }

    override fun onFragmentHidden(isInitDone: Boolean) {
        super.onFragmentHidden(isInitDone)
        stopAutoScroll()
    }

    override fun getLayoutResource() = R.layout.fragment_home_pager

    override fun onGettingGift(gift: GetGiftInfo?, code: Int, message: String?) {
        if (gift != null) {
            post {
                if (gift.giftProductList != null && gift.giftProductList.isNotEmpty()) {
                    val firstGift = gift.giftProductList[0]
                    // Three cases are checked on the first gift. A non-zero ttl with a product
                    // name on first login shows the first-login text with product and ttl. The
                    // same without first login shows product and ttl only. Otherwise, first login
                    // alone shows the plain text. For example, ttl 7 with a named product and no
                    // first login gives the second dialog, while ttl 0 without first login shows
                    // nothing.
                    if(firstGift.ttl!=0&&firstGift.productName.length>0&&gift.isFirstLogin){
                        GetPermissionDialog(requireContext(),"获得15日使用版，"+firstGift.productName+"选股池"+firstGift.ttl+"日使用权限").show()
                    }else if(firstGift.ttl!=0&&firstGift.productName.length>0){
                        GetPermissionDialog(requireContext(),"获得"+firstGift.productName+"选股池"+firstGift.ttl+"日使用权限").show()
                    }else if(gift.isFirstLogin){
                        GetPermissionDialog(requireContext(),"获得15日试用版").show()
                    }
                }
            }
        }
    }

    private fun startAutoScroll() {
    }

    private fun stopAutoScroll() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Type 2 reloads everything and type 10 rebinds the living rows in place; other types are
        // ignored.
        when (event.type) {
            2 -> {
                refreshAll()
            }
            10 -> {
                livingAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach and removed in onDetach so the two calls pair up; EventBus throws
        // if the same subscriber registers twice.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopAutoScroll()
        // The shared avatar cache in LivingPresenter is cleared along with this view.
        LivingPresenter.clear()
        livingFlowHelper?.cancel()
        // Cancelled and dropped so the update listener stops touching bannerArrowView once the
        // view is gone.
        bannerArrowAnimator?.cancel()
        bannerArrowAnimator = null
    }

    private fun startBannerArrowAnimation() {
        // The arrow's right margin runs from 20dp down to 5dp (20 − 15) and back. Each sweep takes
        // one second, repeating until onDestroyView after a one-second delay. At 3x density that is 60px to
        // 15px.
        val end = UIUtils.dp2px(context, 15f)
        val margin = UIUtils.dp2px(context, 20f)
        val animator = ValueAnimator.ofInt(0, end)
        animator.duration = 1000
        animator.repeatMode = ValueAnimator.REVERSE
        animator.repeatCount = ValueAnimator.INFINITE
        animator.addUpdateListener {
            val progress = it.animatedValue as Int
            val layoutParams = bannerArrowView!!.layoutParams as FrameLayout.LayoutParams
            layoutParams.rightMargin = margin - progress
            // Reassigning layoutParams makes the view request a new layout, so each animation
            // frame moves the arrow.
            bannerArrowView!!.layoutParams = layoutParams
        }
        animator.startDelay = 1000
        animator.start()
        bannerArrowAnimator = animator
    }

    fun refreshIndexWarningInfo() {
        // Only the recent warning message is reloaded; the answer arrives in
        // onUpdateRecentlyMessage.
        presenter?.requestRecentlyMessage()
    }
}
