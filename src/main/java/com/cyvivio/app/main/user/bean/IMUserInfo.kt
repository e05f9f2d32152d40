/*
 * Name and password pair; both default to empty strings but may be null.
 */
package com.cyvivio.app.main.user.bean

data class IMUserInfo(val imUserName: String? = "", val imUserPwd: String? = "")
