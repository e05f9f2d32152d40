package com.cyvivio.common.database.converter

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import net.valvarex.quote.chart.entity.Group

/**
 * Stores the cache tables' non-primitive columns as JSON text: string lists (template skills)
 * values kept as the server sent them (numbers or tables, read back as Gson's maps, lists and
 * doubles) and indicator groups.
 */
class IndexParamsCacheConverter {

    private val gson = Gson()

    @TypeConverter
    fun stringListToString(list: List<String>?): String? = list?.let { gson.toJson(it) }

    @TypeConverter
    fun stringToStringList(json: String?): List<String>? = try {
        json?.let { gson.fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type) }
    } catch (e: Exception) {
        null
    }

    @TypeConverter
    fun anyToString(value: Any?): String? = value?.let { gson.toJson(it) }

    @TypeConverter
    fun stringToAny(json: String?): Any? = try {
        json?.let { gson.fromJson(it, Any::class.java) }
    } catch (e: Exception) {
        null
    }

    @TypeConverter
    fun groupToString(group: Group?): String? = group?.let { gson.toJson(it) }

    @TypeConverter
    fun stringToGroup(json: String?): Group? = try {
        json?.let { gson.fromJson(it, Group::class.java) }
    } catch (e: Exception) {
        null
    }
}
