package net.valvarex.quote.sdk

/**
 * Markets the library knows by name. The exchange id of a market is its id divided by 1000.
 */
enum class MarketBlock(val marketId: Int) {
    /** 沪深指数 */
    SH_INDEX_MARKET(1000),
    /** 沪深指数（深市指数与沪市共用） */
    SZ_INDEX_MARKET(1000),
    /** 沪深A股 */
    HS_A_MARKET(1001),
    /** 港股指数 */
    HK_INDEX(2000),
    /** 港股主板 */
    HK_MAIN_MARKET(2002),
    /** 美股指数 */
    US_INDEX_MARKET(4000),
    /** 北交所指数 */
    BJ_INDEX_MARKET(5000);

    val exchangeId: Int get() = marketId / 1000
}
