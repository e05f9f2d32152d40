/*
 * Builds the index-cache setup for a chart layout that adds one main-chart index and three
 * sub-chart indexes to the shared default skill list. The main-chart and sub-chart write methods
 * both call loadIndexIfEmpty with the manager's read, write and first-load-flag functions as
 * lambdas, so one piece of seeding logic fills either chart. Cache keys join the runtime class's
 * simple name with a fixed suffix. Seeding can happen only once per chart, because the first-load
 * flag is cleared on every call.
 */
package com.cyvivio.app.main.index.manager

import android.content.Context
import com.cyvivio.app.main.index.IndexCacheUtils
import com.cyvivio.app.main.index.IndexPermissionUtils
import net.valvarex.quote.chart.entity.Index
import net.valvarex.quote.chart.entity.IndexCacheData

class NorthFundModelIndexCacheImpl : IndexCacheAssistInterface {
    private val northFundModelMainIndexList = listOf(
        IndexCacheData("北向追踪", true)
    )

    private val northFundModelSubIndexList = listOf(
        IndexCacheData("北向净买", false),
        IndexCacheData("北向成本", false),
        IndexCacheData("北向持仓", false)
    )

    override fun getDefaultIndexList(context: Context): MutableList<IndexCacheData> {
        // The shared default list is appended to directly, so the result holds the defaults first,
        // then the main index, then the sub indexes.
        val defaultIndexList = IndexCacheUtils.getAllDefaultSkillList(context)
        defaultIndexList.addAll(northFundModelMainIndexList)
        defaultIndexList.addAll(northFundModelSubIndexList)
        return defaultIndexList
    }

    override fun writeMainIndexFirstly(context: Context, indexCacheManager: IndexCacheManager) {
        // The first-load flag is read here, before loadIndexIfEmpty reads the saved main chart.
        loadIndexIfEmpty(context, northFundModelMainIndexList, indexCacheManager.isFirstLoadMainIndex(context),
            { indexCacheManager.readMainChart(context) },
            { context: Context, id: String -> indexCacheManager.writeMainChart(context, id) },
            { context: Context, value: Boolean -> indexCacheManager.putFirstLoadMainIndex(context, value) })
    }

    override fun writeSubIndexFirstly(context: Context, indexCacheManager: IndexCacheManager) {
        loadIndexIfEmpty(context, northFundModelSubIndexList, indexCacheManager.isFirstLoadSubIndex(context),
            { indexCacheManager.readSubChart(context) },
            { context: Context, id: String -> indexCacheManager.writeSubChart(context, id) },
            { context: Context, value: Boolean -> indexCacheManager.putFirstLoadSubIndex(context, value) })
    }

    override fun getMainChartKey(): String {
        // javaClass is the runtime class, so this gives
        // "NorthFundModelIndexCacheImpl_main_chart_view", and a subclass would get its own prefix.
        return this.javaClass.simpleName + "_main_chart_view"
    }

    override fun getSubChartKey(): String {
        return this.javaClass.simpleName + "_sub_chart_view"
    }

    override fun getAllChartKey(): String {
        return this.javaClass.simpleName + "_key_all_skill"
    }

    override fun getFirstLoadMainIndexKey(): String {
        return this.javaClass.simpleName + "_isFirstLoadMainSkill"
    }

    override fun getFirstLoadSubIndexKey(): String {
        return this.javaClass.simpleName + "_isFirstLoadSubSkill"
    }

    /**
     * 当主图、副图没有保存任何指标时，用默认指标设定主图、副图。
     * @param context 上下文
     * @param indexList 设定值
     * @param isFirstLoad 是否第一次加载
     * @param readFunction 读取函数
     * @param writeFunction 写函数
     * @param putFirstLoadFunction 设置是否第一次加载函数
     */
    private fun loadIndexIfEmpty(
        context: Context,
        indexList: List<IndexCacheData>,
        isFirstLoad: Boolean,
        readFunction: (Context) -> List<String>,
        writeFunction: (Context, String) -> Unit,
        putFirstLoadFunction: (Context, Boolean) -> Unit
    ) {
        // Both conditions must hold: a user who empties the chart after the first load gets an
        // empty read but a false flag, so nothing is added back.
        if ((readFunction(context).isEmpty() && isFirstLoad)) {
            indexList.forEach { indexData ->
                val permission = IndexPermissionUtils.getIndexPermission(context, indexData.id)
                // Only indexes whose permission value is exactly 1 are written; the rest are
                // skipped, so the chart can stay empty after seeding.
                if ((permission == 1)) {
                    writeFunction(context, indexData.id)
                }
            }
            putFirstLoadFunction(context, false)
        } else {
            // The flag is cleared here too, so a chart that already had saved indexes is never
            // seeded later.
            putFirstLoadFunction(context, false)
        }
    }

    override fun isNoDefaultIndex(index: Index): Boolean {
        // For this layout, no index is ever reported as lacking a default.
        return false
    }
}
