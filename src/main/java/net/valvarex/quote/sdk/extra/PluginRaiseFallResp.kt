/*
 * Maps the whole reply body to one RaiseFallDistribution, so dataList holds zero or one item.
 */
package net.valvarex.quote.sdk.extra

import net.valvarex.quote.sdk.entity.RaiseFallDistribution
import net.valvarex.toolkit.JsonUtil
import org.json.JSONObject

/**
 * 涨跌分布应答：body 为分布对象。
 */
class PluginRaiseFallResp : PluginTResponse<RaiseFallDistribution>() {
    override fun parseBody(response: JSONObject?) {
        // On a null body nothing is cleared, so an earlier result stays.
        if (response == null) return
        dataList.clear()
        JsonUtil.jsonToBean(response.toString(), RaiseFallDistribution::class.java)?.let { dataList.add(it) }
    }
}
