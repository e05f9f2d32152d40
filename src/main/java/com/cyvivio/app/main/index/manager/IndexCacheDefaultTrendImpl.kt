/*
 * Trend strategy: it provides a fixed six-entry default list whose names and descriptions come
 * from IndexCacheUtils, trend-prefixed key names, and first-load seeding. Main seeding writes
 * nothing and only clears its flag. Sub seeding writes just VOL, and only when the sub chart is
 * empty on a first load.
 */
package com.cyvivio.app.main.index.manager

import android.content.Context
import com.cyvivio.app.main.index.IndexCacheUtils
import net.valvarex.quote.chart.entity.Index
import net.valvarex.quote.chart.entity.IndexCacheData

class IndexCacheDefaultTrendImpl : IndexCacheAssistInterface {
    override fun getDefaultIndexList(context: Context): List<IndexCacheData> {
        // Entries keep this order. 主力成本 is the only one built with isMainSkill true; the other
        // five keep the false default.
        return listOf(
            createIndexCacheData(context, "VOL"),
            createIndexCacheData(context, "MACD"),
            createIndexCacheData(context, "KDJ"),
            createIndexCacheData(context, "RSI"),
            createIndexCacheData(context, "主力吸筹"),
            createIndexCacheData(context, "主力成本", true),
        )
    }

    override fun writeMainIndexFirstly(context: Context, indexCacheManager: IndexCacheManager) {
        if (indexCacheManager.isFirstLoadMainIndex(context)) {
            indexCacheManager.putFirstLoadMainIndex(context, false)
        }
    }

    override fun writeSubIndexFirstly(context: Context, indexCacheManager: IndexCacheManager) {
        if (indexCacheManager.readSubChart(context).isEmpty() && indexCacheManager.isFirstLoadSubIndex(context)) {
            // Unlike the other two strategies, the flag is cleared before writing, and the else
            // branch clears it too, so after any call the flag is false.
            indexCacheManager.putFirstLoadSubIndex(context, false)
            indexCacheManager.writeSubChart(context, "VOL")
        } else {
            indexCacheManager.putFirstLoadSubIndex(context, false)
        }
    }

    override fun isNoDefaultIndex(index: Index): Boolean = false

    override fun getAllChartKey(): String = "key_all_skill_trend"

    override fun getFirstLoadMainIndexKey(): String = "trendIsFirstLoadMainSkill"

    override fun getFirstLoadSubIndexKey(): String = "trendIsFirstLoadSubSkill"

    override fun getMainChartKey(): String = "trend_main_chart_view"

    override fun getSubChartKey(): String = "trend_sub_chart_view"

    /**
     * isMainSkill defaults to false, so only a caller passing true gets a main-chart entry; both
     * lookups pass true as their third argument.
     */
    private fun createIndexCacheData(context: Context, indexId: String, isMainSkill: Boolean = false): IndexCacheData {
        return IndexCacheData().apply {
            this.id = indexId
            name = IndexCacheUtils.getSkillName(context, indexId, true)
            desc = IndexCacheUtils.getSkillDesc(context, indexId, true)
            this.isMainSkill = isMainSkill
        }
    }
}
