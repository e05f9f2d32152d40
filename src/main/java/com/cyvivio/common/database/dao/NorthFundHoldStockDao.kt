/*
 * Room DAO for the north fund holdings cache, where each row is keyed by marketId together with
 * code.
 */
package com.cyvivio.common.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.cyvivio.common.database.entity.NorthFundHoldStockEntity

@Dao
interface NorthFundHoldStockDao {
    /**
     * An existing row with the same marketId and code pair is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(biddingVolumeEntity: NorthFundHoldStockEntity)

    /**
     * Returns null when that pair has no cached row.
     */
    @Query("select * from north_fund_hold_stock_cache where marketId = :marketId and code  = :code")
    fun getData(marketId : Int, code : String): NorthFundHoldStockEntity?

    @Query("delete from north_fund_hold_stock_cache")
    fun clear()
}
