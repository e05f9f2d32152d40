/*
 * Holds one price level's active-buy, active-sell and neutral volume, and derives the level's
 * total and each side's share from them.
 */
package com.cyvivio.app.main.market.quotation.entity;

/**
 * 分价成交统计的一个价位：回包 data.dealcount[] 的一行。
 */
public class DealStatistics {
    public int market;
    public String code;
    public double price = Double.NaN;
    public double buyVolume;    //主动买
    public double sellVolume;   //主动卖
    public double neutralVolume;//中性

    public double getVolume() {
        return buyVolume + sellVolume + neutralVolume;
    }

    /** 主动买占本价位成交的比例。 */
    public double getBuyRate() {
        // A zero total gives 0 instead of NaN; e.g. buy 300, sell 100 and neutral 100 give 300 /
        // 500 = 0.6.
        double v = getVolume();
        return v == 0 ? 0 : buyVolume / v;
    }

    public double getSellRate() {
        double v = getVolume();
        return v == 0 ? 0 : sellVolume / v;
    }

    /** 本价位成交占 total 的比例。 */
    public double getVolumeRate(double total) {
        return total == 0 ? 0 : getVolume() / total;
    }

    @Override
    public String toString() {
        return "DealStatistics[" + price + ", " + buyVolume + ", " + sellVolume + "]";
    }
}
