package com.cyvivio.common.database.dao

import androidx.room.Dao
import androidx.room.Query

import net.valvarex.quote.chart.entity.Group

@Dao
interface TrendIndexDao {
    /**
     * The stored trend indicator group; null when none is stored.
     */
    @Query("select indexGroup from trend_index where id = 0")
    fun getGroup(): Group?
}
