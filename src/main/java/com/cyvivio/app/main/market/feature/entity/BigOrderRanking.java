/*
 * Holds one row of a big-order ranking, where a title type decides which metric field the row
 * shows. The constructor fixes the type, and the is* predicates group the types. getRightTitleId,
 * getValueBy and getDecBy use those predicates to choose the column header, the scaled value and
 * its decimal places. The copy overloads fill only the field for a given type, from either
 * stock-level or block-level fund data.
 */
package com.cyvivio.app.main.market.feature.entity;

import com.cyvivio.R;
import com.cyvivio.app.entity.BaseStock;

/**
 * 大单排行数据类
 */

public class BigOrderRanking extends BaseStock{

    /**
     * Type codes accepted by the constructor. Any other code passed there becomes SUPER_HSL.
     */
    public static final int SUPER_HSL        = 125;
    public static final int BIG_HSL          = 126;
    public static final int SUPER_AMOUNT     = 111;
    public static final int BIG_AMOUNT       = 113;
    public static final int DEAL_VOLUME      = 128;
    public static final int EACH_AMOUNT      = 129;
    public static final int EACH_VOLUME      = 130;
    public static final int BUY_RATE         = 131;
    /**
     * 成交次数
     */
    public double volume;
    /**
     * 每笔成交股数
     */
    public double eachVolume;
    /**
     * 特大单或大单买入额
     */
    public double amount;
    /**
     * 每笔成交额
     */
    public double eachAmount;
    /**
     * 主动买入占比
     */
    public double buyRate;
    /**
     * 特大单或大单换手率
     */
    public double hsl;
    /** 列表的类型 */
    private int titleType = SUPER_HSL;

    /**
     * The no-arg form keeps titleType at its SUPER_HSL default.
     */
    public BigOrderRanking() {}
    public BigOrderRanking(int type) {
        // Only the eight listed codes are kept. Passing 0, for example, gives SUPER_HSL.
        switch (type){
            case SUPER_HSL:
            case BIG_HSL:
            case SUPER_AMOUNT:
            case BIG_AMOUNT:
            case DEAL_VOLUME:
            case EACH_AMOUNT:
            case EACH_VOLUME:
            case BUY_RATE:
                titleType = type;
                break;
            default:
                titleType = SUPER_HSL;
        }
    }

    public int getTitleType() {
        return titleType;
    }
    public boolean isHsl() {
        return titleType == SUPER_HSL || titleType == BIG_HSL;
    }

    public boolean isAmount() {
        return titleType == SUPER_AMOUNT || titleType == BIG_AMOUNT;
    }

    public boolean isVolume() {
        return titleType == DEAL_VOLUME;
    }

    public boolean isEachAmount() {
        return titleType == EACH_AMOUNT;
    }

    public boolean isEachVolume() {
        return titleType == EACH_VOLUME;
    }

    public boolean isBuyRate() {
        return titleType == BUY_RATE;
    }

    /**
     * Both HSL types reach the final branch, since no earlier test names them.
     */
    public int getRightTitleId(){
        if(isAmount()){
            return R.string.big_order_amount;
        }else if(isVolume()){
            return R.string.big_order_volume;
        }else if(isEachAmount()){
            return R.string.big_order_each_amount;
        }else if(isEachVolume()){
            return R.string.big_order_each_volume;
        }else if(isBuyRate()){
            return R.string.big_order_buy_rate;
        }else {
            return R.string.big_order_hsl;
        }
    }
    /**
     * Amounts are divided by 1e4, so 1,234,567 becomes 123.4567. buyRate and hsl are multiplied by
     * 100, so 0.355 becomes 35.5. Counts pass through unchanged.
     */
    public double getValueBy() {
        if(isAmount()){
            return amount/1e4;
        }else if(isVolume()){
            return volume;
        }else if(isEachAmount()){
            return eachAmount/1e4;
        }else if(isEachVolume()){
            return eachVolume;
        }else if(isBuyRate()){
            return buyRate*100;
        }else {
            return hsl*100;
        }
    }

    /**
     * Trade counts and shares per trade use 0 decimals. Every other type uses 2.
     */
    public int getDecBy() {
        if(isAmount() || isEachAmount() || isBuyRate()){
            return 2;
        }else if(isVolume() || isEachVolume()){
            return 0;
        }else {
            return 2;
        }
    }

    /**
     * 按类型从个股资金数据中获取属性
     */
    public void copy(StockFundTick fundTick, int type) {
        // A null source leaves every field unchanged.
        if(fundTick != null){
            // Writes only the field for the given type, which is used as passed and not compared
            // with titleType. DEAL_VOLUME and any unlisted code both fall to the final else and
            // set volume.
            if(type == SUPER_AMOUNT){
                amount = fundTick.exBigBuyAmount;
            }else if(type == BIG_AMOUNT){
                amount = fundTick.bigBuyAmount;
            }else if(type == SUPER_HSL){
                hsl = fundTick.exBigChange;
            }else if(type == BIG_HSL){
                hsl = fundTick.bigChange;
            }else if(type == EACH_AMOUNT){
                eachAmount = fundTick.amountPerTrans;
            }else if(type == EACH_VOLUME){
                eachVolume = fundTick.stocksPerTrans;
            }else if(type == BUY_RATE){
                buyRate = fundTick.buyRate;
            }else {
                volume = fundTick.tradeTimes;
            }
        }
    }

    /**
     * 按类型从板块资金数据中获取属性
     */
    public void copy(StockFundBlock fundBlock, int type) {
        // Same mapping as the StockFundTick overload, read from the block's field names. A null
        // block changes nothing.
        if(fundBlock != null){
            if(type == SUPER_AMOUNT){
                amount = fundBlock.exBigBuyAmount;
            }else if(type == BIG_AMOUNT){
                amount = fundBlock.bigBuyAmount;
            }else if(type == SUPER_HSL){
                hsl = fundBlock.exBigChange;
            }else if(type == BIG_HSL){
                hsl = fundBlock.bigChange;
            }else if(type == EACH_AMOUNT){
                eachAmount = fundBlock.amountPerTrade;
            }else if(type == EACH_VOLUME){
                eachVolume = fundBlock.stockPerTrade;
            }else if(type == BUY_RATE){
                buyRate = fundBlock.buyRate;
            }else {
                volume = fundBlock.tradeCounts;
            }
        }
    }
}
