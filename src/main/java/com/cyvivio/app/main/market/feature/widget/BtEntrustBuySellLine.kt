package com.cyvivio.app.main.market.feature.widget

import com.cyvivio.app.main.market.feature.entity.BtBuySellCount

/**
 * The buy (or sell) trade-count curve of BtEntrustBuySellView: the day's count of one side drawn as
 * BtPriceCurveLine draws prices, scaled from minCount at the bottom to maxCount at the top.
 */
class BtEntrustBuySellLine(lineColor: Int, private val isBuy: Boolean) : BtPriceCurveLine(lineColor) {

    /**
     * @param startIndex first record drawn
     * @param endIndex record after the last one drawn; 0 or less draws to the end
     */
    fun setDataList(list: List<BtBuySellCount>, maxCount: Int, minCount: Float, startIndex: Int, endIndex: Int) {
        setDataList(list.map { (if (isBuy) it.buy_count else it.sell_count).toFloat() }, maxCount.toFloat(), minCount, startIndex, endIndex)
    }
}
