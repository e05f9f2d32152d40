package net.valvarex.http

import org.json.JSONObject

/**
 * The outcome of a call: the service's {code, message, data}, or an HTTP or network error (code
 * below 0 for network errors, the HTTP status otherwise).
 */
class HttpResult(val code: Int, val message: String, val data: Any? = null) {

    val isSuccess: Boolean get() = code == 0

    companion object {
        const val NETWORK_ERROR = -1
        const val PARSE_ERROR = -2

        /** Reads {code, message|msg, data}; a body that is not such an object counts as success with the text as data. */
        fun parse(text: String?): HttpResult {
            if (text.isNullOrEmpty()) return HttpResult(0, "", null)
            return try {
                val json = JSONObject(text)
                val message = if (json.has("message")) json.optString("message") else json.optString("msg")
                HttpResult(json.optInt("code", 0), message, json.opt("data"))
            } catch (e: Exception) {
                HttpResult(0, "", text)
            }
        }
    }

    override fun toString(): String = "HttpResult[$code, $message, $data]"
}
