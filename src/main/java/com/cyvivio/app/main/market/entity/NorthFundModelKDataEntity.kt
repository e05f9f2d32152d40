/*
 * Holds, for one stock, lists of numeric day keys read from JSON with one list per signal
 * category, and turns them into chart-ready state. getShowData reformats each key through
 * convertDateFormat and groups every category's icon resource under its day through addToMap. It
 * then wraps those groups together with market and code.
 */
package com.cyvivio.app.main.market.entity

import com.cyvivio.R
import com.cyvivio.app.main.market.chart.entity.ViewNorthFundModelKDataEntity
import com.cyvivio.app.main.market.chart.entity.ViewNorthFundModelKDataStateEntity
import com.google.gson.annotations.SerializedName
import net.valvarex.toolkit.DateTimeUtils

data class NorthFundModelKDataEntity(
    @SerializedName("exchange_id")
    var exchangeId: Int? = null,

    var market: Int? = null,
    var code: String? = null,

    @SerializedName("\u5317\u5411_\u91cd\u4ed3\u52a0\u7801")
    var add: List<Long>? = null,
    @SerializedName("\u5317\u5411_\u62c9\u5347\u62a2\u7b79")
    var up: List<Long>? = null,
    @SerializedName("\u5317\u5411_\u6253\u538b\u63a5\u7b79")
    var down: List<Long>? = null,
    @SerializedName("\u5317\u5411_\u6a2a\u76d8\u5438\u7b79")
    var flat: List<Long>? = null,
    @SerializedName("\u5317\u5411_\u6df1\u5ea6\u88ab\u5957")
    var deep: List<Long>? = null,
    @SerializedName("\u5317\u5411_\u5927\u5e45\u626b\u8d27")
    var big: List<Long>? = null,
    @SerializedName("\u5317\u5411_\u6301\u7eed\u5f3a\u4e70")
    var strong: List<Long>? = null,

    @SerializedName("\u5317\u5411_\u987a\u52bf\u8d70\u5f3a")
    var trend: List<Long>? = null
) {

    /**
     * Categories are scanned in the fixed order below, so a day's icon list follows that order. A
     * null list is skipped, and a day repeated within one list gets the same icon twice.
     */
    fun getShowData(): ViewNorthFundModelKDataStateEntity {
        val dateMap = mutableMapOf<String, MutableList<Int>>()

        add?.forEach { addToMap(dateMap, convertDateFormat(it.toString()), R.mipmap.icon_zcjm) }
        up?.forEach { addToMap(dateMap, convertDateFormat(it.toString()), R.mipmap.icon_lsqc) }
        down?.forEach { addToMap(dateMap, convertDateFormat(it.toString()), R.mipmap.icon_dyjc) }
        flat?.forEach { addToMap(dateMap, convertDateFormat(it.toString()), R.mipmap.icon_hpxc) }
        deep?.forEach { addToMap(dateMap, convertDateFormat(it.toString()), R.mipmap.icon_sdbt) }
        big?.forEach { addToMap(dateMap, convertDateFormat(it.toString()), R.mipmap.icon_dfsh) }
        strong?.forEach { addToMap(dateMap, convertDateFormat(it.toString()), R.mipmap.icon_cxqm) }
        trend?.forEach { addToMap(dateMap, convertDateFormat(it.toString()), R.mipmap.icon_sszq) }

        // The map keeps insertion order, so entries follow each day's first appearance across the
        // scans and are not sorted by date. If every list is null or empty, the result holds an
        // empty list.
        val entityList = dateMap.map { ViewNorthFundModelKDataEntity(it.key, it.value) }
        // A missing market falls back to 0 and a missing code to an empty string.
        return ViewNorthFundModelKDataStateEntity(
            market ?: 0,
            code ?: "",
            entityList
        )
    }

    private fun addToMap(dateMap: MutableMap<String, MutableList<Int>>, date: String, resId: Int) {
        // The list is created on a day's first hit, so later categories append to that same list.
        dateMap.getOrPut(date) { mutableListOf() }.add(resId)
    }

    private fun convertDateFormat(date: String): String {
        // Each key is turned to text and rewritten from the compact eight-digit pattern to the
        // dash-separated pattern by the toolkit helper.
        return DateTimeUtils.formatDate(date, "yyyyMMdd", "yyyy-MM-dd")
    }
}
