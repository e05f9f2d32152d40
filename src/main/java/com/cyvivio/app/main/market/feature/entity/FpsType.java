package com.cyvivio.app.main.market.feature.entity;

/**
 * One column of the finance stock-picking result ("dict" of the pick answer): the key of its
 * values in {@link FpsSymbol#map}, its title, its unit ("%", "倍", "日", "元", or empty / "-99"
 * for a plain amount) and the sort code of its title ("" when it does not sort).
 */
public class FpsType {

    public String key;
    public String name;
    public String unit;
    public String sortId;
}
