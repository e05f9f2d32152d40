package com.cyvivio.app.main.market.feature.entity

import com.google.gson.annotations.SerializedName

/**
 * One early reference report (message/query_msgInfo type 1100 "data" rows): title, cover picture,
 * publication time in milliseconds and the report PDF.
 */
data class BarrichEarlyRef(
    @SerializedName("title")
    var title: String = "",
    @SerializedName("pic")
    var pic: String = "",
    @SerializedName("createTime")
    var createTime: Long = 0L,
    @SerializedName("pdfUrl")
    var pdfUrl: String = ""
)
