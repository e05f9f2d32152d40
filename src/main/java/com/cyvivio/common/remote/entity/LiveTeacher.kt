package com.cyvivio.common.remote.entity

import com.google.gson.annotations.SerializedName

/**
 * 首页直播栏的一位老师及其当前直播。status：1 直播中，2 预告，其他为老师主页卡片；
 * titleType 为 1、2 时标题用 title 代替 theme。
 */
data class LiveTeacher(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("ucId")
    val ucId: Int = 0,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("header")
    val header: String? = null,
    @SerializedName("personalTag")
    val personalTag: String? = null,
    @SerializedName("introduction")
    val introduction: String? = null,
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("liveId")
    val liveId: Int = 0,
    @SerializedName("liveRoomId")
    val liveRoomId: Int = 0,
    @SerializedName("theme")
    val theme: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("titleType")
    val titleType: Int = 0,
    @SerializedName("beginDate")
    val beginDate: String? = null,
)
