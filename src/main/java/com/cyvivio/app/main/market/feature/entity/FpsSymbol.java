package com.cyvivio.app.main.market.feature.entity;

import com.cyvivio.app.main.market.quotation.entity.Symbol;

import java.util.Map;

/**
 * A stock of the finance stock-picking result: its quote and the values of the pick's columns
 * (column key to value as text, see {@link FpsType}).
 */
public class FpsSymbol extends Symbol {

    public Map<String, String> map;
}
