/*
 * Pairs two quoted symbols with the AHADRData entry that links them and derives a premium, price
 * changes and a converted price from their prices and an exchangeRate. Whenever QuoteUtils flags a
 * current price as illegal, the symbol's lastClose is used instead. compareTo orders by
 * getPremium, so both symbols and exchangeRate should be set before sorting, or the missing-leg
 * fallbacks decide the order.
 */
package com.cyvivio.app.main.market.hkstock.adrah.entity;

import com.cyvivio.app.main.market.quotation.entity.AHADRData;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import net.valvarex.toolkit.QuoteUtils;

public class AHADRStock implements Comparable<AHADRStock> {
    public Symbol mFirstStock;
    public Symbol mSecondStock;
    public AHADRData mAHStock;
    public double exchangeRate;


    /**
     * 溢价 =（第一只股票价格 × 汇率 - 第二只股票价格）÷ 第二只股票价格
     * 价格无效时用昨收价。
     */
    public double getPremium() {
        // A missing leg gives a premium of 0, not NaN, so such pairs sort among zero-premium rows.
        if (mFirstStock == null || mSecondStock == null) return 0;
        double firstPrice = mFirstStock.price;
        double secondPrice = mSecondStock.price;
        if (QuoteUtils.illegal(firstPrice)) {
            firstPrice = mFirstStock.lastClose;
        }
        if (QuoteUtils.illegal(secondPrice)) {
            secondPrice = mSecondStock.lastClose;
        }
        if (Double.isNaN(firstPrice) || Double.isNaN(secondPrice)) {
            return Double.NaN;
        }
        final double ahPrice = secondPrice;
        // Guards the division below. Example: first price 10, exchangeRate 0.9, second price 8
        // gives (9 - 8) / 8 = 0.125.
        if (ahPrice == 0) return 0;
        return (firstPrice * exchangeRate - secondPrice) / secondPrice;
    }

    public double getADRChange() {
        if (mSecondStock != null) {
            return QuoteUtils.getChange(mSecondStock.price, mSecondStock.lastClose);
        }
        return Double.NaN;
    }

    public double getADRChangePct() {
        if (mSecondStock != null) {
            return QuoteUtils.getChangePercent(mSecondStock.price, mSecondStock.lastClose);
        }
        return Double.NaN;
    }

    /**
     * Converted second-leg price minus the first leg's price, using the first leg's last close
     * when its price is illegal.
     */
    public double getRelativePriceDiff() {
        if (mFirstStock != null) {
            if (QuoteUtils.illegal(mFirstStock.price)) {
                // 停牌 用最后的数据
                return getADRPrice() - mFirstStock.lastClose;
            }
            return getADRPrice() - mFirstStock.price;
        }
        return Double.NaN;
    }

    public double getRelativePriceDiffPct() {
        if (mFirstStock != null) {
            double adrPrice = getADRPrice();
            double hkPrice = mFirstStock.price;
            if (QuoteUtils.illegal(hkPrice)) {
                hkPrice = mFirstStock.lastClose;
            }
            return QuoteUtils.getChangePercent(adrPrice, hkPrice);
        }
        // Unlike the other getters, a missing first leg gives 0 here instead of NaN.
        return 0;
    }

    public double getADRPrice() {
        if (mSecondStock != null) {
            if (QuoteUtils.illegal(mSecondStock.price)) {
                // 停牌 用最后的数据
                return getADRPrice(mSecondStock.lastClose);
            }
            return getADRPrice(mSecondStock.price);
        }
        return getADRPrice(Double.NaN);
    }


    private double getADRPrice(double ahPrice) {
        if (mAHStock != null) {
            if (Double.isNaN(ahPrice)) return Double.NaN;
            // A rate of 0 is treated as 1 to avoid dividing by zero. Example: ahPrice 20, rate 2,
            // exchangeRate 0.9 gives 20 / 2 * 0.9 = 9.
            return ahPrice / (mAHStock.rate == 0 ? 1 : mAHStock.rate) * exchangeRate;
        }
        // Without pairing data the price is returned unconverted.
        return ahPrice;
    }

    @Override
    public int compareTo(AHADRStock o) {
        // A NaN premium is neither greater nor less than anything, so it compares as equal to
        // every other stock.
        double t1 = getPremium();
        double t2 = o.getPremium();
        if (t1 > t2) {
            return 1;
        } else if (t1 < t2) {
            return -1;
        } else {
            return 0;
        }
    }
}
