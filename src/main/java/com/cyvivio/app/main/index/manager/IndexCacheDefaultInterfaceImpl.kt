/*
 * Default strategy: it returns IndexCacheUtils' full default list, the plain key names plus a
 * selected-template key, and seeds only the sub chart on first load. Main seeding writes no ids;
 * it only clears the main first-load flag. The class is open, and the factory falls back to it for
 * any type without its own branch.
 */
package com.cyvivio.app.main.index.manager

import android.content.Context
import android.text.TextUtils
import com.cyvivio.app.main.index.IndexCacheUtils
import com.cyvivio.app.main.index.IndexPermissionUtils
import net.valvarex.quote.chart.entity.Index
import net.valvarex.quote.chart.entity.IndexCacheData

/**
 * 默认指标
 */
open class IndexCacheDefaultInterfaceImpl : IndexCacheAssistInterface {

    override fun getDefaultIndexList(context: Context): List<IndexCacheData> =
        IndexCacheUtils.getAllDefaultSkillList(context)

    override fun writeMainIndexFirstly(context: Context, indexCacheManager: IndexCacheManager) {
        val mainChartList = indexCacheManager.readMainChart(context)
        // Both branches only clear the flag; an empty main list with the flag already false
        // changes nothing.
        if (mainChartList.isEmpty() && indexCacheManager.isFirstLoadMainIndex(context)) {
            indexCacheManager.putFirstLoadMainIndex(context,false)
        } else if (mainChartList.isNotEmpty()) {
            indexCacheManager.putFirstLoadMainIndex(context, false)
        }
    }

    override fun writeSubIndexFirstly(context: Context, indexCacheManager: IndexCacheManager) {
        if (indexCacheManager.readSubChart(context).isEmpty() && indexCacheManager.isFirstLoadSubIndex(context)) {
            val subChartList = IndexPermissionUtils.getDefaultSubSkillsBy(context)
            if (subChartList.size > 0) {
                for (subChartId in subChartList) {
                    if (!TextUtils.isEmpty(subChartId)) {
                        // 写入副图指标缓存
                        indexCacheManager.writeSubChart(context,subChartId)
                    }
                }
                // Cleared only after a non-empty default list was written, so an empty list leaves
                // the flag set for a retry on a later call.
                indexCacheManager.putFirstLoadSubIndex(context, false)
            }
        }
    }

    override fun getAllChartKey(): String = "key_all_skill"

    override fun getFirstLoadMainIndexKey(): String = "isFirstLoadMainSkill"

    override fun getFirstLoadSubIndexKey(): String = "isFirstLoadSubSkill"

    override fun getMainChartKey(): String = "main_chart_view"

    override fun getSubChartKey(): String = "sub_chart_view"

    /**
     * Unlike the big-strategy and trend strategies, this one overrides getSelectedTemplateKey;
     * they keep the interface's default.
     */
    override fun getSelectedTemplateKey(): String = "selected_template"

    override fun isNoDefaultIndex(index: Index): Boolean = false
}
