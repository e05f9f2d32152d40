package com.cyvivio.app.main.user.bean

import com.google.gson.annotations.SerializedName

/**
 * 用户的乐币账户，balance 为显示用的余额文本。
 */
data class LeCoinBean(
    @SerializedName("balance")
    val balance: String? = "0",
)
