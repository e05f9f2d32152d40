package com.cyvivio.common.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cyvivio.app.main.market.entity.BigStrategyBean

/**
 * The market-environment readings of past days, one per day (seconds), market and code.
 */
@Dao
interface BigStrategyBeanDao {

    /** A newer reading of the same day, market and code replaces the older one. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addBigStrategyBean(bean: BigStrategyBean)

    /** Null when that day is not cached. */
    @Query("select * from big_strategy where timestamp = :timestamp and marketId = :marketId and code = :code limit 1")
    fun getDataByTimestamp(timestamp: Long, marketId: Int, code: String): BigStrategyBean?

    @Query("delete from big_strategy")
    fun deleteAllData()
}
