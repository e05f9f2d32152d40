package com.cyvivio.app.main.market.presenter

/**
 * Both requests identify the index by its market id and code; the second also bounds a time range.
 */
interface IndexRequestExtraCallback {
        /**
         * 请求龙虎榜、机构资金流向
         * @param time  请求的时间
         * @param marketId  市场id
         * @param code  指数的code
         */
        fun requestLhRankingBrokerAndOrgFund(time: Long, marketId: Int, code: String)

        /**
         * 请求额外的请求
         * @param market
         * @param code
         * @param startTime
         * @param endTime
         */
        fun requestIndexParams(market: Int, code: String, startTime: Long, endTime: Long)
    }
