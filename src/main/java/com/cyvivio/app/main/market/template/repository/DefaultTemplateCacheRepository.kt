/*
 * Stores index templates through the database's IndexTemplateDao and supplies five built-in
 * templates. Each built-in has a name from string resources, a main-chart index list, a sub-chart
 * index list and a true flag. getCacheAll seeds the table with those built-ins when it finds
 * nothing stored. When DataBaseManager returns no DAO, writes do nothing, isExist reports false
 * and getCacheAll falls back to the built-ins.
 */
package com.cyvivio.app.main.market.template.repository

import android.content.Context

import com.cyvivio.R
import com.cyvivio.app.main.market.template.entity.ViewIndexTemplate
import com.cyvivio.common.database.DataBaseManager
import com.cyvivio.common.database.dao.IndexTemplateDao
import com.cyvivio.common.database.entity.IndexTemplateBean

class DefaultTemplateCacheRepository: TemplateCacheRepository<IndexTemplateDao> {

    override fun getDao(): IndexTemplateDao? {
        return DataBaseManager.indexTemplateDao
    }

    /**
     * Built fresh on each call with names from the given context; getAll in
     * TemplateCacheRepository also uses this list to put the built-ins back at fixed positions.
     */
    override fun getDefaultList(context: Context): List<ViewIndexTemplate> {
        return listOf(
                IndexTemplateBean(
                        context.getString(R.string.index_restore_szql),
                        listOf("擒龙追踪"),
                        listOf("共振追涨", "强势起爆", "动能二号", "机构启动"),
                        true
                ),
                IndexTemplateBean(
                        context.getString(R.string.index_group_lhzy),
                        listOf("游资模型"),
                        listOf("席位资金", "机构资金", "龙虎动力"),
                        true
                ),
                IndexTemplateBean(
                        context.getString(R.string.index_restore_shcj),
                        listOf("擒龙追踪"),
                        listOf("潜龙精选", "动能二号"),
                        true
                ),
                IndexTemplateBean(
                        context.getString(R.string.index_restore_bxmx),
                        listOf("北向追踪"),
                        listOf("北向净买", "北向持仓", "北向成本"),
                        true
                ),
                IndexTemplateBean(
                        context.getString(R.string.index_group_swzg),
                        listOf("三线扭转"),
                        listOf("机构启动"),
                        true
                )
        )
    }

    override fun saveAll(list: List<ViewIndexTemplate>) {
        getDao()?.addAllIndexTemplate(list as List<IndexTemplateBean>)
    }

    /**
     * Only IndexTemplateBean instances are stored; any other ViewIndexTemplate is ignored without
     * notice.
     */
    override fun add(data: ViewIndexTemplate) {
        (data as? IndexTemplateBean)?.let { bean ->
            getDao()?.addIndexTemplate(bean)
        }
    }

    override fun removeByName(name: String) {
        getDao()?.deleteIndexTemplate(name)
    }

    override fun getCacheAll(context: Context): List<ViewIndexTemplate> {
        // A missing DAO and an empty table are treated alike, so both lead to seeding with the
        // defaults and returning them.
        val cacheList = getDao()?.getAllIndexTemplate() ?: emptyList()
        return if (cacheList.isEmpty()) {
            val defaultList = getDefaultList(context)
            saveAll(defaultList)
            defaultList
        } else {
            cacheList
        }
    }

    override fun clearAll() {
        getDao()?.deleteAllIndexTemplate()
    }

    override fun isExist(name: String): Boolean {
        // False whenever no DAO is available.
        return (getDao()?.getIndexTemplateByName(name) != null)
    }
}
