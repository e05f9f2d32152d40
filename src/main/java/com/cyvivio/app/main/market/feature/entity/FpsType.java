package com.cyvivio.app.main.market.feature.entity;

/**
 * One financial indicator of the finance stock-picking result (a "dict" row of its reply): the
 * key its values are filed under in each FpsSymbol, its display name and its unit ("%", "倍",
 * "日", "-99" or empty for plain amounts).
 */
public class FpsType {
    public String key = "";
    public String name = "";
    public String unit = "";
}
