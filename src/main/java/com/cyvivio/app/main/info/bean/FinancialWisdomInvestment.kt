package com.cyvivio.app.main.info.bean

import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.google.gson.annotations.SerializedName

/**
 * One pick of 财智投 (top-buy bottom-sell signals) for a period ("short", "medium", "long"). stock
 * is the JSON text of the picked stocks; the home view model parses it into [symbol], which then
 * takes the quote.
 */
data class FinancialWisdomInvestment(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("period")
    var period: String? = null,
    @SerializedName("stock")
    var stock: String? = null,
    /** Price at the pick, as text. */
    @SerializedName("pickPrice")
    var pickPrice: String? = null,
    /** Day of the pick, yyyy-MM-dd. */
    @SerializedName(value = "pickDate", alternate = ["pick_date"])
    var pickDate: String? = null,
) {
    /** The first stock of [stock] with its quote; not part of the reply. */
    @Transient
    var symbol: Symbol? = null
}
