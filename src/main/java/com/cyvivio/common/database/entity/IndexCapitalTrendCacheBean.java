package com.cyvivio.common.database.entity;

import androidx.room.Entity;

/**
 * Table of capital trend minutes (CapitalTrendCacheBean), one row per stock and minute.
 */
@Entity(tableName = "index_capital_trend_cache", primaryKeys = {"marketId", "code", "time"})
public class IndexCapitalTrendCacheBean extends CapitalTrendCacheBean {
}
