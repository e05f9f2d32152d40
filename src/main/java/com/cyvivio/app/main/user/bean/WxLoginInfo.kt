package com.cyvivio.app.main.user.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 微信授权登录成功返回的信息
 *
 */
data class WxLoginInfo(
    @SerializedName("openid")
    val openId: String = "",
    @SerializedName("nickname")
    val nickName: String = "",
    @SerializedName("headimgurl")
    val headImgUrl: String = "",
    @SerializedName("unionid")
    val unionId: String = "",
) : Serializable
