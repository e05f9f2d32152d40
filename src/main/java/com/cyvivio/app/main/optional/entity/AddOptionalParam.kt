package com.cyvivio.app.main.optional.entity

/**
 * 自选股请求参数：一只股票（市场id的文本与代码），以及它所在的分组。
 *
 * NewOptionalModel turns each one into {"market"/"marketCode": int, "code"/"stockCode": text};
 * the market text is converted to an int there, the code is sent as given.
 */
class AddOptionalParam(
        /** 股票所在的分组id，0表示未指定 */
        val groupId: Int = 0,
        private val marketCode: String = "",
        private val stockCode: String = ""
) {
    /** 市场id（文本） */
    fun getMarketCode(): String = marketCode

    /** 股票代码 */
    fun getStockCode(): String = stockCode

    override fun toString(): String {
        return "AddOptionalParam(groupId=$groupId, marketCode=$marketCode, stockCode=$stockCode)"
    }
}
