package com.cyvivio.app.main.web.bean

import org.json.JSONArray
import org.json.JSONObject

/**
 * A command the H5 page sends to the native side through the bridge handler "executeNative", as
 * JSON {command, content, params}: command is "msg", "view" or "url", content names the action
 * (or holds the path for "url"), params holds the action's arguments.
 */
class CommandBean(data: String?) {

    var command: String = ""
    var content: String = ""

    /** params as JSON text ("{}" when absent). */
    var params: String = "{}"

    @Transient
    private var paramsObject: JSONObject = JSONObject()

    init {
        try {
            val json = JSONObject(data ?: "")
            command = json.optString("command")
            content = json.optString("content")
            val p = json.opt("params")
            paramsObject = when (p) {
                is JSONObject -> p
                // Some pages send params as JSON text.
                is String -> if (p.isBlank()) JSONObject() else JSONObject(p)
                else -> JSONObject()
            }
            params = paramsObject.toString()
        } catch (e: Exception) {
            // Not JSON: the whole text is the content of a "msg" command without params.
            command = "msg"
            content = data ?: ""
        }
    }

    /**
     * One argument as text: a string or number as it is, an object or array as its JSON text, ""
     * when absent or null.
     */
    fun getParamsElement(key: String): String {
        return when (val value = paramsObject.opt(key)) {
            null, JSONObject.NULL -> ""
            is JSONObject, is JSONArray -> value.toString()
            else -> value.toString()
        }
    }
}
