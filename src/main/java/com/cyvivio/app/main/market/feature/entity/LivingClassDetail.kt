package com.cyvivio.app.main.market.feature.entity

/**
 * The live class shown on the legacy live page (/live.html): which class and teacher, its times,
 * how often it was viewed and liked, and whether this user liked it ([upFlag]). [ownerid] and
 * [key] name the class's room on the live service.
 */
data class LivingClassDetail(
    var id: Int = 0,
    var teacherId: Long = 0L,
    var name: String = "",
    var beginDate: String = "",
    var endDate: String = "",
    var showCount: Int = 0,
    var upCount: Int = 0,
    var upFlag: Boolean = false,
    var ownerid: String = "",
    var key: String = "",
)
