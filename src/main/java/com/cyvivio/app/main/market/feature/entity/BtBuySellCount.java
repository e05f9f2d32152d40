package com.cyvivio.app.main.market.feature.entity;

/**
 * A broker's buy and sell trade counts in one stock on one trading day
 * (broker_calc/get_symbol_broker_buy_sell_count "data" rows, day as "yyyy-MM-dd").
 */
public class BtBuySellCount {

    private String trade_day = "";
    private int buy_count;
    private int sell_count;

    public String getTrade_day() {
        return trade_day;
    }

    public void setTrade_day(String trade_day) {
        this.trade_day = trade_day;
    }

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
}
