package com.cyvivio.app.main.market.quotation

import com.cyvivio.app.entity.BaseStock

/**
 * 有名字的品种。市场编号见 [Stocks]。
 */
object StockType {

    /** 长和 */
    @JvmField
    val HK_00001 = SimpleStock(Stocks.HK_MAIN, "00001")

    /**
     * 经纪商追踪的默认品种：长和。每次取得一个新对象：页面把它当作自己的当前品种改写，
     * 互不影响。
     */
    val HK_BS_00001: BaseStock
        get() = BaseStock(Stocks.HK_MAIN, "00001", "长和", "長和", "CKH HOLDINGS", -1)

    /** 恒生指数 */
    @JvmField
    val HK_HSI = SimpleStock(Stocks.HK_INDEX, "HSI")

    /** 恒指期权 */
    @JvmField
    val HK_HSI_OPTIONS = SimpleStock(Stocks.HK_INDEX_OPTION, "HSI")

    /** 港股创业板指数 */
    @JvmField
    val HK_GEMI = SimpleStock(Stocks.HK_INDEX, "GEM")

    /** 人民币兑港币 */
    @JvmField
    val HK_CNYHKD = SimpleStock(Stocks.FOREX, "CNYHKD")

    /** 美元兑港币 */
    @JvmField
    val US_USDHKD = SimpleStock(Stocks.FOREX, "USDHKD")

    /** 沪深300 */
    @JvmField
    val HS_SZHS300 = SimpleStock(Stocks.HS_INDEX, "000300")

    /** 沪深300成份股（板块） */
    @JvmField
    val HS_INDEX_STOCKS_HS300 = SimpleStock(Stocks.HS_INDEX, "000300")

    /** 科创50 */
    @JvmField
    val HS_KCB50 = SimpleStock(Stocks.HS_INDEX, "000688")

    /** 创业板指 */
    @JvmField
    val HS_SZGEM = SimpleStock(Stocks.HS_INDEX, "399006")

    /** 中小板指 */
    @JvmField
    val HS_SZZXB = SimpleStock(Stocks.HS_INDEX, "399005")

    /** 北证50 */
    @JvmField
    val HS_BZ50 = SimpleStock(Stocks.BJ_INDEX, "899050")
}
