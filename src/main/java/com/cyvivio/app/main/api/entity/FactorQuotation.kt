package com.cyvivio.app.main.api.entity

import com.google.gson.annotations.SerializedName
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.listener.KeyMark

/**
 * 因子服务的一行品种行情（dfc/stock/rt）：交易所、市场、代码与名称，其余字段由请求的字段决定。
 */
data class FactorQuotation(
    @SerializedName("exchange_id")
    var exchangeId: Int = 0,
    @SerializedName("market")
    var market: Int = 0,
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("name")
    var name: String? = null
) : KeyMark {
    override fun getKey(): String = QuoteUtils.getKey(market, code)
}
