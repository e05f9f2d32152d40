/*
 * Turns one DZSymbolEx search hit into plain fields plus a SimpleStock for the same symbol.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZSymbolEx
import net.valvarex.quote.sdk.SimpleStock

/**
 * One search hit.
 */
class SearchInfo(symbol: DZSymbolEx) {
    val exchangeId = symbol.exchange_id
    val marketId = symbol.market_id
    val code: String? = symbol.code
    val name: String? = symbol.name
    val symbolFlag = symbol.sym_flag
    /**
     * Built once when the object is made, from the same bean.
     */
    val stock = SimpleStock(symbol)

    override fun toString(): String = "SearchInfo[$marketId, $code, $name]"
}
