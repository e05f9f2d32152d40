package com.cyvivio.app.main.market.quotation.entity;

/**
 * 一对 A+H 或 ADR 对照：回包 data.AH[] / data.ADR[] 的一行 [market1, code1, market2, code2, rate]。
 */
public class AHADRData {
    public boolean isAH;        //true 为 A+H，false 为 ADR
    public int market1;         //A 股或港股
    public String code1;
    public int market2;         //H 股或 ADR
    public String code2;
    public int rate;            //ADR 换股比率

    @Override
    public String toString() {
        return "AHADRData[" + isAH + ", " + market1 + ", " + code1 + ", " + market2 + ", " + code2 + ", " + rate + "]";
    }
}
