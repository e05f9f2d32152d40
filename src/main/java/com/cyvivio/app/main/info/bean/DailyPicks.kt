/*
 * Gson-mapped daily-picks entry whose content field has no fixed type and is turned into
 * DailyContent on demand by a JSON round trip.
 */
package com.cyvivio.app.main.info.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.internal.LinkedTreeMap
import net.valvarex.toolkit.JsonUtil

data class DailyPicks(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("title")
    var title: String = "",
    @SerializedName("intro")
    var intro: String = "",
    @SerializedName("content")
    var content: Any? = null,
    @SerializedName("source")
    var source: String = "",
    @SerializedName("weight")
    var weight: Int? = null,
    @SerializedName("published_at")
    var publishedTime: String = "",
    @SerializedName("created_at")
    var createdTime: String = "",
    @SerializedName("updated_at")
    var updatedTime: String = "",
    @SerializedName("source_name")
    var source_name: String = "",
    @SerializedName("collection_name")
    var collectionName: String = ""

) {
    fun contentConverDailyContent(): DailyContent? {
        // Gson parses a JSON object into a LinkedTreeMap when the target is Any, so the map is
        // written back to JSON and read again as DailyContent; null or any other content type
        // returns null.
        return if(content is LinkedTreeMap<*, *>){
            val json = JsonUtil.beanToJson(content)
            JsonUtil.jsonToBean(json, DailyContent::class.java)
        }else{
            null
        }
    }
}
