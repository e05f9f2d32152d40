package com.cyvivio.app.main.market.quotation.entity;

/**
 * 一个交易时间id 的交易时段：回包 data.tradetime[{id, time:[{open, close}]}] 中的第一项。
 */
public class SymbolOCTime extends OCTime {
    public int tradeTimeId;

    @Override
    public String toString() {
        return "SymbolOCTime[" + tradeTimeId + ", " + getFirstOpen() + "-" + getLastClose() + "]";
    }
}
