/*
 * Builds the home screen's menu shortcuts and pages them into a ViewPager2 with up to ten entries
 * per page. refresh asks getHomePageData for the entries, drops the hidden ones and cuts the rest
 * into pages held in dataList. The pager adapter and each page's grid adapter read that same
 * mutable list, so they see later refreshes without being rebuilt. Each entry's click listener
 * checks the subscription permission when it is tapped, then opens a native, web or Flutter page.
 */
package com.cyvivio.app.main.home.helper

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.cyvivio.R
import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.base.BaseContainerActivity
import com.cyvivio.app.base.BaseFragmentActivity
import com.cyvivio.app.main.home.bean.HomeMenuBean
import com.cyvivio.app.main.market.util.setMaxAutoSize
import com.cyvivio.app.main.web.activity.WebActivity
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.SubscribeUtils
import com.cyvivio.util.AppManager
import com.cyvivio.util.FlutterArgumentConfig
import com.cyvivio.util.FlutterManager

import net.valvarex.toolkit.UIUtils

/**
 * 首页菜单引导
 */
class HomeMenuHelper(
    context: Context,
    viewPager: ViewPager2?,
    onPageChangeCallback: ViewPager2.OnPageChangeCallback
) {

    /**
     * Outer list is pages, inner list is one page's entries. It is created once and only cleared
     * and refilled, so the adapters holding it stay in step.
     */
    private val dataList = mutableListOf<List<HomeMenuBean>>()

    /**
     * This runs after dataList is initialised because it is declared above, so refresh can fill it
     * during construction.
     */
    init {
        initView(context, viewPager, onPageChangeCallback)
    }

    /**
     * 初始化布局
     */
    private fun initView(
        context: Context,
        viewPager: ViewPager2?,
        onPageChangeCallback: ViewPager2.OnPageChangeCallback
    ) {
        // Fills dataList before the adapter exists; needNotify is left false because there is no
        // adapter yet to notify.
        refresh(context, viewPager)//刷新
        // The adapter gets the same dataList instance, not a copy, so later calls to refresh or
        // clear change what it shows.
        viewPager?.adapter = createPagerAdapter(context, dataList)
        viewPager?.registerOnPageChangeCallback(onPageChangeCallback)
    }

    /**
     * 创建ViewPager适配器
     *
     * 注：use ViewPager2#RecyclerView
     */
    private fun createPagerAdapter(
        context: Context,
        dataList: List<List<HomeMenuBean>>
    ): RecyclerView.Adapter<RecyclerView.ViewHolder> =
        HomeMenuPagerAdapter(context, dataList, this)

    /**
     * 创建每一页菜单的Adapter
     */
    internal fun createGridViewAdapter(
        context: Context,
        pagePosition: Int
    ): BaseAdapter =
        object : BaseAdapter() {
            // pagePosition is fixed when this adapter is made, but dataList is read live, so
            // pagePosition must stay below pageSize after any refresh.
            override fun getCount() = dataList[pagePosition].size

            override fun getItem(position: Int) = dataList[pagePosition][position]

            override fun getItemId(position: Int) = position.toLong()

            // A recycled convertView is rebound with the new entry's title, icon and listener, so
            // nothing from its previous entry is left on it.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
                var itemView = convertView
                if (itemView == null) {
                    //创建菜单item
                    itemView = createGridViewItem(context, parent)
                }
                (itemView as? TextView)?.run {
                    // Everything is set inside the TextView cast; a view of any other type is
                    // returned unbound.
                    val item = dataList[pagePosition][position]
                    text = context.getString(item.titleResId)
                    // The entry stores an attribute id, not a drawable;
                    // UIUtils.getResourceIdByAttr maps it to the resource id used as the top icon.
                    val iconRes =
                        UIUtils.getResourceIdByAttr(context, item.iconAttrResId)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        /*start*/0,
                        /*top*/iconRes,
                        /*end*/0,
                        /*bottom*/0
                    )
                    // The listener comes from the entry, so the permission check and navigation
                    // all live in getHomePageData.
                    setOnClickListener(item.onClickListener)
                }
                return itemView
            }
        }

    /**
     * 创建每一页菜单的items
     */
    private fun createGridViewItem(context: Context, parent: ViewGroup?): View {
        // attachToRoot is false because the grid attaches the returned view itself.
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.item_home_menu, parent, false)

        val textView = itemView as? TextView
        textView?.setMaxAutoSize(
            10,//最小字号
            12,//最大字号
        )

        // If the layout's root is not a TextView, a blank View is returned and getView leaves it
        // unbound.
        return textView ?: View(context)
    }

    /**
     * 首页带有跳转事件的数据
     */
    private fun getHomePageData(view: View, context: Context): List<HomeMenuBean?> {
        // The order here is the display order across pages. The list has 11 entries; the two with
        // isGone may be null and are removed by refresh.
        return listOf(
            //指数温度计
            createHomeMenuBeanIfPermitted(
                R.string.home_menu_index_thermometer,
                R.attr.hy_home_menu_index_thermometer
            ) {
                // Permission is checked on each tap, not when the menu is built, so a user without
                // access still sees the entry and gets the subscribe dialog instead.
                if (getFunPermission(view, context, "zswdj")) {
                    toPage(context, 74333, Bundle().apply {
                        putBoolean("key_hide_title_divider", true)//隐藏title下的分割线(x-line)
                    })
                }
            },
            //最强风口
            createHomeMenuBeanIfPermitted(
                R.string.home_menu_strongest_tuyere,
                R.attr.hy_home_menu_strongest_tuyere
            ) {
                if (getFunPermission(view, context, "zqfk")) {
                    toPage(context, 75333, Bundle().apply {
                        putBoolean("key_hide_title_divider", true)//隐藏title下的分割线(x-line)
                    })
                }
            },
            //智盘复盘
            createHomeMenuBeanIfPermitted(
                R.string.home_menu_smart_review,
                R.attr.hy_home_menu_smart_review
            ) {
                if (getFunPermission(view, context, "zx_IntelligentReviews")) {
                    BaseContainerActivity.start(
                        context,
                        "redisc_fragment",
                        Bundle()//没有其它数据，Bundle为空
                    )
                }
            },
            //金探
            createHomeMenuBeanIfPermitted(
                R.string.home_menu_jintan,
                R.attr.hy_home_menu_jintan
            ) {
                if (getFunPermission(view, context, "jth")) {
                    toPage(context, 71666)
                }
            },
            //捉龙特训
            createHomeMenuBeanIfPermitted(
                R.string.home_menu_dragon_catching_training,
                R.attr.hy_home_menu_dragon_catching_training,
                isGone = AccountUtil.checkReviewVersion(context)//审核版本隐藏模块
            ) {
                if (getFunPermission(view, context, "zx_Escapelong-Training-Camps")) {
                    toWebPage(
                        context, AppManager.getH5Url(context, "leadingTraining"),
                        R.string.home_menu_dragon_catching_training
                    )
                }
            },
            //名师栏目
            createHomeMenuBeanIfPermitted(
                R.string.home_menu_famous_teacher,
                R.attr.hy_home_menu_famous_teacher
            ) {
                if (getFunPermission(view, context, "mszl")) {
                    FlutterArgumentConfig.getFamousTeacherPageConfig(context).run {
                        FlutterManager.openFlutterPage(context, first, second)
                    }
                }
            },
            //投资机会
            createHomeMenuBeanIfPermitted(
                R.string.home_menu_invest_chance, R.attr.hy_home_menu_invest_chance
            ) {
                if (getFunPermission(view, context, "zx_InvestmentOpportunities")) {
                    toPage(context, 71111)
                }
            },
            //龙虎恶魔
            createHomeMenuBeanIfPermitted(
                R.string.home_menu_dragon_tiger_demon,
                R.attr.hy_home_menu_rise_limit
            ) {
                if (getFunPermission(view, context, "gnmk_lhzy")) {
                    toWebPage(
                        context,
                        AppManager.getH5Url(context, "dragonCatchDemon"),
                        R.string.home_menu_dragon_tiger_demon
                    )
                }
            },
            //BV大课
            createHomeMenuBeanIfPermitted(
                R.string.home_menu_big_v_course,
                R.attr.hy_home_menu_big_v_course
            ) {
                if (getFunPermission(view, context, "start_course")) {
                    toWebPage(
                        context,
                        AppManager.getH5Url(context, "BigVDragon"),
                        R.string.home_menu_big_v_course
                    )
                }
            },
            //智能基金
            createHomeMenuBeanIfPermitted(
                R.string.home_menu_smart_funding,
                R.attr.hy_home_menu_smart_funding
            ) {
                // This entry makes no getFunPermission call and opens its Flutter page on every
                // tap.
                FlutterArgumentConfig.getSmartFundingPageConfig(context).run {
                    FlutterManager.openFlutterPage(context, first, second)
                }
            },
            //AI功能，审核版本不可显示
            createHomeMenuBeanIfPermitted(
                R.string.home_menu_ai,
                R.attr.hy_home_menu_ai,
                isGone = isExamine(context)//审核版本隐藏模块
            ) {
                if (getFunPermission(view, context, "AIzg")) {
                    toWebPage(context, AppManager.getH5Url(context, "stockInspec"), R.string.home_menu_ai)
                }
            }
        )
    }

    /**
     * 首页创建菜单点击事件
     */
    private fun createHomeMenuBeanIfPermitted(
        @StringRes stringResId: Int,
        @AttrRes attrResId: Int,
        isGone: Boolean = false,//菜单是否隐藏
        onClickListener: View.OnClickListener
    ): HomeMenuBean? {
        // A hidden entry becomes null rather than being left out, so the list shape stays fixed
        // and filterNotNull drops it.
        return if (isGone) null else
            HomeMenuBean(stringResId, attrResId, onClickListener)
    }

    private fun toPage(context: Context, flag: Int, bundle: Bundle = Bundle()) {
        BaseFragmentActivity.start(context, flag, bundle)
    }

    private fun toWebPage(context: Context, url: String, @StringRes resId: Int) {
        WebActivity.startWebActivity(context, url, context.getString(resId))
    }

    // 无权限时弹出订阅框并返回false
    private fun getFunPermission(view: View?, context: Context, funCode: String): Boolean {
        // Only a result of 0 counts as no access; any other value lets the click proceed. When
        // view is null, a new View(context) is passed to the dialog instead.
        return if (SubscribeUtils.getFunPermission(context, funCode) == 0) {
            SubscribeUtils.showSubscribeDialog(context, view ?: View(context))
            false
        } else {
            true
        }
    }

    private fun isExamine(context: Context): Boolean {
        // True when the stored examine status equals the current API version; this hides the AI
        // entry in that build.
        return AccountUtil.getExamineStatus(context) == APIConfig.getVersion()
    }

    /**
     * 页数
     */
    val pageSize: Int
        get() {
            return dataList.size
        }

    /**
     * 刷新
     */
    fun refresh(context: Context, viewPager: ViewPager2?, needNotify: Boolean = false) {
        // With a null viewPager, nothing happens and dataList keeps its old contents.
        viewPager?.run {
            // Example: with all 11 entries visible, chunked(10) gives pages of 10 and 1, so
            // pageSize is 2. If both isGone entries are hidden, 9 remain, giving one page.
            val data = getHomePageData(viewPager, context).filterNotNull().chunked(PER_PAGE_COUNT)
            dataList.run {
                clear()
                addAll(data)
                // Only with two or more pages are all of them kept alive off screen. A single page
                // leaves offscreenPageLimit at whatever it was before.
                if (data.size > 1) {
                    viewPager.offscreenPageLimit = data.size//缓存所有页面
                }
                if (needNotify) {
                    // Jumps back to the first page before notifying, since the page count may have
                    // shrunk below the current page.
                    viewPager.setCurrentItem(0, false)
                    viewPager.adapter?.notifyDataSetChanged()//全部刷新
                }
            }
        }
    }

    companion object {
        /**
         * Number of entries on each pager page; chunked leaves the remainder on the last page.
         */
        private const val PER_PAGE_COUNT = 10
    }

    /**
     * Empties the pages without notifying the adapter, so pageSize becomes 0 until the next
     * refresh.
     */
    fun clear() {
        dataList.clear()
    }

}
