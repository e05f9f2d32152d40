package com.cyvivio.app.main.market.entity

data class UpEvenDown(
    var market: Int = 0,
    var code: String = "",
    var type: Int = -1,

    var Time: Long = 0L,

    var RasieLimit: Int = 0, // 涨停家数
    var FallLimit: Int = 0, // 跌停家数
    var Raise: Int = 0, // 涨家数
    var NoChange: Int = 0, // 平家数
    var Fall: Int = 0, // 跌家数

    var Rasie7ToLimit: Int = 0, // 涨>7.0%
    var Rasie5To7: Int = 0, // 5.0%<涨<7.0%
    var Rasie2To5: Int = 0, // 2.0%<涨<5.0%
    var Rasie0To2: Int = 0, // 0.0%<涨<2.0%

    var Fall7ToLimit: Int = 0, // 跌>7.0%
    var Fall5To7: Int = 0, // -7.0%<跌<-5.0%
    var Fall2To5: Int = 0, // -5.0%<跌<-2.0%
    var Fall0To2: Int = 0 // -2.0%<跌<0.0%
) {

    // The pages read the counts under these names (JVM names apart from the fields' getters).
    val rasieLimit: Int @JvmName("rasieLimitCount") get() = RasieLimit
    val fallLimit: Int @JvmName("fallLimitCount") get() = FallLimit
    val raise: Int @JvmName("raiseCount") get() = Raise
    val noChange: Int @JvmName("noChangeCount") get() = NoChange
    val fall: Int @JvmName("fallCount") get() = Fall

    /**
     * Only non-null arguments overwrite market, code and type; a null keeps the current value, so
     * partial data can be merged repeatedly.
     */
    fun copyInfo(market: Int?, code: String?, type: Int?) {
        this.market = market ?: this.market
        this.code = code ?: this.code
        this.type = type ?: this.type
    }
}
