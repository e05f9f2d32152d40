package com.cyvivio.app.main.user.viewmodel

import android.util.Log
import com.dztech.http.ResponseListener
import org.json.JSONObject

/**
 * Hands a postJson reply to [onSuccess] as it is. A failed request (no connection, timeout, HTTP
 * error, a reply that is not JSON) is logged and reported as `onSuccess(null)`, so the caller always
 * hears once how the request ended. The return value says whether the listener used the reply.
 */
abstract class JSONResponseListener : ResponseListener {

    abstract fun onSuccess(response: JSONObject?): Boolean

    override fun onResponse(response: JSONObject?) {
        onSuccess(response)
    }

    override fun onErrorResponse(code: Int, msg: String?) {
        Log.w("JSONResponseListener", "request failed $code: $msg")
        onSuccess(null)
    }
}
