package net.valvarex.quote.sdk.extra

import dz.app.quote.DZTResponse
import dz.app.quote.bean.DZSymbolEx
import org.json.JSONObject

/**
 * Search hits: body {symbols: [{exchange_id, market_id, code, name, sym_flag, ...}]}.
 */
class DZSearchResp : DZTResponse<DZSymbolEx>() {
    override fun parseBody(objModel: JSONObject?) {
        dataList.clear()
        dataList.addAll(parseList(objModel, "symbols") { DZSymbolEx() })
    }
}
