package com.cyvivio.common.database.entity

import androidx.room.Entity

import net.valvarex.quote.chart.entity.IndexParamsCacheData

/**
 * Table of the gateway's daily index parameters (IndexParamsCacheData), one row per stock and
 * day (time in seconds).
 */
@Entity(tableName = "index_params_cache", primaryKeys = ["marketId", "code", "time"])
class IndexParamsCacheBean : IndexParamsCacheData()
