package com.cyvivio.app.main.market.feature.entity;

import com.cyvivio.app.main.market.quotation.SymbolMark;
import com.google.gson.annotations.SerializedName;

/**
 * The fund flow of one stock by order size (a "Data" row of the big-order server's stock fund
 * replies): buy, sell and net amounts of extra-large, large, medium and small orders, and the time
 * of the figures. Market and code are set from the row's "Market" and "Code".
 */
public class StockFund extends SymbolMark {
    @SerializedName("ExBigBuyAmount")
    public double exBigBuyAmount;
    @SerializedName("ExBigSellAmount")
    public double exBigSellAmount;
    @SerializedName("ExBigNetAmount")
    public double exBigNetAmount;
    @SerializedName("BigBuyAmount")
    public double bigBuyAmount;
    @SerializedName("BigSellAmount")
    public double bigSellAmount;
    @SerializedName("BigNetAmount")
    public double bigNetAmount;
    @SerializedName("MidBuyAmount")
    public double midBuyAmount;
    @SerializedName("MidSellAmount")
    public double midSellAmount;
    @SerializedName("MidNetAmount")
    public double midNetAmount;
    @SerializedName("SmallBuyAmount")
    public double smallBuyAmount;
    @SerializedName("SmallSellAmount")
    public double smallSellAmount;
    @SerializedName("SmallNetAmount")
    public double smallNetAmount;
    @SerializedName("Time")
    public long fundTime;
}
