package com.cyvivio.common.database.entity;

import com.google.gson.annotations.SerializedName;

import net.valvarex.quote.chart.entity.IndexDataCacheProvider;

import org.jetbrains.annotations.NotNull;

/**
 * One minute of a stock's capital trend from the quote gateway: cumulative net inflows of main
 * funds (super-large and large orders) and of retail (medium and small orders), and the price.
 * The gateway sends no stock, so the caller sets marketId and code before caching.
 *
 * <p>Types read by indexes: 19 main net inflow, 20 retail net inflow, 21 total net inflow,
 * 22 price.
 */
public class CapitalTrendCacheBean implements IndexDataCacheProvider {

    private int marketId;
    @NotNull
    private String code = "";
    /** Seconds. */
    @SerializedName("time")
    private long time;
    @SerializedName("Price")
    private double price;
    @SerializedName("MainNet")
    private double mainNet;
    @SerializedName("RetailNet")
    private double retailNet;

    public int getMarketId() {
        return marketId;
    }

    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }

    @NotNull
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code == null ? "" : code;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getMainNet() {
        return mainNet;
    }

    public void setMainNet(double mainNet) {
        this.mainNet = mainNet;
    }

    public double getRetailNet() {
        return retailNet;
    }

    public void setRetailNet(double retailNet) {
        this.retailNet = retailNet;
    }

    @Override
    public long getTimestamp() {
        return time;
    }

    @Override
    public float getValue(int type) {
        switch (type) {
            case 19:
                return (float) mainNet;
            case 20:
                return (float) retailNet;
            case 21:
                return (float) (mainNet + retailNet);
            case 22:
                return (float) price;
            default:
                return 0f;
        }
    }
}
