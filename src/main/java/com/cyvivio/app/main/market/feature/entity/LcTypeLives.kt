package com.cyvivio.app.main.market.feature.entity

/**
 * One video of a hot-video type of the legacy home ("lives.list" of the type's answer).
 */
data class LcTypeLives(
    var id: Int = 0,
    var theme: String = "",
    var pic: String = "",
    var url: String = "",
)
