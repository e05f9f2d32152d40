/*
 * Extends the bullish-stock subject with a selection flag and Gson-mapped main-fund values, keying
 * each item by block market and code.
 */
package com.cyvivio.app.main.api.entity

import com.cyvivio.app.main.market.quotation.Stocks
import com.google.gson.annotations.SerializedName

import net.valvarex.quote.sdk.entity.BullishStockSubject
import net.valvarex.toolkit.listener.KeyMark

class BullishStockSubjectExt : BullishStockSubject(), KeyMark {

    /**
     * 选中状态
     * false 未选中
     * true 选中
     */
    var isSelected = false

    @SerializedName("main_net")
    var mainNet: Double? = Double.NaN

    @SerializedName("main_rate")
    var mainRate: Double? = Double.NaN

    override fun getKey(): String {
        // Nulls fall back to market 0 and an empty code.
        return Stocks.getKey(blockMarket ?: 0, blockCode ?: "")
    }
}
