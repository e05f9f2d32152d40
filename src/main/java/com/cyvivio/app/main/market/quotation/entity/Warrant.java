/*
 * Plain holder for a linked warrant's market, code, name and type.
 */
package com.cyvivio.app.main.market.quotation.entity;

/**
 * 关联窝轮的简要资料。
 */
public class Warrant {
    public int market;
    public String code;
    public String name;
    public int type;
}
