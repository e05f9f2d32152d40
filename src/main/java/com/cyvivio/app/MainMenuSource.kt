/*
 * Supplies the bottom-navigation data as index-aligned arrays, with entry i describing tab i:
 * titles, unselected icon attributes and selected icon attributes. The companion maps a fixed
 * six-feature order to navigation positions and fragment tags. Only the first title varies: it
 * switches to the info string while reviewing. mAndroidVersion is shared mutable state that each
 * getTitles call reads again.
 */
package com.cyvivio.app

import com.cyvivio.R
import com.cyvivio.app.base.APIConfig

/**
 * 主界面底部导航的数据：标题、图标属性，以及各功能在导航中的位置。
 *
 * 本版本的导航依次为 首页、自选、行情、我的，与 AppManager.getMainMenuFragments() 的页面一一对应。
 * 审核中（isChecking，或服务端下发的审核版本号等于本版本号）时首页标题显示为“资讯”。
 */
class MainMenuSource(private val isChecking: Boolean) {

    /**
     * This is recomputed on every read, so a later write to mAndroidVersion changes the next
     * getTitles result; isChecking false with a matching version still gives true.
     */
    private val reviewing: Boolean
        get() = isChecking || mAndroidVersion == APIConfig.getVersion()

    /**
     * 各导航项的标题（字符串资源 id）。
     */
    fun getTitles(): IntArray = intArrayOf(
        if (reviewing) R.string.nav_menu_info else R.string.nav_menu_home,
        R.string.nav_menu_optional,
        R.string.nav_menu_market,
        R.string.nav_menu_user,
    )

    /**
     * 各导航项未选中时的图标（主题属性）。
     */
    fun getIconAttrs(): IntArray = intArrayOf(
        R.attr.main_menu_home,
        R.attr.main_menu_optional,
        R.attr.main_menu_market,
        R.attr.main_menu_user,
    )

    /**
     * 各导航项选中时的图标（主题属性）。
     */
    fun getIconSelectedAttrs(): IntArray = intArrayOf(
        R.attr.main_menu_home_checked,
        R.attr.main_menu_optional_checked,
        R.attr.main_menu_market_checked,
        R.attr.main_menu_user_checked,
    )

    /**
     * Positions index the instance arrays: home is 0, market is 2 and user is 3, while position 1
     * (optional) has no entry among the six features.
     */
    companion object {
        /** 导航中没有的功能使用互不相同的负数位置，不会与任何页面位置相等。 */
        private const val NONE_STRATEGY = -2
        private const val NONE_TRADE = -3
        private const val NONE_INFO = -4

        // getStaticPositions and getTags line up by index, so index 1 pairs tag "market" with
        // position 2, and index 2 pairs "strategyPickingStock" with -2.
        private const val POSITION_HOME = 0
        private const val POSITION_MARKET = 2
        private const val POSITION_USER = 3

        /**
         * 服务端下发的审核中安卓版本号（登录、注册时写入）。
         */
        @JvmField
        var mAndroidVersion: String = ""

        /**
         * 按 首页、行情、智选、交易、资讯、我的 的顺序给出各功能在导航中的位置。
         */
        fun getStaticPositions(): IntArray = intArrayOf(
            POSITION_HOME,
            POSITION_MARKET,
            NONE_STRATEGY,
            NONE_TRADE,
            NONE_INFO,
            POSITION_USER,
        )

        /**
         * 主界面按标签添加的各功能页面的标签名。
         */
        fun getTags(): Array<String> = arrayOf(
            "home",
            "market",
            "strategyPickingStock",
            "trade",
            "information",
            "user",
        )
    }
}
