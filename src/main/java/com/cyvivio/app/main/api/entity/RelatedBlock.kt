package com.cyvivio.app.main.api.entity

import com.google.gson.annotations.SerializedName

/**
 * 一只股票的所属板块（网关插件 1421 的一行）。
 */
data class RelatedBlock(
    @SerializedName("Market")
    var market: Int? = 0,
    @SerializedName("Code")
    var code: String? = "",
    @SerializedName("Blocks")
    var blocks: List<StockBlock> = emptyList()
)
