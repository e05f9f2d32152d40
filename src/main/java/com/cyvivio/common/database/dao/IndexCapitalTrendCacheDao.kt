package com.cyvivio.common.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.cyvivio.common.database.entity.CapitalTrendCacheBean
import com.cyvivio.common.database.entity.IndexCapitalTrendCacheBean

@Dao
interface IndexCapitalTrendCacheDao {
    /**
     * Rows are keyed by stock and minute, so a minute loaded again replaces the stored one.
     */
    @Insert(entity = IndexCapitalTrendCacheBean::class, onConflict = OnConflictStrategy.REPLACE)
    fun addAll(list: List<CapitalTrendCacheBean>)

    /**
     * The stock's minutes in time order.
     */
    @Query("select * from index_capital_trend_cache where marketId = :marketId and code = :code order by time")
    fun getAll(marketId: Int, code: String): List<CapitalTrendCacheBean>

    @Query("delete from index_capital_trend_cache")
    fun clear()
}
