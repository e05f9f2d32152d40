/*
 * Holds one teacher's tool entry, with a default for every field.
 */
package com.cyvivio.app.main.market.feature.entity

/**
 * Unlike LcRecentlyLives, no field here is nullable.
 */
data class ToolData(
        //老師associationId
        var teacherId:Int = 0,
        //老師名字
        var teacherName : String = "",
        //老師頭像
        var head: String = "",
        var title: String = "",
        var img: String = "",
        var type: Int = 0,
        var time: String = ""
)
