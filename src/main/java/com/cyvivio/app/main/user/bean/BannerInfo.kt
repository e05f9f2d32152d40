package com.cyvivio.app.main.user.bean

import com.google.gson.annotations.SerializedName

/**
 * 一张广告图。imgWhite、imgBlack 分别用于浅色和深色主题；link 不为空时点击打开该页面。
 */
data class BannerInfo(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("imgWhite")
    val imgWhite: String? = null,
    @SerializedName("imgBlack")
    val imgBlack: String? = null,
    @SerializedName("link")
    val link: String? = null,
)
