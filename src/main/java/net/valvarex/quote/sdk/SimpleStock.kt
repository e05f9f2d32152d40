package net.valvarex.quote.sdk

import dz.app.quote.bean.DZSymbolEx
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.listener.KeyMark

/**
 * A stock as the quote gateway names it: exchange id, market id and code. [tag] is a free value the
 * caller carries along; it is not sent.
 */
data class SimpleStock @JvmOverloads constructor(
    val exchangeId: Int,
    val marketId: Int,
    val code: String?,
    val tag: String? = null
) : KeyMark {

    constructor(symbol: DZSymbolEx) : this(symbol.exchange_id, symbol.market_id, symbol.code)

    override fun getKey(): String = UIUtils.getKey(marketId, code)
}
