package com.cyvivio.app.main.info.bean

/**
 * One stock of a pick or review. The info platform sends a pick's stocks as the JSON text of an
 * array of these ({market, code, name}); the callers use the first one.
 */
data class SelectedStock(
    var market: Int = 0,
    var code: String = "",
    var name: String = "",
)
