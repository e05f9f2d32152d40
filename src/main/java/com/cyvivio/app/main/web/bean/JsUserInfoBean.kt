package com.cyvivio.app.main.web.bean

/**
 * The signed-in user as given to the page (userInfo, updateUserInfo).
 */
class JsUserInfoBean {
    var login: Boolean = false
    var mobile: String? = null
    var nickName: String? = null
    var orgCode: String? = null
    var sessionCode: String? = null
    var userId: String? = null
}
