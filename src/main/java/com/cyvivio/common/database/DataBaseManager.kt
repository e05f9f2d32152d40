/*
 * Keeps a single process-wide Room database for the current customer and exposes each DAO as a
 * property. Every property getter goes through dB. dB rebuilds the database from the application
 * context and the stored customer id whenever the database is missing or closed, so callers need
 * not call init first. Calling init with another user closes the old instance and switches files.
 * close empties three cache tables before shutting down.
 */
package com.cyvivio.common.database

import android.annotation.SuppressLint
import android.content.Context

import androidx.room.Room

import com.cyvivio.common.AccountUtil
import com.cyvivio.common.BUtils
import com.cyvivio.common.database.dao.BigStrategyBeanDao
import com.cyvivio.common.database.dao.BigStrategyIndexTemplateDao
import com.cyvivio.common.database.dao.IndexCapitalTrendCacheDao
import com.cyvivio.common.database.dao.IndexParamsCacheDao
import com.cyvivio.common.database.dao.IndexStockSortDao
import com.cyvivio.common.database.dao.IndexTemplateDao
import com.cyvivio.common.database.dao.NorthFundHoldStockDao
import com.cyvivio.common.database.dao.RecentUseViewIndexDao
import com.cyvivio.common.database.dao.TrendIndexDao

@SuppressLint("StaticFieldLeak")
object DataBaseManager {

    @SuppressLint("StaticFieldLeak")
    private var db: AppDatabase? = null

    private fun init() {
        val context: Context = BUtils.getApp()
        init(context, AccountUtil.getCustomerId(context))
    }

    private val dB: AppDatabase?
        get() {
            // After close() sets db to null, the next DAO access reopens the current customer's
            // file here instead of returning null.
            if (db == null || !db!!.isOpen) {
                init()
            }
            return db
        }

    fun init(context: Context, user: Int) {
        // Each customer gets a separate file, so user 1024 maps to dh_1024.db and accounts never
        // share rows.
        val dbName = String.format("dh_%s.db", user)

        // The old instance is closed when switching users, but unlike close() its tables are left
        // untouched.
        if (db != null) {
            db!!.close()
        }

        // Queries are allowed on the main thread. A version change with no migration wipes this
        // customer's data instead of failing.
        db = Room.databaseBuilder(context, AppDatabase::class.java, dbName)
            .allowMainThreadQueries()
            .fallbackToDestructiveMigration()
            .build()
    }

    /**
     * The index parameter, big strategy and capital trend caches are cleared first, so they start
     * empty on reopen. All other tables keep their rows.
     */
    fun close() {
        db?.getIndexParamsCacheDao()?.deleteAllData()
        db?.getBigStrategyBeanDao()?.deleteAllData()
        db?.getIndexCapitalTrendCacheDao()?.clear()
        db?.close()
        db = null
    }

    /**
     * Like every property below, this first runs dB's reopen check, then asks the current instance
     * for its DAO.
     */
    val indexTemplateDao: IndexTemplateDao?
        get() {
            val appDatabase = dB
            return appDatabase?.getIndexTemplateDao()
        }

    val bigStrategyIndexTemplateDao: BigStrategyIndexTemplateDao?
        get() {
            val appDatabase = dB
            return appDatabase?.getBigStrategyIndexTemplateDao()
        }

    val recentUseViewIndexDao: RecentUseViewIndexDao?
        get() {
            val appDatabase = dB
            return appDatabase?.getRecentUseViewIndexDao()
        }

    val bigStrategyBeanDao: BigStrategyBeanDao?
        get() {
            val appDatabase = dB
            return appDatabase?.getBigStrategyBeanDao()
        }

    val indexParamsCacheDao: IndexParamsCacheDao?
        get() {
            val appDatabase = dB
            return appDatabase?.getIndexParamsCacheDao()
        }

    val indexCapitalTrendCacheDao: IndexCapitalTrendCacheDao?
        get() {
            val appDatabase = dB
            return appDatabase?.getIndexCapitalTrendCacheDao()
        }

    val trendIndexDao: TrendIndexDao?
        get() {
            val appDatabase = dB
            return appDatabase?.getTrendIndexDao()
        }

    val northFundHoldStockDao: NorthFundHoldStockDao?
        get() {
            val appDatabase = dB
            return appDatabase?.getNorthFundHoldStockDao()
        }

    val indexStockSortDao: IndexStockSortDao?
        get() {
            val appDatabase = dB
            return appDatabase?.getIndexStockSortDao()
        }
}
