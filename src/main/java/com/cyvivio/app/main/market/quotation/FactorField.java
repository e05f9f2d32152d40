/*
 * Names the fields asked of the factor service; getLimitRiseCountFields returns a new list of the
 * trade day and limit-up count fields each time it is called.
 */
package com.cyvivio.app.main.market.quotation;

import java.util.ArrayList;
import java.util.List;

/**
 * 因子服务（dfc）的字段名。因子服务以中文名称为字段。
 */
public final class FactorField {

    private FactorField() {
    }

    public static final String TRADE_DAY = "交易日";
    public static final String LIMIT_RISE_COUNT = "涨停数2";

    /** 每日涨停数：交易日与当天涨停家数。 */
    public static List<String> getLimitRiseCountFields() {
        List<String> fields = new ArrayList<>(2);
        fields.add(TRADE_DAY);
        fields.add(LIMIT_RISE_COUNT);
        return fields;
    }
}
