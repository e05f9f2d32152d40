package com.cyvivio.app.main.market.feature.entity

import com.google.gson.annotations.SerializedName

/**
 * One signal record of AFSA (the strategy alerts of the legacy home and the records page): the
 * stock (simplified and traditional name), when the alert came ("yyyy-MM-dd HH:mm"), what it says,
 * the highest gain since then (in percent, 5.23 means 5.23%: the list divides it by 100 and shows
 * it as a percentage), the report PDF, and the client-side change of the stock ([stockChangePct] in
 * percent, from [stockLastClose] and the quote).
 */
data class AfsaRecord(
    @SerializedName("market")
    var market: Int = 0,
    @SerializedName("code")
    var code: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("twName")
    var twName: String = "",
    @SerializedName("time")
    var time: String = "",
    @SerializedName("desc")
    var desc: String = "",
    @SerializedName("title")
    var title: String = "",
    @SerializedName("pdfUrl")
    var pdfUrl: String = "",
    @SerializedName("maxPct")
    var maxPct: Double = 0.0,
    @SerializedName("lastClose")
    var stockLastClose: Double = Double.NaN,
) {
    @Transient
    var stockChangePct: Double = Double.NaN
}
