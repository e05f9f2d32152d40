/*
 * Chooses the index callback handler from funId, passing market id and code to most of them.
 * funIds not matched fall back to DefaultDataHandler.
 */
package com.cyvivio.app.main.market.chart.handler

import com.fx.plusplus.IndexCallbackHandler
import com.fx.plusplus.IndexCallbackHandlerFactory
import com.fx.provider.handler.DefaultDataHandler

object IndexCallbackHandlerFactoryCreator : IndexCallbackHandlerFactory {

    @JvmField
    val CREATOR: IndexCallbackHandlerFactoryCreator = this

    override fun createCallbackHandler(
            indexName: String?,
            funId: Int,
            marketId: Int?,
            code: String?
    ): IndexCallbackHandler {
        return when (funId) {
            12, 26, 29 -> {
                //排序服务数据
                SortServiceDataHandler(marketId, code)
            }
            10 -> {
                KlineDataHandler()
            }
            25 -> {
                CurrentStockSymbolDataHandler(marketId, code)
            }
            28 -> {
                PrintInfoDataHandler(marketId, code)
            }
            19, 20, 24-> {
                // This handler takes non-null values, so a null market becomes -1 and a null code
                // "".
                LhRankingDataHandler(marketId ?:-1, code ?:"")
            }
            // funIds 5, 6, 14, 16, 9, 17 and 18 all reach PlugIndexDataHandler through separate
            // branches.
            5, 6, 14, 16 -> {
                PlugIndexDataHandler(marketId, code)
            }
            13 -> {
                LGTHoldStockDataHandler(marketId, code)
            } 
            2 -> {
                FinanceDataHandler()
            }
            9 -> {
                PlugIndexDataHandler(marketId, code)
            }
            //铁血荐股、散户追涨
            17, 18-> PlugIndexDataHandler(marketId, code)
            else -> DefaultDataHandler()
        }
    }
}
