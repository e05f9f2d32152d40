package com.cyvivio.app.main.market.feature.entity;

import com.cyvivio.app.main.market.quotation.entity.Symbol;

import java.util.Map;

/**
 * A stock of the finance stock-picking result: its quote, and the values of the chosen financial
 * indicators as the server sends them (text), by indicator key.
 */
public class FpsSymbol extends Symbol {
    public Map<String, String> map;
}
