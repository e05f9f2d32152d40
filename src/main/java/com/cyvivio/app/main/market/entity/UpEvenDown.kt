/*
 * Carries one market-breadth snapshot read from JSON by its serialized names: counts of rising,
 * unchanged and falling issues, limit moves and percentage-change bands. Callers attach market,
 * code and type afterward through copyInfo.
 */
package com.cyvivio.app.main.market.entity

import com.google.gson.annotations.SerializedName

data class UpEvenDown(
    var market: Int = 0,
    var code: String = "",
    var type: Int = -1,

    @SerializedName("Time") var time: Long = 0L,

    @SerializedName("RasieLimit") var rasieLimit: Int = 0, // 涨停家数
    @SerializedName("FallLimit") var fallLimit: Int = 0, // 跌停家数
    @SerializedName("Raise") var raise: Int = 0, // 涨家数
    @SerializedName("NoChange") var noChange: Int = 0, // 平家数
    @SerializedName("Fall") var fall: Int = 0, // 跌家数

    @SerializedName("Rasie7ToLimit") var rasie7ToLimit: Int = 0, // 涨>7.0%
    @SerializedName("Rasie5To7") var rasie5To7: Int = 0, // 5.0%<涨<7.0%
    @SerializedName("Rasie2To5") var rasie2To5: Int = 0, // 2.0%<涨<5.0%
    @SerializedName("Rasie0To2") var rasie0To2: Int = 0, // 0.0%<涨<2.0%

    @SerializedName("Fall7ToLimit") var fall7ToLimit: Int = 0, // 跌>7.0%
    @SerializedName("Fall5To7") var fall5To7: Int = 0, // -7.0%<跌<-5.0%
    @SerializedName("Fall2To5") var fall2To5: Int = 0, // -5.0%<跌<-2.0%
    @SerializedName("Fall0To2") var fall0To2: Int = 0 // -2.0%<跌<0.0%
) {

    /**
     * Each null argument keeps the current value, so copyInfo(1, null, null) changes only market.
     */
    fun copyInfo(market: Int?, code: String?, type: Int?) {
        this.market = market ?: this.market
        this.code = code ?: this.code
        this.type = type ?: this.type
    }
}
