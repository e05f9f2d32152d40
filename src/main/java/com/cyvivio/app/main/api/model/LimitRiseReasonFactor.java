/*
 * Carries one stock's limit-up reason, keyed by market and code, for the market overview.
 */
package com.cyvivio.app.main.api.model;

import com.google.gson.annotations.SerializedName;

import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.listener.KeyMark;

/**
 * 个股的涨停原因，大盘用到
 */
public class LimitRiseReasonFactor  implements KeyMark{

    @SerializedName("exchange_id")
    public int exchangeId;
    @SerializedName("market")
    public int market;
    @SerializedName("code")
    public String code;
    /**
     * The JSON field name is a Chinese key, so Gson fills this only when the response uses exactly
     * that key.
     */
    @SerializedName("涨停原因2")
    public String limitRiseReason;

    /**
     * Builds the key with QuoteUtils.getKey, not Stocks.getKey as the other beans do.
     */
    @Override
    public String getKey() {
        return QuoteUtils.getKey(market, code);
    }

}
