package com.cyvivio.app.main.market.feature.entity;

/**
 * One broker that traded a stock in the chosen window (broker_calc/get_broker_rank "data" rows):
 * the broker, its buy and sell trade counts and the high and weighted prices of each side.
 */
public class BtBrokerRank extends BtRankCounts {

    private int brokerid;
    private String brokername = "";

    public int getBrokerid() {
        return brokerid;
    }

    public void setBrokerid(int brokerid) {
        this.brokerid = brokerid;
    }

    public String getBrokername() {
        return brokername;
    }

    public void setBrokername(String brokername) {
        this.brokername = brokername;
    }
}
