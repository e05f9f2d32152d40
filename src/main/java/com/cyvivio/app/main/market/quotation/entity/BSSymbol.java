package com.cyvivio.app.main.market.quotation.entity;

/**
 * 选股结果中的一只：选出时的类型、时间、最大涨幅与是否优选，行情字段来自 {@link Symbol}。
 */
public class BSSymbol extends Symbol {
    public int bsType;          //选股类型
    public long selectedTime;   //选出时间，秒
    public double maxRate = Double.NaN;     //选出后最大涨幅
    public int optimized;       //1 为优选
}
