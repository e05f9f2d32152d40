package com.cyvivio.app.main.market.feature.entity

/**
 * A type tab of the legacy home's hot videos (the live-class types list, "data" of the types
 * answer).
 */
data class LcType(
    var id: Int = 0,
    var name: String = "",
)
