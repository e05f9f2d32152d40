package com.cyvivio.app.main.info.bean

/**
 * A tab of an info list (the legacy home's tool tabs): its id, as text, and its name.
 */
data class InfoTitlesBean(
    var id: String = "",
    var name: String = "",
)
