package com.cyvivio.app.main.market.entity

import androidx.room.Entity
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The market-environment ("大盘策略") reading of an index for one day, from the gateway's
 * "requestDPIndexInfo": the season signal [type] (1 spring, 2 winter, 3 autumn, 4 summer), the
 * capital increment [hold] (0-100), the big-order and small-order money ([big], [samll]) that give
 * the trend strength, and the big-order money flow over the day ([captical]). Days before today are
 * cached in the database under the day (seconds), market and code ([setData]).
 */
@Entity(tableName = "big_strategy", primaryKeys = ["timestamp", "marketId", "code"])
@TypeConverters(BigStrategyBean.CapticalConverter::class)
data class BigStrategyBean(
    var type: Int = 0,
    var hold: Double = 0.0,
    var big: Double? = null,
    var samll: Double? = null,
    var captical: List<Captical>? = null,
    var timestamp: Long = 0L,
    var marketId: Int = 0,
    var code: String = "",
) {

    /** Big-order net money at one time of the day. */
    data class Captical(
        var captical: Double? = null,
        var time: Long = 0L,
    )

    /** Stamps the bean with the day (seconds), market and code it is cached under. */
    fun setData(timestamp: Long, marketId: Int, code: String) {
        this.timestamp = timestamp
        this.marketId = marketId
        this.code = code
    }

    /** Stores [captical] as JSON text. */
    class CapticalConverter {
        private val gson = Gson()

        @TypeConverter
        fun fromList(list: List<Captical>?): String? = list?.let { gson.toJson(it) }

        @TypeConverter
        fun toList(json: String?): List<Captical>? = try {
            json?.let { gson.fromJson<List<Captical>>(it, object : TypeToken<List<Captical>>() {}.type) }
        } catch (e: Exception) {
            null
        }
    }
}
