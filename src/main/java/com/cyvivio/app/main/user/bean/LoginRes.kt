/*
 * Login response body parsed by Gson; imUserInfo is read from the JSON key imInfo.
 */
package com.cyvivio.app.main.user.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so an absent key leaves null or an empty sessionCode.
 */
data class LoginRes(
    @SerializedName("extend")
    val extend: LoginExtend? = null,
    @SerializedName("sessionCode")
    val sessionCode: String = "",
    @SerializedName("customerInfo")
    val customerInfo: UserInfoBean? = null,
    @SerializedName("imInfo")
    val imUserInfo: IMUserInfo? = null
)
