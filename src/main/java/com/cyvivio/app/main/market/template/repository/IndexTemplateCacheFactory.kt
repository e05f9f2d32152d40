/*
 * Picks the template repository for a cache type: BIG_STRATEGY gets its own repository, and any
 * other type or null gets the default one.
 */
package com.cyvivio.app.main.market.template.repository

import com.cyvivio.common.ext.IndexCacheType

class IndexTemplateCacheFactory {

    fun createRepository(type: IndexCacheType?): TemplateCacheRepository<*> {
        return when(type) {
            IndexCacheType.BIG_STRATEGY -> BigStrategyTemplateCacheRepository()
            else -> DefaultTemplateCacheRepository()
        }
    }
}
