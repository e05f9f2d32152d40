package com.cyvivio.app.main.market.feature.entity

/**
 * One message of the text live of the legacy home page: who wrote it (teacher id, name and head
 * picture; a big-coffee teacher's head opens the teacher), when (ms since the epoch, as text) and
 * what.
 */
data class Living(
    var teacherId: Int = 0,
    var teacherName: String = "",
    var header: String = "",
    var pushTime: String = "0",
    var message: String? = null,
    var bigCoffee: Boolean = false,
)
