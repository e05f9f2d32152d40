package com.cyvivio.app.main.web.bean

/**
 * The answer to the page's licence question (vipPower): the function code and
 * SubscribeUtils.getFunPermission's value for it (1 allowed, 0 not).
 */
data class JsPermission(
    var funCode: String?,
    var isPermission: Int,
)
