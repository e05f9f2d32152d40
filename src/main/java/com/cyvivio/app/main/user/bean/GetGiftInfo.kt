/*
 * Gson model of the login gift reply. Every field has a default, so missing keys give false, a
 * null list, an empty name or zero days.
 */
package com.cyvivio.app.main.user.bean

import com.google.gson.annotations.SerializedName

/**
 * 登录赠送：首次登录时服务端开通的试用产品（ttl 为天数）。
 */
data class GetGiftInfo(
    @SerializedName("isFirstLogin")
    val isFirstLogin: Boolean = false,
    @SerializedName("giftProductList")
    val giftProductList: List<GiftProduct>? = null,
) {
    data class GiftProduct(
        @SerializedName("productName")
        val productName: String = "",
        @SerializedName("ttl")
        val ttl: Int = 0,
    )
}
