package com.cyvivio.app.main.market.quotation.entity;

/**
 * 期权合约行情：认购或认沽，含行权价与到期月份。
 */
public class Option extends Symbol {
    public int optionType;          //1 认购，2 认沽
    public int yearMonth;           //到期年月 yyyyMM
}
