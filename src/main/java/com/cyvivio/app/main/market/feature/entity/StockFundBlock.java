/*
 * Gson-mapped record of one stock's fund-flow figures, split by order-size tier (ExBig, Big, Mid,
 * Small) into buy, sell, net volume and net amount, plus totals, price and update time. The
 * @SerializedName annotations bind the capitalised response keys to the Java fields. A parsed
 * block is turned either into a BigOrderStatistics or, for a given ranking type, into a
 * BigOrderRanking row, and getKey ties it to other stock objects through Stocks.getKey on market
 * and code.
 */
package com.cyvivio.app.main.market.feature.entity;

import com.cyvivio.app.main.market.quotation.Stocks;
import com.google.gson.annotations.SerializedName;

import net.valvarex.toolkit.listener.KeyMark;

public class StockFundBlock implements KeyMark {
    @SerializedName("Market")
    public int maket;
    @SerializedName("Code")
    public String code;
    @SerializedName("Name")
    public String name;
    @SerializedName("AmountPerTrade")
    public double amountPerTrade;
    @SerializedName("StockPerTrade")
    public double stockPerTrade;
    @SerializedName("TradeCounts")
    public double tradeCounts;
    @SerializedName("BuyRate")
    public double buyRate;
    @SerializedName("ExBigBuyAmount")
    public double exBigBuyAmount;
    @SerializedName("ExBigSellAmount")
    public double exBigSellAmount;
    @SerializedName("ExBigNetVol")
    public double exBigNetVol;
    @SerializedName("ExBigNetAmount")
    public double exBigNetAmount;
    @SerializedName("ExBigChange")
    public double exBigChange;
    @SerializedName("BigBuyAmount")
    public double bigBuyAmount;
    @SerializedName("BigSellAmount")
    public double bigSellAmount;
    @SerializedName("BigNetVol")
    public double bigNetVol;
    @SerializedName("BigNetAmount")
    public double bigNetAmount;
    @SerializedName("BigChange")
    public double bigChange;
    @SerializedName("MidBuyAmount")
    public double midBuyAmount;
    @SerializedName("MidSellAmount")
    public double midSellAmount;
    @SerializedName("MidNetVol")
    public double midNetVol;
    @SerializedName("MidNetAmount")
    public double midNetAmount;
    @SerializedName("SmallBuyAmount")
    public double smallBuyAmount;
    @SerializedName("SmallSellAmount")
    public double smallSellAmount;
    @SerializedName("SmallNetVol")
    public double smallNetVol;
    @SerializedName("SmallNetAmount")
    public double smallNetAmount;
    @SerializedName("Time")
    public long fundTime;  //数据更新时间
    @SerializedName("Now")
    public double price;

    @SerializedName("TotalBuyAmount")
    public double totalBuyAmount; //总买入
    @SerializedName("TotalSellAmount")
    public double totalSellAmount;//总卖出

    @Override
    public String getKey() {
        return Stocks.getKey(this.maket, this.code);
    }

    /**
     * Copies between fields whose names differ: each tier's net amount lands in superAmount,
     * bigAmount, middleAmount or smallAmount, the ExBig net volume goes to superVolume, and the
     * ExBig and Big change values go to superHsl and bigHsl. Per-trade figures, trade counts, buy
     * rate, fundTime and the Big, Mid and Small net volumes are not carried over, so a caller
     * needing them must read this block directly.
     */
    public BigOrderStatistics toBigOrderStatistics() {
        BigOrderStatistics bigOrderStatistics = new BigOrderStatistics();
        bigOrderStatistics.buyTotalAmount = this.totalBuyAmount;
        bigOrderStatistics.sellTotalAmount = this.totalSellAmount;
        bigOrderStatistics.exBigBuyAmount = this.exBigBuyAmount;
        bigOrderStatistics.bigBuyAmount = this.bigBuyAmount;
        bigOrderStatistics.midBuyAmount = this.midBuyAmount;
        bigOrderStatistics.smallBuyAmount = this.smallBuyAmount;
        bigOrderStatistics.exBigSellAmount = this.exBigSellAmount;
        bigOrderStatistics.bigSellAmount = this.bigSellAmount;
        bigOrderStatistics.midSellAmount = this.midSellAmount;
        bigOrderStatistics.smallSellAmount = this.smallSellAmount;
        bigOrderStatistics.superVolume = this.exBigNetVol;
        bigOrderStatistics.superAmount = this.exBigNetAmount;
        bigOrderStatistics.bigAmount = this.bigNetAmount;
        bigOrderStatistics.middleAmount = this.midNetAmount;
        bigOrderStatistics.smallAmount = this.smallNetAmount;
        bigOrderStatistics.superHsl = this.exBigChange;
        bigOrderStatistics.bigHsl = this.bigChange;
        this.fundTime = this.fundTime;
        bigOrderStatistics.market = this.maket;
        bigOrderStatistics.code = this.code;
        bigOrderStatistics.name = this.name;
        bigOrderStatistics.price = this.price;
        return bigOrderStatistics;
    }

    /**
     * Fills the stock identity here and leaves the type-specific ranking value to
     * BigOrderRanking.copy, so one block yields a different row for each ranking type; the same
     * type goes to both the constructor and copy.
     */
    public BigOrderRanking toBigOrderRanking(final int type) {
        BigOrderRanking bigOrderRanking = new BigOrderRanking(type);
        bigOrderRanking.name = this.name;
        bigOrderRanking.code = this.code;
        bigOrderRanking.marketId = this.maket;
        bigOrderRanking.copy(this, type);
        return bigOrderRanking;
    }

}
