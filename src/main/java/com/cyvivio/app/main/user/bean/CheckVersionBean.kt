package com.cyvivio.app.main.user.bean

import com.google.gson.annotations.SerializedName

/**
 * 各渠道的版本配置，isBroker 表示该渠道是否为券商版。
 */
data class CheckVersionBean(
    @SerializedName("channelCode")
    val channelCode: String? = null,
    @SerializedName("isBroker")
    val isBroker: Int = 0,
)
