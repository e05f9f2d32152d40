/*
 * Gson-mapped record of a symbol's exchange id, market and code, plus two nullable flags that stay
 * null when their keys are absent.
 */
package com.cyvivio.app.main.api.model

import com.google.gson.annotations.SerializedName

data class SymbolCategoryFactor(
    @SerializedName("exchange_id")
    var exchangeId: Int = 0,
    @SerializedName("market")
    var market: Int = 0,
    @SerializedName("code")
    var code: String? = null,

    @SerializedName("可融资融券")
    var marginAllow: Boolean? = null,
    @SerializedName("陆股通")
    var hkConnected: Boolean? = null,
)
