package com.cyvivio.app.main.api.entity

import com.cyvivio.app.main.market.quotation.FactorField
import com.google.gson.annotations.SerializedName
import net.valvarex.toolkit.listener.KeyMark

/**
 * 因子服务：一个交易日的全市场涨停家数。以交易日（yyyyMMdd）为键。
 */
data class LimitRiseCountFactor(
    @SerializedName(FactorField.TRADE_DAY)
    var tradeDay: Long = 0L,
    @SerializedName(FactorField.LIMIT_RISE_COUNT)
    var limitRiseCount2: Int = 0
) : KeyMark {
    override fun getKey(): String = tradeDay.toString()
}
