/*
 * One linked warrant, bull-bear certificate or option row. Price and last close start as NaN so an
 * absent value is not read as zero.
 */
package com.cyvivio.app.main.market.quotation.entity;

/**
 * 正股关联的窝轮、牛熊证或期权中的一只：回包 symbol[] 的一行。
 */
public class WarrantOption {
    public int market;
    public String code;
    public String name;
    public String twName;
    public double price = Double.NaN;
    public double lastClose = Double.NaN;

    @Override
    public String toString() {
        return "WarrantOption[" + market + ", " + code + ", " + name + "]";
    }
}
