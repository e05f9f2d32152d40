package com.cyvivio.common.remote.entity

/**
 * One entry of the home live list (getLiveList). status 1 is a live session, 2 an announcement,
 * anything else a plain teacher card whose title replaces the theme for titleType 1 or 2.
 */
data class LiveTeacher(
    var id: Int = 0,
    var ucId: Int = 0,
    var name: String? = null,
    var header: String? = null,
    var personalTag: String? = null,
    var introduction: String? = null,
    var status: Int = 0,
    var theme: String? = null,
    var title: String? = null,
    var titleType: Int = 0,
    var beginDate: String? = null,
    var liveId: Int = 0,
    var liveRoomId: Int = 0
)
