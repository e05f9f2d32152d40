package com.cyvivio.app.main.web.bean

/**
 * What the native side sends to the page's "executeJS" handler: the event name and its params.
 */
class JsCallBean<T> {
    var name: String? = null
    var params: T? = null
}
