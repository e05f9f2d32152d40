package com.cyvivio.app.main.user.bean

import com.google.gson.annotations.SerializedName

/**
 * 登录返回的扩展信息。androidVersion 为当前审核中的安卓版本号。
 */
data class LoginExtend(
    @SerializedName("androidVersion")
    val androidVersion: String = "",
)
