/*
 * Integer request type codes for plugin requests; PluginBullishStockSubjectReq returns
 * REQ_TYPE_BULLISH_STOCK_SUBJECT from getReqType.
 */
package net.valvarex.quote.sdk.extra

object PluginRequestType {
	/** 板块分类个股排行 */
	const val REQ_TYPE_BLOCK_SORT = 0x4B3

	/** 资金净流量统计 */
	const val REQ_TYPE_CAPITAL_TICK_STATS = 0x4C8

	/** 涨跌幅信息获取 */
	const val REQ_TYPE_RAISE_FALL_INFO = 0x4EC

	/** 今日资金流向统计 */
	const val REQ_TYPE_TODAY_CAPITAL_FLOW = 0x502

	/** 热榜 */
	const val REQ_TYPE_QUERY_HOT_STOCK = 0x4FE

	/** 查询关联板块信息 */
	const val REQ_TYPE_QUERY_BLOCK_BY_STOCK = 0x4E5

	/** 资金趋势图 */
	const val REQ_TYPE_CAPITAL_TREND = 0x58B

	/** 利多题材 */
	const val REQ_TYPE_BULLISH_STOCK_SUBJECT = 0x4FC
}
