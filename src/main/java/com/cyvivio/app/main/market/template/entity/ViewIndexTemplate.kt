package com.cyvivio.app.main.market.template.entity

import com.cyvivio.common.database.entity.BigStrategyIndexTemplateBean
import com.cyvivio.common.database.entity.IndexTemplateBean
import com.cyvivio.common.ext.IndexCacheType

/**
 * An index template as shown in the template bar: a name with the main and sub indexes it
 * selects, and whether it needs an index licence.
 */
interface ViewIndexTemplate {
    val templateName: String

    var mainSkills: List<String>?

    var subSkills: List<String>?

    fun needPermission(): Boolean

    companion object {
        /**
         * A template stored with the templates of the given cache type (the big-strategy
         * templates have their own table).
         */
        fun create(
            name: String,
            needPermission: Boolean,
            mainSkills: List<String>?,
            subSkills: List<String>?,
            type: IndexCacheType?
        ): ViewIndexTemplate {
            return if (type == IndexCacheType.BIG_STRATEGY) {
                BigStrategyIndexTemplateBean(name, mainSkills, subSkills, needPermission)
            } else {
                IndexTemplateBean(name, mainSkills, subSkills, needPermission)
            }
        }
    }
}
