package net.valvarex.quote.sdk

import android.util.Log
import dz.app.quote.DZResponse

/**
 * Hands a parsed reply to an [Updatable]: an error for a missing reply or a code other than 0, an
 * empty result for an empty list, otherwise the list.
 */
class ResponseTransfer(private val tag: String?) {

    /** Converts each item with transfer; items it turns into null are left out. */
    fun <B, T> doReceive(response: DZResponse?, dataList: List<B>?, listener: Updatable<T>?, transfer: (B) -> T?) {
        doResponse(response, dataList, listener) { data, resp ->
            val list = ArrayList<T>(data.size)
            for (item in data) {
                val value = try {
                    transfer(item)
                } catch (e: Exception) {
                    Log.e(QuoteClient.TAG, "$tag: 转换失败 $e")
                    null
                }
                if (value != null) list.add(value)
            }
            if (list.isEmpty()) {
                listener?.onUpdateEmptyList(resp.message)
            } else {
                listener?.onUpdateDataList(list, resp.code, resp.message)
            }
        }
    }

    /** Calls onSuccess with the non-empty list of a successful reply. */
    fun <B> doResponse(response: DZResponse?, dataList: List<B>?, listener: Updatable<*>?, onSuccess: (List<B>, DZResponse) -> Unit) {
        when {
            response == null -> {
                Log.e(QuoteClient.TAG, "$tag: 无应答")
                listener?.onUpdateError(QuoteClient.ERROR, "no response")
            }
            response.code != QuoteClient.SUCCESS -> {
                Log.e(QuoteClient.TAG, "$tag: code=${response.code}, message=${response.message}")
                listener?.onUpdateError(response.code, response.message)
            }
            dataList.isNullOrEmpty() -> listener?.onUpdateEmptyList(response.message)
            else -> onSuccess(dataList, response)
        }
    }
}
