package com.cyvivio.app.main.market.template.repository

import android.content.Context

import com.cyvivio.app.main.market.template.entity.ViewIndexTemplate
import com.cyvivio.common.database.DataBaseManager
import com.cyvivio.common.database.dao.BigStrategyIndexTemplateDao
import com.cyvivio.common.database.entity.BigStrategyIndexTemplateBean

/**
 * The index templates of the big-strategy chart, kept in their own table.
 */
class BigStrategyTemplateCacheRepository : TemplateCacheRepository<BigStrategyIndexTemplateDao> {

    override fun getDao(): BigStrategyIndexTemplateDao? {
        return DataBaseManager.bigStrategyIndexTemplateDao
    }

    /**
     * The built-in template: the market's bull-bear seasons over the chart with the core-sector,
     * leader-height and profit-effect sub indexes.
     */
    override fun getDefaultList(context: Context): List<ViewIndexTemplate> {
        return listOf(
            BigStrategyIndexTemplateBean(
                "大盘策略",
                listOf("四季牛熊"),
                listOf("核心风口", "龙头高度", "赚钱效应"),
                true
            )
        )
    }

    override fun saveAll(list: List<ViewIndexTemplate>) {
        getDao()?.addAllIndexTemplate(list.filterIsInstance<BigStrategyIndexTemplateBean>())
    }

    /**
     * Anything that is not a BigStrategyIndexTemplateBean is ignored.
     */
    override fun add(data: ViewIndexTemplate) {
        (data as? BigStrategyIndexTemplateBean)?.let { bean ->
            getDao()?.addIndexTemplate(bean)
        }
    }

    override fun removeByName(name: String) {
        getDao()?.deleteIndexTemplate(name)
    }

    override fun getCacheAll(context: Context): List<ViewIndexTemplate> {
        val cacheList = getDao()?.getAllIndexTemplate() ?: emptyList()
        // First use seeds the table with the built-in template.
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
        return getDao()?.getIndexTemplateByName(name) != null
    }
}
