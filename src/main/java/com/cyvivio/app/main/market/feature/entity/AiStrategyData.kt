package com.cyvivio.app.main.market.feature.entity

import com.dztech.http.NameValuePair

/**
 * One AI quant strategy group (short or medium term) as shown: its position, its name, its
 * strategies (display name and index type code) and the stocks they chose recently.
 */
data class AiStrategyData(
    var index: Int = 0,
    var name: String = "",
    var list: MutableList<NameValuePair>? = ArrayList(),
    var stocks: MutableList<AiStrategyStock>? = ArrayList()
)
