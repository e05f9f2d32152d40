package com.cyvivio.app.main.info.bean

import com.google.gson.annotations.SerializedName

/**
 * One record review (行研复盘) of the info platform. stock is the JSON text of the reviewed stocks;
 * the home view model parses it and keeps the first one in symbol.
 */
data class RecordReview(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("intro")
    var intro: String? = null,
    @SerializedName("stock")
    var stock: String? = null,
    /** Highest gain since the recommendation, with or without "%", e.g. "12.5". */
    @SerializedName("highestGain")
    var highestGain: String? = null,
    /** Recommendation day, yyyy-MM-dd. */
    @SerializedName("recommendDate")
    var recommendDate: String? = null,
) {
    /** The first stock of [stock], set after parsing; not part of the reply. */
    @Transient
    var symbol: SelectedStock? = null
}
