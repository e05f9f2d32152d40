package net.valvarex.quote.sdk.extra

import dz.app.quote.DZTResponse
import net.valvarex.quote.sdk.entity.Quotation
import org.json.JSONObject

/**
 * Reply of the sort service (mf 104/sf 1): body {total, quotes: [{field: value, ...}]}, each row
 * holding the requested fields, in the requested order.
 */
open class DZIndexResp : DZTResponse<Quotation>() {

    /** Number of stocks the selection holds before paging. */
    var total: Int = 0

    override fun parseBody(objModel: JSONObject?) {
        dataList.clear()
        total = objModel?.optInt("total") ?: 0
        parseList(objModel, "quotes") { DZIndexSnapshots() }.forEach { dataList.add(Quotation(it)) }
    }
}
