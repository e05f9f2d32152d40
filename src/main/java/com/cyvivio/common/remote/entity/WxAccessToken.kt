package com.cyvivio.common.remote.entity

import com.google.gson.annotations.SerializedName

/**
 * 服务端用微信授权码换得的访问令牌和 openid。
 */
data class WxAccessToken(
    @SerializedName("access_token")
    val access_token: String = "",
    @SerializedName("openid")
    val openid: String = "",
)
