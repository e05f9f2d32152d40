package com.cyvivio.common.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.cyvivio.common.database.entity.IndexStockSortEntity

@Dao
interface IndexStockSortDao {
    /**
     * Keyed by marketId plus code, so a newer entry replaces the stock's earlier one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(entity: IndexStockSortEntity)

    /**
     * Returns null when that stock has no cached entry.
     */
    @Query("select * from index_stock_sort where marketId = :marketId and code = :code")
    fun get(marketId: Int, code: String): IndexStockSortEntity?
}
