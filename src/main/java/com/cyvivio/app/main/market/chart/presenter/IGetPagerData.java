package com.cyvivio.app.main.market.chart.presenter;

import com.cyvivio.app.main.market.quotation.entity.Finance;
import com.cyvivio.app.main.market.quotation.entity.Symbol;

/**
 * The stock page a chart sits in: its current quote and finance figures.
 */
public interface IGetPagerData {
    Symbol getSymbol();

    Finance getFinance();
}
