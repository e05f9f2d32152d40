package com.cyvivio.app.main.info.bean

import com.google.gson.annotations.SerializedName

/**
 * One 7x24 news flash of a news page (NewsBean.list): its time and its (HTML) text.
 */
data class HyNewsContentBean(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("time")
    var time: String = "",
    @SerializedName("content")
    var content: String = "",
)
