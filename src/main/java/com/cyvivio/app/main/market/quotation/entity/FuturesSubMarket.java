/*
 * Holds one futures sub-market row that links a marketId to its parentMarketId and carries
 * simplified and traditional names.
 */
package com.cyvivio.app.main.market.quotation.entity;

/**
 * 期货子市场：回包 data.submarket[] 的一行。
 */
public class FuturesSubMarket {
    public int marketId;
    public int parentMarketId;
    public String name;
    public String tName;        //繁体名称

    @Override
    public String toString() {
        return "FuturesSubMarket[" + marketId + ", " + parentMarketId + ", " + name + "]";
    }
}
