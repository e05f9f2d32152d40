/*
 * Copies fund-flow amounts from either a StockFundTick or a BigOrderStatistics into one shape,
 * turning NaN into 0, so getNetAmount can subtract the totals. A null source leaves every field
 * unchanged.
 */
package com.cyvivio.app.main.info.bean;

import com.cyvivio.app.main.market.feature.entity.BigOrderStatistics;
import com.cyvivio.app.main.market.feature.entity.StockFundTick;

/**
 * One fund-flow snapshot of a stock: buy and sell amounts by order size (extra-large, large,
 * medium, small), their totals and the time of the figures. A missing amount counts as 0.
 */
public class FundSnapShotBean {
    public double exBigBuyAmount;
    public double exBigSellAmount;
    public double bigBuyAmount;
    public double bigSellAmount;
    public double midBuyAmount;
    public double midSellAmount;
    public double smallBuyAmount;
    public double smallSellAmount;
    public double totalBuyAmount;
    public double totalSellAmount;
    public long time;

    public void copy(StockFundTick tick) {
        if (tick == null) {
            return;
        }
        exBigBuyAmount = value(tick.exBigBuyAmount);
        exBigSellAmount = value(tick.exBigSellAmount);
        bigBuyAmount = value(tick.bigBuyAmount);
        bigSellAmount = value(tick.bigSellAmount);
        midBuyAmount = value(tick.midBuyAmount);
        midSellAmount = value(tick.midSellAmount);
        smallBuyAmount = value(tick.smallBuyAmount);
        smallSellAmount = value(tick.smallSellAmount);
        // When the tick has no overall figure (NaN), the total is the sum of the four sizes:
        // extra-large 10, large 20, medium 5 and small 1 give 36. A given allBuyAmount is used as
        // it is, even if it differs from that sum.
        totalBuyAmount = Double.isNaN(tick.allBuyAmount)
                ? exBigBuyAmount + bigBuyAmount + midBuyAmount + smallBuyAmount : tick.allBuyAmount;
        totalSellAmount = Double.isNaN(tick.allSellAmount)
                ? exBigSellAmount + bigSellAmount + midSellAmount + smallSellAmount : tick.allSellAmount;
        time = tick.fundTime;
    }

    public void copy(BigOrderStatistics stats) {
        if (stats == null) {
            return;
        }
        exBigBuyAmount = value(stats.exBigBuyAmount);
        exBigSellAmount = value(stats.exBigSellAmount);
        bigBuyAmount = value(stats.bigBuyAmount);
        bigSellAmount = value(stats.bigSellAmount);
        midBuyAmount = value(stats.midBuyAmount);
        midSellAmount = value(stats.midSellAmount);
        smallBuyAmount = value(stats.smallBuyAmount);
        smallSellAmount = value(stats.smallSellAmount);
        // These totals come straight from the statistics, as 0 when NaN, and are never rebuilt
        // from the parts.
        totalBuyAmount = value(stats.buyTotalAmount);
        totalSellAmount = value(stats.sellTotalAmount);
        time = stats.fundTime;
    }

    /** Net inflow of all orders. */
    public double getNetAmount() {
        // For example, a total buy of 36 and a total sell of 40 give -4, a net outflow.
        return totalBuyAmount - totalSellAmount;
    }

    private static double value(double v) {
        return Double.isNaN(v) ? 0 : v;
    }
}
