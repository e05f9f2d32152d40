package com.cyvivio.app.main.market.quotation.entity;

/**
 * 个股预警设置：价格上下限与涨跌幅上下限及其开关。
 */
public class WarningBean {
    public String userId;
    public int marketId;
    public String code;
    public String stockName;
    public double upPrice;
    public double downPrice;
    public double upPct;
    public double downPct;
    public int upPriceSwitch;
    public int downPriceSwitch;
    public int upPctSwitch;
    public int downPctSwitch;
}
