/*
 * Extends a quote with warrant and bull/bear contract terms and derives analytics from an
 * underlying price. calculate always stores the price, but returns early when the price is invalid
 * or not positive. Otherwise it fills premiumRate, inOutRate, leverage, effectiveLeverage and
 * recoverDistance as far as the terms allow, then copies premiumRate into the inherited premium.
 * Values not recomputed keep whatever they held before.
 */
package com.cyvivio.app.main.market.quotation.entity;

/**
 * 窝轮、牛熊证行情：在 {@link Symbol} 之外带条款（行使价、换股比率、收回价、到期日、发行人）。溢价、杠杆
 * 与价内外程度随正股价格由 {@link #calculate(double)} 算出。
 */
public class SymbolWarrant extends Symbol {
    /** 1 认购 2 认沽 3 牛证 4 熊证 5 界内证 */
    public int warrantType;
    /** 换股比率：多少份权证换一股 */
    public double strikeRatio = Double.NaN;
    public double recoverPrice = Double.NaN;        //收回价（牛熊证）
    public double delta = Double.NaN;
    public double impliedVolatility = Double.NaN;   //引伸波幅
    public double streetRate = Double.NaN;          //街货比，%
    public String expireDate;                       //到期日
    public String issuer;                           //发行人
    public String underlyingCode;                   //正股代码

    //随正股价格计算，不来自回包
    public transient double underlyingPrice = Double.NaN;
    /** 溢价，% */
    public transient double premiumRate = Double.NaN;
    /** 杠杆：正股价 / (权证价 × 换股比率) */
    public transient double leverage = Double.NaN;
    /** 实际杠杆：杠杆 × delta */
    public transient double effectiveLeverage = Double.NaN;
    /** 价内（正）价外（负）程度，% */
    public transient double inOutRate = Double.NaN;
    /** 距收回价，%（牛熊证） */
    public transient double recoverDistance = Double.NaN;

    public boolean isCall() {
        // Only types 1 and 3 take the call formulas, and every other type, 5 included, takes the
        // put formulas.
        return warrantType == 1 || warrantType == 3;
    }

    /** 以正股价格算溢价、杠杆、实际杠杆与价内外程度；缺价格或条款时对应值为 NaN。 */
    public void calculate(double stockPrice) {
        underlyingPrice = stockPrice;
        if (!valid(stockPrice) || stockPrice <= 0) {
            return;
        }
        // A missing or non-positive ratio counts as 1.
        double ratio = valid(strikeRatio) && strikeRatio > 0 ? strikeRatio : 1D;
        double cost = valid(price) ? price * ratio : Double.NaN;
        if (valid(strikePrice) && strikePrice > 0) {
            if (valid(cost)) {
                // Example: a call with strike 100, price 0.5 and ratio 10 has cost 5. At a stock
                // price of 98, the premium is (100 + 5 − 98) / 98 × 100 ≈ 7.14%.
                premiumRate = isCall()
                        ? (strikePrice + cost - stockPrice) / stockPrice * 100D
                        : (stockPrice - strikePrice + cost) / stockPrice * 100D;
            }
            // This is computed even without a warrant price. Example: a call with strike 100 at a
            // stock price of 110 gives 10%.
            inOutRate = isCall()
                    ? (stockPrice - strikePrice) / strikePrice * 100D
                    : (strikePrice - stockPrice) / strikePrice * 100D;
        }
        if (valid(cost) && cost > 0) {
            // Example: a stock price of 98 over a cost of 5 gives 19.6.
            leverage = stockPrice / cost;
            if (valid(delta)) {
                // Using the absolute delta keeps a put's negative delta from making the leverage
                // negative.
                effectiveLeverage = leverage * Math.abs(delta);
            }
        }
        if (valid(recoverPrice) && recoverPrice > 0) {
            // Example: a stock price of 110 with a recover price of 100 gives about 9.09%.
            recoverDistance = (stockPrice - recoverPrice) / stockPrice * 100D;
        }
        // premium receives NaN when premiumRate has never been set.
        premium = premiumRate;
    }
}
