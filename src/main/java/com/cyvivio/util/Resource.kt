package com.cyvivio.util

/**
 * A reply handed to LiveData observers: the id of the request it answers, its data and a message.
 */
data class Resource<out T>(val status: Status, val reqId: Int, val data: T?, val message: String) {

    enum class Status { SUCCESS }

    companion object {
        fun <T> success(reqId: Int, data: T?): Resource<T> = Resource(Status.SUCCESS, reqId, data, "")
    }
}
