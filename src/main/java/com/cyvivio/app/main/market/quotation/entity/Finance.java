/*
 * Holds one symbol's financial figures, keyed by market and code through the same
 * QuoteUtils.getKey call SymbolMark uses. Every numeric field starts as NaN, so a figure the
 * server did not send stays distinct from a real zero.
 */
package com.cyvivio.app.main.market.quotation.entity;

import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.listener.KeyMark;

/**
 * 个股财务数据：回包 data 的对象（或 data[] 的一行）。
 */
public class Finance implements KeyMark {
    public int market;
    public String code;
    public double allCapital = Double.NaN;      //总股本
    public double circCapital = Double.NaN;     //流通股本
    public double perIncome = Double.NaN;       //每股收益
    public double perPureAsset = Double.NaN;    //每股净资产
    public double dividendps = Double.NaN;      //每股股息
    public double yearYield = Double.NaN;       //股息率
    public double week52High = Double.NaN;      //52周最高
    public double week52Low = Double.NaN;       //52周最低
    public String reportDate;                   //报告期

    @Override
    public String getKey() {
        return QuoteUtils.getKey(market, code);
    }

    @Override
    public String toString() {
        return "Finance[" + market + ", " + code + ", " + allCapital + ", " + perIncome + "]";
    }

    public Finance() {
    }

    /** 只有市场与代码的财务数据（无数据时显示空）。 */
    public Finance(int market, String code) {
        this.market = market;
        this.code = code;
    }
}
