package com.cyvivio.app.main.market.quotation;

import com.cyvivio.app.entity.BaseStock;

/**
 * 有名字的品种。市场编号见 {@link Stocks}。
 */
public final class StockType {

    private StockType() {
    }

    /** 长和 */
    public static final SimpleStock HK_00001 = new SimpleStock(Stocks.HK_MAIN, "00001");
    /** 经纪商追踪的默认品种：长和（页面选中其他股票时改写它） */
    public static final BaseStock HK_BS_00001 = new BaseStock(Stocks.HK_MAIN, "00001", "长和", "長和", "CKH HOLDINGS", -1);
    /** 恒生指数 */
    public static final SimpleStock HK_HSI = new SimpleStock(Stocks.HK_INDEX, "HSI");
    /** 恒指期权 */
    public static final SimpleStock HK_HSI_OPTIONS = new SimpleStock(Stocks.HK_INDEX_OPTION, "HSI");
    /** 港股创业板指数 */
    public static final SimpleStock HK_GEMI = new SimpleStock(Stocks.HK_INDEX, "GEM");
    /** 人民币兑港币 */
    public static final SimpleStock HK_CNYHKD = new SimpleStock(Stocks.FOREX, "CNYHKD");
    /** 美元兑港币 */
    public static final SimpleStock US_USDHKD = new SimpleStock(Stocks.FOREX, "USDHKD");
    /** 沪深300 */
    public static final SimpleStock HS_SZHS300 = new SimpleStock(Stocks.HS_INDEX, "000300");
    /** 沪深300成份股（板块） */
    public static final SimpleStock HS_INDEX_STOCKS_HS300 = new SimpleStock(Stocks.HS_INDEX, "000300");
    /** 科创50 */
    public static final SimpleStock HS_KCB50 = new SimpleStock(Stocks.HS_INDEX, "000688");
    /** 创业板指 */
    public static final SimpleStock HS_SZGEM = new SimpleStock(Stocks.HS_INDEX, "399006");
    /** 中小板指 */
    public static final SimpleStock HS_SZZXB = new SimpleStock(Stocks.HS_INDEX, "399005");
    /** 北证50 */
    public static final SimpleStock HS_BZ50 = new SimpleStock(Stocks.BJ_INDEX, "899050");
}
