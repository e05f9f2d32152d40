package com.cyvivio.app.main.market.feature.entity;

import java.io.Serializable;

/**
 * 投资数据：最近某个指标股票池选出的一只股票。
 */
public class InvestData implements Serializable {

    private int stockMarket;
    private String stockCode;
    private String stockName;
    /** 选出该股的指标股票池 */
    private int indexPoolId;
    private String indexPoolName;
    /** 入选时间 */
    private String chooseTime;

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

    public int getIndexPoolId() {
        return indexPoolId;
    }

    public void setIndexPoolId(int indexPoolId) {
        this.indexPoolId = indexPoolId;
    }

    public String getIndexPoolName() {
        return indexPoolName;
    }

    public void setIndexPoolName(String indexPoolName) {
        this.indexPoolName = indexPoolName;
    }

    public String getChooseTime() {
        return chooseTime;
    }

    public void setChooseTime(String chooseTime) {
        this.chooseTime = chooseTime;
    }
}
