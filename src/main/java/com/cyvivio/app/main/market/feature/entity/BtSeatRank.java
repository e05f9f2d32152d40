package com.cyvivio.app.main.market.feature.entity;

/**
 * One seat of a broker trading a stock in the chosen window (broker_calc/get_seat_rank "data"
 * rows): the seat number, buy and sell trade counts and the high and weighted prices of each
 * side. The broker name is set by the page, the reply does not carry it.
 */
public class BtSeatRank extends BtRankCounts {

    /** The seat (trading number) of the broker. */
    private int seatid;
    private String brokerName;

    public int getSeatid() {
        return seatid;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }
}
