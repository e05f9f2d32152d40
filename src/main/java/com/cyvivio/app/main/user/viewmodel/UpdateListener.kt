package com.cyvivio.app.main.user.viewmodel

/**
 * 一次请求的过程：onBegin，然后 onSuccess 或 onFailure，最后总有 onComplete。
 */
interface UpdateListener<T> {
    fun onBegin()
    fun onSuccess(data: T)
    fun onFailure(code: Int, message: String)
    fun onComplete()
}
