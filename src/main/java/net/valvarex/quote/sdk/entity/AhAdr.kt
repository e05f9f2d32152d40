package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZAhAdr
import net.valvarex.quote.sdk.SimpleStock

/**
 * The A shares, H shares and ADRs linked to a stock.
 */
class AhAdr(info: DZAhAdr) {
    val aList: List<SimpleStock> = info.a?.map { SimpleStock(it) } ?: emptyList()
    val hList: List<SimpleStock> = info.h?.map { SimpleStock(it) } ?: emptyList()
    val adrList: List<SimpleStock> = info.adr?.map { SimpleStock(it) } ?: emptyList()

    override fun toString(): String = "AhAdr[A=$aList, H=$hList, ADR=$adrList]"
}
