/*
 * One option group row, holding a market id, a code, and simplified and traditional names.
 */
package com.cyvivio.app.main.market.quotation.entity;

/**
 * 期权品种组（如恒指期权）：回包 data[] 的一行。
 */
public class OptionGroup {
    public int market;
    public String code;
    public String name;
    public String nameTw;

    @Override
    public String toString() {
        return "OptionGroup[" + market + ", " + code + ", " + name + "]";
    }
}
