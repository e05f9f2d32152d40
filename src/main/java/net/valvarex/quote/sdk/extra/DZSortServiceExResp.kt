package net.valvarex.quote.sdk.extra

import dz.app.quote.DZBaseBean
import dz.app.quote.DZTResponse
import org.json.JSONObject

/**
 * A sort-service reply (see [DZIndexResp]) whose rows are parsed into beans the subclass creates.
 */
abstract class DZSortServiceExResp<T : DZBaseBean> : DZTResponse<T>() {

    /** Number of stocks the selection holds before paging. */
    var total: Int = 0

    abstract fun createBean(): T

    override fun parseBody(objModel: JSONObject?) {
        dataList.clear()
        total = objModel?.optInt("total") ?: 0
        dataList.addAll(parseList(objModel, "quotes") { createBean() })
    }
}
