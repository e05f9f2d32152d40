/*
 * One price band for a market: prices between from and to move in steps of spread.
 */
package com.cyvivio.app.main.market.quotation.entity;

/**
 * 价差表的一段：价格在 [from, to) 时的最小变动价位。
 */
public class SpreadTable {
    public int market;
    public double from;
    public double to;
    public double spread;

    @Override
    public String toString() {
        return "SpreadTable[" + market + ", " + from + ", " + to + ", " + spread + "]";
    }
}
