package com.cyvivio.app.main.api.entity

import com.google.gson.annotations.SerializedName

/**
 * 短线精灵：一条个股异动（快速拉升、大单买入等），来自插件 1287。
 */
data class ShortLineSpirit(
    @SerializedName("Market")
    var market: Int? = 0,
    @SerializedName("Code")
    var code: String? = "",
    @SerializedName("Name")
    var name: String? = "",
    /** 异动时间，秒 */
    @SerializedName("Time")
    var time: Long? = 0L,
    /** 异动类型 */
    @SerializedName("Type")
    var type: Int? = 0,
    /** 异动说明 */
    @SerializedName("Content")
    var content: String? = "",
    /** 异动数值，如涨幅或成交额 */
    @SerializedName("Value")
    var value: Double? = 0.0
)
