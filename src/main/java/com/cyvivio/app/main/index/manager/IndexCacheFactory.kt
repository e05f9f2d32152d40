/*
 * Maps an IndexCacheType to its cache strategy. The stored type can be changed with setIndexType,
 * and each create call builds a new strategy for the current type.
 */
package com.cyvivio.app.main.index.manager

import com.cyvivio.common.ext.IndexCacheType

/**
 * 简单工厂
 */
class IndexCacheFactory(indexCacheType: IndexCacheType) {
    /**
     * This runs before the lateinit declaration below; that declaration has no initializer, so it
     * keeps the value set here.
     */
    init {
        setIndexType(indexCacheType)
    }
    lateinit var indexCacheType: IndexCacheType

    fun setIndexType(indexCacheType: IndexCacheType) {
        this.indexCacheType = indexCacheType
    }

    fun createIndexCacheManagerInterface(): IndexCacheAssistInterface {
        return when(indexCacheType) {
            IndexCacheType.BIG_STRATEGY -> IndexCacheBigStrategyInterfaceImpl()
            IndexCacheType.NORTH_FUND_MODEL -> NorthFundModelIndexCacheImpl()
            IndexCacheType.DEFAULT_TREND -> IndexCacheDefaultTrendImpl()
            else -> IndexCacheDefaultInterfaceImpl()
        }
    }
}
