/*
 * Builds argument maps for Flutter pages. Each page method returns a pair of route name and map.
 * The teacher home and article pages start from the teacher-list map and add their own ids on top.
 * They return null when a required id is missing, so callers must check before navigating. The
 * maps carry server base paths, user fields, theme and session values, and a permission result.
 */
package com.cyvivio.util

import android.content.Context
import com.cyvivio.R
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.SubscribeUtils
import com.cyvivio.common.ThemeUtil

/**
 *  Flutter参数配置工具类
 *
 */
object FlutterArgumentConfig {

    private const val THEME_COLOR_KEY = "themeColor"
    private const val SESSION_CODE_KEY = "sessionCode"

    /**
     * Gathers three service base paths from ServerManager under fixed keys.
     */
    private fun createBaseUrlConfig(): Map<String, Any> = mapOf(
        "java_investment_adviser" to ServerManager.getServerPath(),
        "java_chat" to ServerManager.getChatServerPath(),
        "cms_article" to ServerManager.getCmsServerPath()
    )


    private fun createUserInfo(context: Context): Map<String, Any> {
        // Null user fields become empty strings, and the id is sent as text.
        val userInfo = AccountUtil.getUserInfo(context)
        return mapOf(
            "mobile" to (userInfo.mobile ?: ""),
            "name" to (userInfo.name ?: ""),
            "nickname" to (userInfo.nickName ?: ""),
            "avatar" to (userInfo.pic ?: ""),
            "userId" to (userInfo.id.toString()),
            "userType" to (userInfo.userType)
        )
    }

    /**
     * 创建默认参数
     */
    fun createDefaultConfig(context: Context) = mutableMapOf<String, Any>(
        THEME_COLOR_KEY to (ThemeUtil.getThemeForHtml(context)),
        SESSION_CODE_KEY to (AccountUtil.getSessionCode(context))
    )


    /**
     * 智能资金页面参数
     */
    fun getSmartFundingPageConfig(context: Context): Pair<String, Map<String, Any?>> {
        // The paths are joined by plain concatenation, so this server path must end with "/".
        val pyServer = ServerManager.getPySortServer()
        val maps = mapOf(
            "title" to context.getString(R.string.home_menu_smart_funding),
            "reqUrl" to pyServer + "quote/facade/north_fund/stock_list",
            "reqUrl2" to pyServer + "quote/facade/north_fund/model_list",
            "privilege" to SubscribeUtils.checkPermission(
                context,
                "bxmx"
            )
        )
        // "privilege" in this map holds the result of SubscribeUtils.checkPermission.
        return Pair("/smartMoney", maps)
    }

    /**
     * 名师列表页面参数
     */
    fun getFamousTeacherPageConfig(context: Context): Pair<String, Map<String, Any?>> {
        // The theme colour here is a fixed literal, not the current theme used by
        // createDefaultConfig.
        val appConfig = mapOf(
            THEME_COLOR_KEY to "#2F78E3")
        val baseUrlConfig = createBaseUrlConfig()
        val userInfo = createUserInfo(context)
        val maps = mapOf(
            "appConfig" to appConfig,
            "userInfo" to userInfo,
            "baseUrlConfig" to baseUrlConfig
        )
        return Pair("/DZTeacherListPage", maps)
    }

    /**
     * 名师主页页面参数
     */
    fun getFamousTeacherHomePageConfig(
        context: Context,
        teacherId: Int?,
        currentTabIndex: Int,
        imId: String?,
        userInfoId: Int?
    ): Pair<String, Map<String, Any?>>? {
        // Any missing id returns null, and no map is built.
        if (teacherId == null || imId == null || userInfoId == null) return null

        val map = getFamousTeacherPageConfig(context)
        val maps = mutableMapOf<String, Any?>(
            "teacherID" to teacherId,
            "currentTabIndex" to currentTabIndex,
            "imId" to (imId),
            "userInfoId" to userInfoId,
            "newPage" to true
        )
        // Adds appConfig, userInfo and baseUrlConfig after the page keys. If a key were shared,
        // the list-page value would win.
        maps.putAll(map.second)
        return Pair("/DZTeacherHomePage", maps)
    }

    /**
     * 名师文章详情页参数
     */
    fun getFamousTeacherArticlePageConfig(
        context: Context,
        teacherId: Int?,
        articleId: Int?
    ):Pair<String, Map<String, Any?>>? {
        // Both ids are required; either being null returns null.
        if (teacherId == null || articleId == null) return null
        val map = getFamousTeacherPageConfig(context)
        val maps = mutableMapOf<String, Any?>(
            "teacherID" to teacherId,
            "articleId" to articleId,
            "newPage" to true
        )
        // Merges the shared teacher-list arguments the same way as the home page does.
        maps.putAll(map.second)
        return Pair("/DZArticleDetailPage", maps)
    }
}
