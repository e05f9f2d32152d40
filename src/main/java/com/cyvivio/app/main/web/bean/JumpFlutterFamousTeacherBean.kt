/*
 * Holds optional teacher, live room, IM session, article and user IDs.
 */
package com.cyvivio.app.main.web.bean

data class JumpFlutterFamousTeacherBean(
    var teacherId: Int? = null,
    var roomID: Int? = null,//直播间id
    var imId: String? = null,//im会话id

    var articleId: Int? = null,
    var userInfoId: Int? = null
)
