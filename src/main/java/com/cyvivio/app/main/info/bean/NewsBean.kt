package com.cyvivio.app.main.info.bean

import com.google.gson.annotations.SerializedName

/**
 * 资讯列表一页的概要。
 */
data class NewsBean(
    @SerializedName("pageNum")
    val pageNum: Int = 0,
    @SerializedName("total")
    val total: Int = 0,
    /** The news flashes of this page. */
    @SerializedName("list")
    val list: List<HyNewsContentBean>? = null,
)
