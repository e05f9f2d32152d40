package com.cyvivio.common.remote.entity

/**
 * One recorded or live class of a video page (getVideoPageList: data.list). A class with a url is
 * played from that url, otherwise its live room is opened by id and liveRoomId.
 */
data class LiveBean(
    var id: Int = 0,
    var liveRoomId: Int = 0,
    var theme: String? = null,
    var name: String? = null,
    var pic: String? = null,
    var beginDate: String? = null,
    var url: String? = null
)
