/*
 * Models one trading section as open and close minutes. contains and length both treat a close
 * earlier than open as a section running past midnight.
 */
package com.cyvivio.app.main.market.quotation.entity;

/**
 * 一个交易时段：开盘与收盘时刻，距交易日零点（市场所在时区）的分钟数。例如 A 股上午为 570-690。
 */
public class OCTime {
    public int open;
    public int close;

    public OCTime() {
    }

    public OCTime(int open, int close) {
        this.open = open;
        this.close = close;
    }

    /** 分钟是否在本时段内（含开盘、收盘那一分钟）；收盘早于开盘时视为跨过零点。 */
    public boolean contains(int minute) {
        return close >= open ? minute >= open && minute <= close : minute >= open || minute <= close;
    }

    /** 本时段的分钟数。 */
    public int length() {
        int len = close - open;
        // Example: open 1260 and close 120 give len -1140, and adding 1440 gives 300.
        return len >= 0 ? len : len + 24 * 60;
    }

    @Override
    public String toString() {
        return open + "-" + close;
    }
}
