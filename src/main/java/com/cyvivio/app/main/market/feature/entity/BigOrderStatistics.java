/*
 * Collects a symbol's buy, sell and net amounts, split by order size, from one of three fund
 * sources via a copy overload. Each overload skips a null source and overwrites only the fields
 * that source supplies. Fields left out keep whatever an earlier copy wrote. Only the
 * StockFundTick overload derives net values itself, as buys minus sells.
 */
package com.cyvivio.app.main.market.feature.entity;

import com.cyvivio.app.main.market.quotation.entity.Symbol;

/**
 * 大小单统计数据类
 */

public class BigOrderStatistics extends Symbol {

    /**
     * 总买入额
     */
    public double buyTotalAmount;
    /**
     * 总卖出额
     */
    public double sellTotalAmount;
    /**
     * 特大单买入额
     */
    public double exBigBuyAmount;
    /**
     * 大单买入额
     */
    public double bigBuyAmount;
    /**
     * 中单买入额
     */
    public double midBuyAmount;
    /**
     * 小单买入额
     */
    public double smallBuyAmount;
    /**
     * 特大单卖出额
     */
    public double exBigSellAmount;
    /**
     * 大单卖出额
     */
    public double bigSellAmount;
    /**
     * 中单卖出额
     */
    public double midSellAmount;
    /**
     * 小单卖出额
     */
    public double smallSellAmount;
    /**
     * 特大单净量
     */
    public double superVolume;
    /**
     * 特大单净额
     */
    public double superAmount;
    /**
     * 大单净额
     */
    public double bigAmount;
    /**
     * 中单净额
     */
    public double middleAmount;
    /**
     * 小单净额
     */
    public double smallAmount;
    /**
     * 特大单净换手率
     */
    public double superHsl;
    /**
     * 大单净换手率
     */
    public double bigHsl;
    /**
     * 统计数据的时间
     */
    public long fundTime;

    /**
     * 从大单流向中获取属性
     */
    public void copy(StockFund fundTick) {
        // Net amounts are taken as given. buyTotalAmount, sellTotalAmount, superVolume, superHsl
        // and bigHsl are not touched here.
        if(fundTick != null){
            superAmount = fundTick.exBigNetAmount;
            bigAmount = fundTick.bigNetAmount;
            middleAmount = fundTick.midNetAmount;
            smallAmount = fundTick.smallNetAmount;
            exBigBuyAmount = fundTick.exBigBuyAmount;
            bigBuyAmount = fundTick.bigBuyAmount;
            midBuyAmount = fundTick.midBuyAmount;
            smallBuyAmount = fundTick.smallBuyAmount;
            exBigSellAmount = fundTick.exBigSellAmount;
            bigSellAmount = fundTick.bigSellAmount;
            midSellAmount = fundTick.midSellAmount;
            smallSellAmount = fundTick.smallSellAmount;
            fundTime = fundTick.fundTime;
        }
    }

    /**
     * 从资金流向数据中获取属性
     */
    public void copy(StockFundTick fundTick) {
        // A null source leaves every field as it was.
        if(fundTick != null){
            buyTotalAmount = fundTick.allBuyAmount;
            sellTotalAmount = fundTick.allSellAmount;
            exBigBuyAmount = fundTick.exBigBuyAmount;
            bigBuyAmount = fundTick.bigBuyAmount;
            midBuyAmount = fundTick.midBuyAmount;
            smallBuyAmount = fundTick.smallBuyAmount;
            exBigSellAmount = fundTick.exBigSellAmount;
            bigSellAmount = fundTick.bigSellAmount;
            midSellAmount = fundTick.midSellAmount;
            smallSellAmount = fundTick.smallSellAmount;
            // Each net is buy minus sell, with NaN read as 0. Buy 500 and sell NaN give 500 rather
            // than NaN.
            superVolume = checkValue(fundTick.exBigBuyVol)- checkValue(fundTick.exBigSellVol);
            superAmount = checkValue(fundTick.exBigBuyAmount)- checkValue(fundTick.exBigSellAmount);
            bigAmount = checkValue(fundTick.bigBuyAmount)- checkValue(fundTick.bigSellAmount);
            middleAmount = checkValue(fundTick.midBuyAmount)- checkValue(fundTick.midSellAmount);
            smallAmount = checkValue(fundTick.smallBuyAmount)- checkValue(fundTick.smallSellAmount);
            // Change rates are copied straight across, with no NaN check.
            superHsl = fundTick.exBigChange;
            bigHsl = fundTick.bigChange;
            fundTime = fundTick.fundTime;
        }
    }

    /**
     * Maps NaN to 0 so one missing side does not turn a difference into NaN. Infinities pass
     * through unchanged.
     */
    private double checkValue(double value){
        return Double.isNaN(value) ? 0 : value;
    }

    /**
     * Block data already carries net volume and net amounts, so they are copied directly without
     * the NaN-to-zero step.
     */
    public void copy(StockFundBlock fundTick) {
        if(fundTick != null){
            buyTotalAmount = fundTick.totalBuyAmount;
            sellTotalAmount = fundTick.totalSellAmount;
            exBigBuyAmount = fundTick.exBigBuyAmount;
            bigBuyAmount = fundTick.bigBuyAmount;
            midBuyAmount = fundTick.midBuyAmount;
            smallBuyAmount = fundTick.smallBuyAmount;
            exBigSellAmount = fundTick.exBigSellAmount;
            bigSellAmount = fundTick.bigSellAmount;
            midSellAmount = fundTick.midSellAmount;
            smallSellAmount = fundTick.smallSellAmount;
            superVolume = fundTick.exBigNetVol;
            superAmount = fundTick.exBigNetAmount;
            bigAmount = fundTick.bigNetAmount;
            middleAmount = fundTick.midNetAmount;
            smallAmount = fundTick.smallNetAmount;
            superHsl = fundTick.exBigChange;
            bigHsl = fundTick.bigChange;
            fundTime = fundTick.fundTime;
        }
    }
}
