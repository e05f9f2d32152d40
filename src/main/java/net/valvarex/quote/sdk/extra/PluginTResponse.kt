package net.valvarex.quote.sdk.extra

import dz.app.quote.DZTResponse

/**
 * The reply of a gateway plugin; the subclass reads the body (list replies keep their rows under
 * "array").
 */
abstract class PluginTResponse<T> : DZTResponse<T>() {
    fun getDataList(): MutableList<T> = dataList
}
