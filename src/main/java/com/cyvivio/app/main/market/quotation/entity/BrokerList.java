/*
 * Plain holder for one broker-queue level and the brokers at that level.
 */
package com.cyvivio.app.main.market.quotation.entity;

import java.util.List;

/**
 * 经纪队列的一档：档位（0 为最优）与该档的经纪商。
 */
public class BrokerList {
    public int level;
    public List<Broker> list;

    @Override
    public String toString() {
        return "BrokerList[" + level + ", " + list + "]";
    }
}
