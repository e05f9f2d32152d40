package com.cyvivio.app.main.market.entity

/**
 * The gateway's rise/fall answer ("requestRiseFallInf") for one index or market: the security it
 * counts ([market], [code]), the request [type] (0 the latest counts, 3 the counts through the day)
 * and the counts themselves, one [UpEvenDown] per time in [staticList]. The entries carry no
 * market, code or type of their own; the presenter copies them in (UpEvenDown.copyInfo).
 */
data class UpEvenDownData(
    var market: Int? = null,
    var code: String? = null,
    var type: Int? = null,
    var staticList: List<UpEvenDown>? = null
)
