/*
 * Builds the JSON body for a quote list request. Constructors store the fields, sort settings and
 * one scope (markets, blocks or a stock list), and getBody serializes them. The response class
 * setters write the inherited className field, while getRespClass returns the DZIndexResp name.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper
import dz.app.quote.DZRequest
import dz.app.quote.model.DZQuoteDataSortReq
import org.json.JSONArray
import org.json.JSONObject

open class DZIndexReq : DZRequest {

	// 市场
	@JvmField
	var mMarkets: IntArray? = null

	// 板块
	@JvmField
	var mBlocks: Array<String>? = null

	@JvmField
	var isMarket = false

	@JvmField
	val mFields: MutableList<String> = ArrayList()

	@JvmField
	var isIndex = false

	@JvmField
	var mSortParams: DZQuoteDataSortReq.DZSortParams? = null
	@JvmField
	var mStockParams: List<DZStockParams>? = null

	companion object {
		fun getDefaultSortParams(): DZQuoteDataSortReq.DZSortParams {
			return DZQuoteDataSortReq.DZSortParams("price_rise_rate", 0, 1000, 1)
		}
	}

	constructor(url: String, reqId: String?, fields: List<String>?, stockParams: List<DZStockParams>) : this(url, reqId, fields, stockParams, getDefaultSortParams(), false)

	/**
	 * All other constructors delegate here. It sets isMarket true, and only the blocks constructor
	 * sets it false; getBody never reads isMarket.
	 */
	constructor(url: String, reqId: String?, fields: List<String>?, stockParams: List<DZStockParams>?, sortParams: DZQuoteDataSortReq.DZSortParams?, isIndex: Boolean) : super(url, reqId) {
		isMarket = true
		mFields.clear()
		this.isIndex = isIndex
		if (fields != null) {
			mFields.addAll(fields)
		}
		this.mStockParams = stockParams
		this.mSortParams = sortParams
	}

	/**
	 * A null sortParams becomes the default here, so this path never reaches the begin 0, count 20
	 * fallback in getBody.
	 */
	constructor(url: String, reqId: String?, fields: List<String>?, sortParams: DZQuoteDataSortReq.DZSortParams?, markets: IntArray?) : this(url, reqId, fields, null, sortParams
			?: getDefaultSortParams(), false) {
		mMarkets = markets
		mBlocks = null
		isMarket = true
	}

	/**
	 * Clearing mMarkets lets getBody reach the blocks branch. An empty blocks array falls through
	 * to an empty symbols array.
	 */
	constructor(url: String, reqId: String?, fields: List<String>?, sortParams: DZQuoteDataSortReq.DZSortParams?, blocks: Array<String>) : this(url, reqId, fields, null, sortParams
			?: getDefaultSortParams(), false) {
		mBlocks = blocks
		mMarkets = null
		isMarket = false
	}

	/**
	 * Null or empty input still yields an array, so the symbols or indexs key is always written.
	 */
	private fun createNewSymbols(symbols: List<DZStockParams>?): JSONArray {
		if (symbols == null || symbols.isEmpty()) {
			return JSONArray()
		}
		val array = JSONArray()
		for (params in symbols) {
			val obj = JSONObject()
			obj.put("eid", params.market_id)
			obj.put("c", params.code)
			array.put(obj)
		}
		return array
	}

	override fun getBody(): DZJSONParamsWrapper {
		val json = DZJSONParamsWrapper()
		val fields = createFields(this.mFields)
		val symbols = createNewSymbols(this.mStockParams)
		json.put("fields", fields)
		if (mSortParams != null) {
			val sortParams = mSortParams
			// With a null sortField, sort_field and desc are omitted but begin and count are still
			// sent; a desc of 1 becomes true.
			if (sortParams != null) {
				val fieldId = sortParams.sortField
				if (fieldId != null) {
					json.put("sort_field", fieldId)// 排序字段
					json.put("desc", sortParams.desc == 1)// 0：升序,1:降序
				}
				json.put("begin", sortParams.begin)// 开始点
				json.put("count", sortParams.count)
			}
		} else {
			json.put("begin", 0)// 开始点
			json.put("count", 20)
		}

		// Markets take precedence over blocks, and both over the stock list, which is then built
		// but not sent.
		if (mMarkets != null && mMarkets!!.isNotEmpty()) {
			val array = JSONArray()
			for (market in mMarkets!!) {
				array.put(market)
			}
			json.put("markets", array)
		} else if (mBlocks != null && mBlocks!!.isNotEmpty()) {
			val array = JSONArray()
			for (block in mBlocks!!) {
				array.put(block)
			}
			json.put("blocks", array)
		} else {
			// isIndex only picks the key for the stock list.
			if (isIndex)
				json.put("indexs", symbols)
			else
				json.put("symbols", symbols)
		}
		return json
	}

	override fun getRespClass(): String {
		return DZIndexResp::class.java.name
	}

	// 设置自定义返回结果处理类
	fun setNewRespClass(clazz: Class<*>?) {
		clazz?.let {
			setNewRespClassPath(clazz.name)
		}
	}

	// 设置自定义返回结果处理类(传入全路径 class name)
	fun setNewRespClassPath(classPath: String?) {
		classPath?.let {
			className = it
		}
	}

	override fun getMf(): Int {
		return 0x68// 104
	}

	override fun getSf(): Int {
		return 0x1
	}
}
