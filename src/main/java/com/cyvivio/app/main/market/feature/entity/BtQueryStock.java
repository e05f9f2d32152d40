package com.cyvivio.app.main.market.feature.entity;

/**
 * A stock matching the typed code (stock/query_stock "data" rows).
 */
public class BtQueryStock {

    private int market;
    private String code = "";
    private String name = "";

    public int getMarket() {
        return market;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
