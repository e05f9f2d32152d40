/*
 * Holds one stock picked by an AI strategy for the strategy detail page: pick price and time,
 * latest price, change and gain since the pick, plus a page-only selection flag. Through IStock it
 * exposes marketId and stockCode, and QuoteUtils.getKey builds its key from that pair.
 */
package com.cyvivio.app.main.market.feature.entity

import com.dztech.common.IStock
import net.valvarex.toolkit.QuoteUtils

/**
 * AI策略详情-选股信息
 */
data class AiStrategyListStock(
    /**
     * 策略分类
     */
    var indexType: Int = 0,
    /**
     * 策略名称
     */
    var indexName: String = "",
    /**
     * 股票名称
     */
    var stockName: String = "",
    /**
     * 股票代码
     */
    var stockCode: String = "",
    /**
     * 市场id
     */
    var marketId: Int,
    /**
     * 选择价
     */
    var choosePrice: Float = 0f,
    /**
     * 最新价
     */
    var newPrice: Float = 0f,
    /**
     * 涨幅
     */
    var changePct: Float = 0f,
    /**
     * 选股涨幅
     */
    var chooseIncreaseRatio: Float = 0f,
    /**
     * 选股时间
     */
    var chooseTime: String = "",

    // 页面使用
    var isSelected: Boolean = false,
):IStock {
    override fun getIStockMarket(): Int {
        return marketId
    }

    override fun getIStockCode(): String {
        return stockCode
    }

    /**
     * Recomputed on every call, so the key follows any later change to the mutable marketId or
     * stockCode.
     */
    override fun getKey(): String {
        return QuoteUtils.getKey(marketId, stockCode)
    }
}
