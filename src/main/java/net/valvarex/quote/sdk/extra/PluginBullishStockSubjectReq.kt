/*
 * Wraps a bullish subject plugin request. It returns the stored reqId and the bullish subject type
 * code, and getBody packs the date, subject type and paging and sort settings into JSON keys.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper
import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.SubjectType

class PluginBullishStockSubjectReq(
	url: String,

	@JvmField var reqId: Int,

	@JvmField var date: Long,

	@JvmField var subjectType: SubjectType = SubjectType.All,

	@JvmField var pluginSortParams: QuoteClient.PluginSortParams
) : PluginRequest(url) {

	override fun getIntReqId(): Int {
		return reqId
	}
	override fun getReqType(): Int {
		return PluginRequestType.REQ_TYPE_BULLISH_STOCK_SUBJECT
	}

	override fun getBody(): DZJSONParamsWrapper {
		val json = DZJSONParamsWrapper()
		json.put("Date", date)// 利多题材信息获取时间戳
		json.put("Type", subjectType.type)// 题材标识
		json.put("SortType", pluginSortParams.sortType)// 排序方式
		json.put("StartPos", pluginSortParams.begin)
		json.put("Count", pluginSortParams.count)
		// The Boolean desc flag is sent as 1 for true and 0 for false.
		json.put("Desc",if (pluginSortParams.desc) 1 else 0)
		return json
	}
}
