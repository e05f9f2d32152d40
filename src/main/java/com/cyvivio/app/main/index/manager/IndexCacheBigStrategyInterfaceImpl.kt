/*
 * Supplies the big-strategy default index list, its storage key names and first-load seeding of
 * the main and sub charts. On a first load with an empty main chart it writes every id in
 * IndexMathTool.BIG_STRATEGY_MAIN_SKILLS, and with an empty sub chart it writes each non-empty
 * default sub id. The main first-load flag is cleared on every call, while the sub flag is cleared
 * only after a non-empty default sub list is written.
 */
package com.cyvivio.app.main.index.manager

import android.content.Context
import android.text.TextUtils
import com.cyvivio.app.main.index.IndexCacheUtils
import com.cyvivio.app.main.index.IndexPermissionUtils
import com.cyvivio.app.main.market.chart.utils.IndexMathTool
import net.valvarex.quote.chart.entity.Index
import net.valvarex.quote.chart.entity.IndexCacheData

class IndexCacheBigStrategyInterfaceImpl : IndexCacheAssistInterface {

    override fun getDefaultIndexList(context: Context): List<IndexCacheData> =
        IndexCacheUtils.getBigStrategyAllDefaultSkillList(context)

    override fun writeMainIndexFirstly(context: Context, indexCacheManager: IndexCacheManager) {
        val isEmpty = indexCacheManager.readMainChart(context).isEmpty()
        if (isEmpty && indexCacheManager.isFirstLoadMainIndex(context)) {
            indexCacheManager.putFirstLoadMainIndex(context, false)

            // 写入主图指标缓存
            for (mainChartId in IndexMathTool.BIG_STRATEGY_MAIN_SKILLS) {
                indexCacheManager.writeMainChart(context,mainChartId)
            }
        } else {
            // Whether main ids are already cached or this is not a first load, the flag is still
            // cleared, so later calls never seed the main chart.
            indexCacheManager.putFirstLoadMainIndex(context, false)
        }
    }

    override fun writeSubIndexFirstly(context: Context, indexCacheManager: IndexCacheManager) {
        if (indexCacheManager.readSubChart(context).isEmpty() && indexCacheManager.isFirstLoadSubIndex(context)) {
            val subChartList = IndexPermissionUtils.getDefaultBigStrategySubSkillsBy(context)
            if (subChartList.size > 0) {
                for (subChartId in subChartList) {
                    if (!TextUtils.isEmpty(subChartId)) {
                        // 写入副图指标缓存
                        indexCacheManager.writeSubChart(context,subChartId)
                    }
                }
                // When the default sub list is empty the flag stays set, so a later call can try
                // seeding again.
                indexCacheManager.putFirstLoadSubIndex(context, false)
            }
        }
    }

    /**
     * These keys differ from the default and trend strategies' keys, so each strategy reads and
     * writes its own entries.
     */
    override fun getAllChartKey(): String = "key_all_skill_big_strategy"

    override fun getFirstLoadMainIndexKey(): String = "bigStrategyIsFirstLoadMainSkill"

    override fun getFirstLoadSubIndexKey(): String = "bigStrategyIsFirstLoadSubSkill"

    override fun getMainChartKey(): String = "big_strategy_main_chart_view"

    override fun getSubChartKey(): String = "big_strategy_sub_chart_view"

    override fun isNoDefaultIndex(index: Index): Boolean = false
}
