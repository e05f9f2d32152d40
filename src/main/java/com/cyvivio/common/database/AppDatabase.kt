/*
 * Declares the Room database for the app's index templates, strategy data and several market
 * caches, with one DAO getter for each area. Room generates the concrete class. DataBaseManager
 * builds one instance per customer file and reaches every table only through these getters. The
 * converters listed below turn list-valued fields into text columns when rows are written and
 * read.
 */
package com.cyvivio.common.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.cyvivio.common.database.converter.IndexParamsCacheConverter
import com.cyvivio.common.database.converter.NorthFundHoldStockConverter
import com.cyvivio.common.database.dao.BigStrategyBeanDao
import com.cyvivio.common.database.dao.BigStrategyIndexTemplateDao
import com.cyvivio.common.database.dao.IndexCapitalTrendCacheDao
import com.cyvivio.common.database.dao.IndexParamsCacheDao
import com.cyvivio.common.database.dao.IndexStockSortDao
import com.cyvivio.common.database.dao.IndexTemplateDao
import com.cyvivio.common.database.dao.NorthFundHoldStockDao
import com.cyvivio.common.database.dao.RecentUseViewIndexDao
import com.cyvivio.common.database.dao.TrendIndexDao
import com.cyvivio.app.main.market.entity.BigStrategyBean
import com.cyvivio.common.database.entity.BigStrategyIndexTemplateBean
import com.cyvivio.common.database.entity.IndexCapitalTrendCacheBean
import com.cyvivio.common.database.entity.IndexParamsCacheBean
import com.cyvivio.common.database.entity.IndexStockSortEntity
import com.cyvivio.common.database.entity.IndexTemplateBean
import com.cyvivio.common.database.entity.NorthFundHoldStockEntity
import com.cyvivio.common.database.entity.RecentUseViewIndexBean
import com.cyvivio.common.database.entity.TrendIndexEntity

/**
 * Room creates a table only for the entity classes listed here. exportSchema false means no schema
 * file is written at build time. The manager builds this database with destructive fallback, so
 * raising the version without a migration drops and recreates every table.
 */
@Database(
    entities = [IndexTemplateBean::class, BigStrategyIndexTemplateBean::class, RecentUseViewIndexBean::class, BigStrategyBean::class, IndexParamsCacheBean::class, IndexStockSortEntity::class, IndexCapitalTrendCacheBean::class, TrendIndexEntity::class, NorthFundHoldStockEntity::class],
    version = 50,
    exportSchema = false
)
/**
 * Converters registered at this level apply to all entities and DAOs here.
 * NorthFundHoldStockConverter is what lets NorthFundHoldStockEntity keep its bean list in a single
 * text column.
 */
@TypeConverters(IndexParamsCacheConverter::class, NorthFundHoldStockConverter::class)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room's generated subclass implements each abstract getter. DataBaseManager wraps every one
     * of them in a property.
     */
    abstract fun getIndexTemplateDao(): IndexTemplateDao

    abstract fun getBigStrategyIndexTemplateDao(): BigStrategyIndexTemplateDao

    abstract fun getRecentUseViewIndexDao(): RecentUseViewIndexDao

    abstract fun getBigStrategyBeanDao(): BigStrategyBeanDao

    abstract fun getIndexParamsCacheDao(): IndexParamsCacheDao

    abstract fun getIndexCapitalTrendCacheDao(): IndexCapitalTrendCacheDao

    abstract fun getTrendIndexDao(): TrendIndexDao

    abstract fun getNorthFundHoldStockDao(): NorthFundHoldStockDao

    abstract fun getIndexStockSortDao(): IndexStockSortDao
}
