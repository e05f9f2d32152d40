/*
 * Hands an optional TCallback the status code, passed twice, and the message on both success and
 * error, without reading the JSON body.
 */
package com.cyvivio.app.main.market.feature.presenter

import net.valvarex.toolkit.listener.TCallback
import com.dztech.http.VolleyResponseListener
import org.json.JSONObject

class EnableWarningListener(
    private val callback: TCallback<Int>?
) : VolleyResponseListener() {
    override fun onSuccessCode(response: JSONObject?) {
        // code and message here are inherited listener properties, since this override receives
        // only the body.
        callback?.nextStep(code, code, message)
    }

    override fun onErrorCode(code: Int, msg: String?) {
        callback?.nextStep(code, code, msg)
    }
}
