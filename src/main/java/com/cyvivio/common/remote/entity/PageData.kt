package com.cyvivio.common.remote.entity

import com.google.gson.annotations.SerializedName

/**
 * 分页接口的数据部分。
 */
data class PageData<T>(
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("list")
    val list: MutableList<T>? = null,
)
