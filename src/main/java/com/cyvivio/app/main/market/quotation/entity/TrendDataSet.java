/*
 * Holds one trading day's intraday header as Gson fills it from the response. The transient fields
 * are skipped by Gson, so the caller sets the server time, request id and trend rows after
 * parsing.
 */
package com.cyvivio.app.main.market.quotation.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 一个交易日的分时：回包 data 的表头 {market, code, prevclose, prevsettle, day} 与 trend[] 行。
 */
public class TrendDataSet {
    public int market;
    public String code;
    @SerializedName("prevclose")
    public double prevClose = Double.NaN;
    @SerializedName("prevsettle")
    public double prevSettle = Double.NaN;
    /** 交易日 yyyy-MM-dd。 */
    public String day;

    public transient String serverTime;
    public transient int reqId;
    public transient List<TrendData> trends;

    @Override
    public String toString() {
        return "TrendDataSet[" + market + ", " + code + ", " + day + ", " + prevClose + ", " + (trends == null ? 0 : trends.size()) + "]";
    }
}
