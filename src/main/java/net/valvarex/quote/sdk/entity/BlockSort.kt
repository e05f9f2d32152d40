/*
 * Copies every field of a DZBlockSort bean into a mutable, camel-case property when the
 * constructor runs, so later reads of this object do not go back to the bean. Each property's type
 * is inferred from the matching bean field. Nothing here checks or converts the values.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZBlockSort

/**
 * 板块排名信息
 */
class BlockSort(blockSort: DZBlockSort) {
    var weekRise = blockSort.WeekRise
    var totalQuantity = blockSort.TotalQty
    var stockPrice = blockSort.StockPrice
    var circleValue = blockSort.CircleValue
    var annualRise = blockSort.AnnualRise
    var blockCode = blockSort.BlockCode
    var marketValue = blockSort.MarketValue
    var capitalFlow = blockSort.CapticalFlow//主力资金净流入
    var indexRise = blockSort.IndexRise//指数
    var indexRise10 = blockSort.IndexRise10//指数
    var blockMarket = blockSort.BlockMarket
    var riseCount = blockSort.RiseCount
    var noChange = blockSort.NoChange
    var circCapital = blockSort.CircCapital
    var indexRise5 = blockSort.IndexRise5//指数
    var stockName = blockSort.StockName
    var indexRise3 = blockSort.IndexRise3//指数
    var totalAmount = blockSort.TotalAmount
    var change = blockSort.Change
    var fallCount = blockSort.FallCount
    /**
     * The bean's Market field becomes marketId. It is kept apart from blockMarket, which comes
     * from BlockMarket.
     */
    var marketId = blockSort.Market
    var code = blockSort.Code
    var peRatio = blockSort.PERatio
    var marketRate = blockSort.MarketRate
    var blockName = blockSort.BlockName
    var indexRise20 = blockSort.IndexRise20//指数
    var blockID = blockSort.BlockID
    var stockRiseRate = blockSort.StockRiseRate
    /**
     * The bean's _T name variants land in the two traditional-name properties.
     */
    var stockTraditionalName = blockSort.StockName_T
    var blockTraditionalName = blockSort.BlockName_T
    var monthRise = blockSort.MonthRise
    var avgRise = blockSort.AvgRise//板块平均涨幅
    var weightRise = blockSort.WeightRise
    var mainBuy = blockSort.main_buy     //当日主力买入
    var mainSell = blockSort.main_sell   //当日主力卖出
    var mainNet = blockSort.main_net     //当日主力净买入
    var limitUpStateShow = blockSort.limit_up_state_show//是否展示首板等情况 0不展示，1展示
}
