package com.cyvivio.common.remote.entity

import com.google.gson.annotations.SerializedName

/**
 * 消息中心未读数。
 */
data class UnreadNum(
    @SerializedName("totalCount")
    val totalCount: Int = 0,
)
