/*
 * Holds compile-time feature switches for the app, plus two integer settings kept in the
 * "AppConfig" preference file. The setters write the values and the getters read them back.
 * Missing keys fall back to a 60-minute check interval and a 2-hour background timeout.
 */
package com.cyvivio.util

import android.content.Context
import net.valvarex.toolkit.PreferencesUtils

object AppConfig {
    /**
     * Name of the preference file; both persisted settings share it.
     */
    private const val PREF_NAME = "AppConfig"
    private const val KEY_CHECK_INTERVAL = "check_interval"
    private const val KEY_BACKGROUND_TIMEOUT = "background_timeout"

    // 是否启用埋点
    const val isBuriedPointEnable = true

    // 五日分时是否显示
    const val isFiveDayTrendShow = true

    // 主图纬线的数量
    const val trendMainChartLatitudeNum = 3

    // 买卖逐笔抽屉是否默认展开
    const val isBuySellTickOpenDefault = true

    // 买卖逐笔抽屉是否展示
    const val isBuySellTickDrawerShow = true

    // 主推策略单选，默认开启
    fun isMainSkillMultiChoice() = false

    // 主推策略数量，只能设置一个
    const val MAX_MAIN_SKILL_COUNT = 1

    /**
     * Stores the value as minutes, with no range check here.
     */
    fun setCheckInterval(context: Context, minutes: Int) {
        PreferencesUtils.putInt(context, PREF_NAME, KEY_CHECK_INTERVAL, minutes)
    }

    /**
     * Returns 60 when nothing has been stored yet.
     */
    fun getCheckInterval(context: Context): Int {
        return PreferencesUtils.getInt(context, PREF_NAME, KEY_CHECK_INTERVAL, 60)
    }

    /**
     * Stores the value as hours, with no range check here.
     */
    fun setBackgroundTimeout(context: Context, hours: Int) {
        PreferencesUtils.putInt(context, PREF_NAME, KEY_BACKGROUND_TIMEOUT, hours)
    }

    /**
     * Returns 2 when nothing has been stored yet.
     */
    fun getBackgroundTimeout(context: Context): Int {
        return PreferencesUtils.getInt(context, PREF_NAME, KEY_BACKGROUND_TIMEOUT, 2)
    }
}
