package com.cyvivio.app.main.market.quotation.entity;

/**
 * 关联品种（正股、衍生品）：回包 data.linksymitem[] 或 data 的对象。
 */
public class OtherStock {
    public int market;
    public String code;
    public String name;
    public String twName;
    public int type;            //关联类型

    @Override
    public String toString() {
        return "OtherStock[" + market + ", " + code + ", " + name + "]";
    }

    /** The linked stock as a request key (market and code). */
    public com.cyvivio.app.main.market.quotation.SimpleStock getSimpleStock() {
        return new com.cyvivio.app.main.market.quotation.SimpleStock(market, code);
    }
}
