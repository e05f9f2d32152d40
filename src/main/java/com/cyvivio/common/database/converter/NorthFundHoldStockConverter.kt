/*
 * Room type converter that stores a list of NorthFundHoldStockBean as a JSON array string and
 * parses the string back into a list on read.
 */
package com.cyvivio.common.database.converter

import androidx.room.TypeConverter

import com.cyvivio.app.main.market.entity.NorthFundHoldStockBean

import net.valvarex.toolkit.JsonUtil

import org.json.JSONArray

class NorthFundHoldStockConverter {

    @TypeConverter
    fun objectToString(list: List<NorthFundHoldStockBean>?): String =
        JsonUtil.bean2JsonArray(list)

    @TypeConverter
    fun stringToObject(json: String?): List<NorthFundHoldStockBean>? =
        try{
            // A null column is parsed as an empty array, giving an empty list. Malformed JSON
            // returns null instead of throwing.
            JsonUtil.jsonToBeanList(JSONArray(json ?: "[]"), NorthFundHoldStockBean::class.java)
        }catch (e: Exception){
            null
        }
}
