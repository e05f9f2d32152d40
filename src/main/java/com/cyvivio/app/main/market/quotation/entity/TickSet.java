/*
 * Holds one tick reply: market, code and trade day from the header. serverTime and ticks are
 * transient, so Gson leaves them for other code to fill.
 */
package com.cyvivio.app.main.market.quotation.entity;

import java.util.List;

/**
 * 分笔回包：品种与成交列表（回包 data 的表头字段与 tick[] 行）。
 */
public class TickSet {
    public int market;
    public String code;
    public String day;              //交易日
    public transient String serverTime;
    public transient List<Tick> ticks;

    @Override
    public String toString() {
        // A null tick list prints a count of 0.
        return "TickSet[" + market + ", " + code + ", " + (ticks == null ? 0 : ticks.size()) + "]";
    }
}
