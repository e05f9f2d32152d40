/*
 * Holds one teacher's live-stream entry as a mutable data class with a default for every field, so
 * it can be built without arguments.
 */
package com.cyvivio.app.main.market.feature.entity

/**
 * Only title may be null; type defaults to 1, while the other numeric fields default to 0.
 */
data class LcRecentlyLives(
        //老師id
        var id: Int = 0,
        //老師名字
        var title: String? = "",
        //老師頭像
        var img: String = "",
        //簡介
        var intro: String = "",
        //老師直播狀態
        var onLive: Int = 0,
        //老師直播時間
        var startTime: String = "",
        //老師直播游標
        var type: Int = 1,
        //老師直播連結
        var link: String = "",
        //老師是否可以被回顧
        var right: Int = 0,
        //是否顯示正在直播中skin
        var defaultData: Boolean = false
)
