package com.cyvivio.app.main.market.feature.entity;

/**
 * One stock a broker traded in the chosen window (broker_calc/get_symbol_rank "data" rows): the
 * stock, the buy and sell trade counts and the high and weighted prices of each side. The name is
 * filled in afterwards from the quote server.
 */
public class BtSymbolRank extends BtRankCounts {

    private int market;
    private String code = "";
    private String name = "";

    public int getMarket() {
        return market;
    }

    public void setMarket(int market) {
        this.market = market;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
