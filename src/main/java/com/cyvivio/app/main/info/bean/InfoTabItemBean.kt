package com.cyvivio.app.main.info.bean

import java.io.Serializable

/**
 * One article of an info tab: its title, when it was published (yyyy-MM-dd HH:mm:ss), its picture,
 * the address of its content page, and strId when it is a special (column) article.
 */
data class InfoTabItemBean(
    var id: Int = 0,
    var title: String = "",
    var time: String = "",
    var img: String? = null,
    var strId: String = "",
    var url: String = "",
) : Serializable
