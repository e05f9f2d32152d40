package com.cyvivio.common.remote.entity

import com.google.gson.annotations.SerializedName

/**
 * 一节视频课程（直播回放）。url 不为空时直接播放该地址，否则按 id 和 liveRoomId 打开录播间。
 */
data class LiveBean(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("liveRoomId")
    val liveRoomId: Int = 0,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("pic")
    val pic: String? = null,
    @SerializedName("theme")
    val theme: String? = null,
    @SerializedName("beginDate")
    val beginDate: String? = null,
    @SerializedName("url")
    val url: String? = null,
)
