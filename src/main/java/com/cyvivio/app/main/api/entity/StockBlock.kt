package com.cyvivio.app.main.api.entity

import com.google.gson.annotations.SerializedName

/**
 * 个股所属的一个板块：板块与其涨幅；coreType 1 为核心风口、2 为普通风口，其它为一般板块。
 */
data class StockBlock(
    @SerializedName("BlockID")
    var blockId: Int? = 0,
    @SerializedName("BlockMarket")
    var blockMarket: Int? = 0,
    @SerializedName("BlockCode")
    var blockCode: String? = "",
    @SerializedName("BlockName")
    var blockName: String? = "",
    /** 板块涨幅，% */
    @SerializedName("IndexRise")
    var indexRise: Double? = 0.0,
    @SerializedName("CoreType")
    var coreType: Int? = 0
)
