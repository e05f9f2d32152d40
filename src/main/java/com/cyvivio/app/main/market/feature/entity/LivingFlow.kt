package com.cyvivio.app.main.market.feature.entity

/**
 * The next live course of the legacy home's living flow: the teacher (id, name, head picture) and
 * when it begins and ends (yyyy-MM-dd HH:mm:ss).
 */
data class LivingFlow(
    var teacherId: Int = 0,
    var name: String = "",
    var header: String = "",
    var beginDate: String = "",
    var endDate: String = "",
)
