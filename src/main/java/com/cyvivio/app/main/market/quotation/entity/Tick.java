package com.cyvivio.app.main.market.quotation.entity;

/**
 * 一笔成交：回包 tick[] 的一行 [time, millisecond, flag, price, volume, amount, type]。
 */
public class Tick {
    public String time;             //yyyy-M-d H:m:s
    public String serverTime;
    public long millisecond;
    public int flag;                //0 中性，1 主动买，2 主动卖
    public double price;
    public double volume;
    public double amount;
    public int type;                //成交类型

    /** 买卖方向的简称（HKTickAdapter 按此着色）：A 主动买（成交于卖价），B 主动卖（成交于买价），其它为空。 */
    public String getFlagString() {
        switch (flag) {
            case 1:
                return "A";
            case 2:
                return "B";
            default:
                return "";
        }
    }

    @Override
    public String toString() {
        return "Tick[" + time + ", " + flag + ", " + price + ", " + volume + "]";
    }
}
