package com.cyvivio.common.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.cyvivio.common.database.entity.IndexParamsCacheBean

import net.valvarex.quote.chart.entity.IndexParamsCacheData

@Dao
interface IndexParamsCacheDao {
    /**
     * Rows are keyed by stock and day, so a day loaded again replaces the stored one.
     */
    @Insert(entity = IndexParamsCacheBean::class, onConflict = OnConflictStrategy.REPLACE)
    fun addAll(list: List<IndexParamsCacheData>)

    /**
     * The stock's rows, oldest day first.
     */
    @Query("select * from index_params_cache where marketId = :marketId and code = :code order by time")
    fun getAllData(marketId: Int, code: String): List<IndexParamsCacheData>

    @Query("delete from index_params_cache")
    fun deleteAllData()
}
