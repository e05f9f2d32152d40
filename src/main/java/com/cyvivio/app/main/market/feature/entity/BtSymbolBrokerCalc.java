package com.cyvivio.app.main.market.feature.entity;

/**
 * What one broker did in one stock over the window (broker_calc/get_symbol_broker_calc reply
 * object): its buy and sell trade counts, its highest buy and sell prices, and the trade counts of
 * all brokers on each side (for its share). changePct is the stock's change over the window in
 * percent, worked out on the client from K-lines; null while unknown.
 */
public class BtSymbolBrokerCalc {

    private int buy_count;
    private int sell_count;
    private float buy_high;
    private float sell_high;
    private int all_buy_count;
    private int all_sell_count;
    private transient Float changePct;

    public int getBuy_count() {
        return buy_count;
    }

    public int getSell_count() {
        return sell_count;
    }

    public float getBuy_high() {
        return buy_high;
    }

    public float getSell_high() {
        return sell_high;
    }

    public int getAll_buy_count() {
        return all_buy_count;
    }

    public int getAll_sell_count() {
        return all_sell_count;
    }

    public Float getChangePct() {
        return changePct;
    }

    public void setChangePct(Float changePct) {
        this.changePct = changePct;
    }
}
