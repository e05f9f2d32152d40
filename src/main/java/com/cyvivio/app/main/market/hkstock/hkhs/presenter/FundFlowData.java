/*
 * A plain mutable holder. The no-argument constructor leaves time null and price 0 until the
 * fields are assigned.
 */
package com.cyvivio.app.main.market.hkstock.hkhs.presenter;

/**
 * 沪深港通资金流向图的一个点：时间（yyyy-MM-dd HH:mm:ss）与数值（净资金流或指数点位）。
 */
public class FundFlowData {
    public String time;
    public double price;

    public FundFlowData() {
    }

    public FundFlowData(String time, double price) {
        this.time = time;
        this.price = price;
    }
}
