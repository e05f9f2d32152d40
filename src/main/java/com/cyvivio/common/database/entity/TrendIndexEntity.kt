package com.cyvivio.common.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

import net.valvarex.quote.chart.entity.Group

/**
 * The user's indicator group of the minute (trend) chart, kept as one row (id 0) with the group
 * stored as JSON.
 */
@Entity(tableName = "trend_index")
data class TrendIndexEntity(
    @PrimaryKey
    var id: Int = 0,
    var indexGroup: Group? = null
)
