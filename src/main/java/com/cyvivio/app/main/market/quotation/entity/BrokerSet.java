/*
 * Plain holder for one symbol's broker queue, as passed to Push.onBrokerSetPush, with per-level
 * buy and sell lists and each side's broker count.
 */
package com.cyvivio.app.main.market.quotation.entity;

import java.util.List;

/**
 * 经纪队列：买卖两边各档的经纪商，及两边的经纪商总数。
 */
public class BrokerSet {
    public int market;
    public String code;
    public int buyCount;
    public int sellCount;
    public List<BrokerList> buyList;
    public List<BrokerList> sellList;

    @Override
    public String toString() {
        return "BrokerSet[" + market + ", " + code + ", buy=" + buyList + ", sell=" + sellList + "]";
    }
}
