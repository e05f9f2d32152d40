/*
 * Sort-service response whose rows are MyQuotation beans; createBean gives a new empty bean on
 * every call.
 */
package com.cyvivio.app.main.api.model

import com.cyvivio.app.main.api.entity.MyQuotation
import net.valvarex.quote.sdk.extra.DZSortServiceExResp

class SymbolSortResp : DZSortServiceExResp<MyQuotation>() {
    override fun createBean(): MyQuotation {
        return MyQuotation()
    }
}
