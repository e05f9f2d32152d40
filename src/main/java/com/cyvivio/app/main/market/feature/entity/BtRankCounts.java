package com.cyvivio.app.main.market.feature.entity;

/**
 * The buy and sell statistics that every broker_calc rank row carries (per broker, seat or stock):
 * trade counts and the high and weighted prices of each side, with the list's row highlight.
 */
public class BtRankCounts {

    /** Trades bought and sold by the broker in the window. */
    private int buy_count;
    private int sell_count;
    /** Highest buy price and how many trades were at it. */
    private float buy_high_price;
    private int buy_high_count;
    /** Volume-weighted buy price and the trades it covers. */
    private float buy_weight_price;
    private int buy_weight_count;
    private float sell_high_price;
    private int sell_high_count;
    private float sell_weight_price;
    private int sell_weight_count;

    /** Row highlight on the list, client side only. */
    private transient boolean selected;

    public int getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(int buy_count) {
        this.buy_count = buy_count;
    }

    public int getSell_count() {
        return sell_count;
    }

    public void setSell_count(int sell_count) {
        this.sell_count = sell_count;
    }

    public float getBuy_high_price() {
        return buy_high_price;
    }

    public int getBuy_high_count() {
        return buy_high_count;
    }

    public float getBuy_weight_price() {
        return buy_weight_price;
    }

    public int getBuy_weight_count() {
        return buy_weight_count;
    }

    public float getSell_high_price() {
        return sell_high_price;
    }

    public int getSell_high_count() {
        return sell_high_count;
    }

    public float getSell_weight_price() {
        return sell_weight_price;
    }

    public int getSell_weight_count() {
        return sell_weight_count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
