package com.cyvivio.app.main.market.feature.entity;

import com.cyvivio.app.main.market.quotation.SymbolMark;
import com.google.gson.annotations.SerializedName;

/**
 * The fund flow of one stock over a cycle of days (a "Data" row of the big-order server's fund
 * history replies 1206/1224): total buy and sell amounts, buy and sell amounts by order size, the
 * extra-large order volumes, the turnover of extra-large and large orders (ratios), and the time of the
 * figures, and the per-trade amount and volume, trade count and buy ratio (0-1) of the cycle.
 * Missing amounts stay NaN. Market and code are set from the row's "Market" and "Code".
 */
public class StockFundTick extends SymbolMark {
    @SerializedName("TotalBuyAmount")
    public double allBuyAmount = Double.NaN;
    @SerializedName("TotalSellAmount")
    public double allSellAmount = Double.NaN;
    @SerializedName("ExBigBuyAmount")
    public double exBigBuyAmount = Double.NaN;
    @SerializedName("ExBigSellAmount")
    public double exBigSellAmount = Double.NaN;
    @SerializedName("ExBigBuyVol")
    public double exBigBuyVol = Double.NaN;
    @SerializedName("ExBigSellVol")
    public double exBigSellVol = Double.NaN;
    @SerializedName("ExBigChange")
    public double exBigChange = Double.NaN;
    @SerializedName("BigBuyAmount")
    public double bigBuyAmount = Double.NaN;
    @SerializedName("BigSellAmount")
    public double bigSellAmount = Double.NaN;
    @SerializedName("BigChange")
    public double bigChange = Double.NaN;
    @SerializedName("MidBuyAmount")
    public double midBuyAmount = Double.NaN;
    @SerializedName("MidSellAmount")
    public double midSellAmount = Double.NaN;
    @SerializedName("SmallBuyAmount")
    public double smallBuyAmount = Double.NaN;
    @SerializedName("SmallSellAmount")
    public double smallSellAmount = Double.NaN;
    @SerializedName("AmountPerTrade")
    public double amountPerTrans = Double.NaN;
    @SerializedName("StockPerTrade")
    public double stocksPerTrans = Double.NaN;
    @SerializedName("TradeCounts")
    public double tradeTimes = Double.NaN;
    @SerializedName("BuyRate")
    public double buyRate = Double.NaN;
    @SerializedName("Time")
    public long fundTime;
}
