/*
 * A serializable holder for one stock listed under the 数据说话 figures. Each field has a plain getter
 * and setter that stores or returns the value as given, with no checks or defaults, so the text
 * fields stay null until set and the int fields start at 0.
 */
package com.cyvivio.app.main.market.feature.entity;

import java.io.Serializable;

/**
 * “数据说话”中一只入选股票的表现。价格和收益率为服务端给出的数字文本。
 */
public class DataSpeakingStockBean implements Serializable {

    /**
     * Market id read together with stockCode to identify the stock. It stays 0 until set, because
     * the field has no initializer.
     */
    private int stockMarket;
    private String stockCode;
    private String stockName;
    /** 现价 */
    private String nowPrice;
    /** 入选价 */
    private String choosePrice;
    /** 入选时间 */
    private String chooseTime;
    /** 年化收益率（百分数） */
    private String earnRateYear;
    /** 交易次数 */
    private int tradeTimes;
    /** 持有天数 */
    private int holdDays;

    public int getStockMarket() {
        return stockMarket;
    }

    public void setStockMarket(int stockMarket) {
        this.stockMarket = stockMarket;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getChoosePrice() {
        return choosePrice;
    }

    public void setChoosePrice(String choosePrice) {
        this.choosePrice = choosePrice;
    }

    public String getChooseTime() {
        return chooseTime;
    }

    public void setChooseTime(String chooseTime) {
        this.chooseTime = chooseTime;
    }

    /**
     * The rate is returned as received. Callers must parse it before comparing or computing, and
     * must allow for null when it was never set.
     */
    public String getEarnRateYear() {
        return earnRateYear;
    }

    public void setEarnRateYear(String earnRateYear) {
        this.earnRateYear = earnRateYear;
    }

    /**
     * Trade count and days held have no range check here, so a negative value passes through as it
     * came.
     */
    public int getTradeTimes() {
        return tradeTimes;
    }

    public void setTradeTimes(int tradeTimes) {
        this.tradeTimes = tradeTimes;
    }

    public int getHoldDays() {
        return holdDays;
    }

    public void setHoldDays(int holdDays) {
        this.holdDays = holdDays;
    }
}
