package net.valvarex.quote.sdk.extra

import dz.app.quote.DZRequest
import org.json.JSONArray
import org.json.JSONObject

/**
 * A request to a gateway plugin. It travels as mf 100/sf 0 with the plugin's request type and id in
 * the body next to the parameters:
 * <pre>
 * {"mf":100, "sf":0, "req_id":"<ReqID>", "body":{"ReqType":1203, "ReqID":<id>, ...parameters}}
 * </pre>
 * A body that is an array (see [getObjectWhenGetBodyNull]) goes under "array". The reply carries the
 * plugin's Status as code and Msg as message; its body is read by a [PluginTResponse].
 */
abstract class PluginRequest(url: String) : DZRequest(url, null) {

    /** The plugin's request id, echoed in the reply. */
    abstract fun getIntReqId(): Int

    /** The plugin's request type. */
    abstract fun getReqType(): Int

    override fun getMf(): Int = MF_PLUGIN

    override fun getSf(): Int = SF_PLUGIN

    override fun getReqKey(): String = getIntReqId().toString()

    override fun createSendBody(): Any {
        val body = JSONObject()
        body.put("ReqType", getReqType())
        body.put("ReqID", getIntReqId())
        val params: JSONObject? = getBody()
        if (params != null) {
            val keys = params.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                body.put(key, params.opt(key))
            }
        } else {
            when (val other = getObjectWhenGetBodyNull()) {
                is JSONArray -> body.put("array", other)
                is JSONObject -> body.put("array", JSONArray().put(other))
                null -> {}
                else -> body.put("array", other)
            }
        }
        return body
    }

    companion object {
        const val MF_PLUGIN = 100
        const val SF_PLUGIN = 0
    }
}
