package com.cyvivio.common.remote.entity

/**
 * Outcome of a login/register/code request as the view models post it: code 0 is success, any
 * other code is the server's (or a local one such as 10086), with the server's message.
 */
data class HttpStatus(val code: Int, val message: String?) {

    /** Read as a property by Kotlin callers, as isSuccess() by Java callers. */
    val isSuccess: Boolean
        get() = code == 0

    fun code(): Int = code

    fun message(): String? = message
}
