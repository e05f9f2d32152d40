package com.cyvivio.common.remote.entity

/**
 * Answer of the quote gateway's HTTP plug-in calls: code 0 means success and data holds the
 * result. A default-constructed result (no service) is a failure with no data.
 */
class QuotePluginResult<T>(
    var code: Int = -1,
    var msg: String? = null,
    var reqId: Int = 0,
    var data: T? = null
) {
    val isSuccess: Boolean
        get() = code == 0

    /** The result code under the name the presenters read (the same value as [code]). */
    val status: Int?
        get() = code

    /** The message under the name the presenters read (the same value as [msg]). */
    val message: String?
        get() = msg
}
