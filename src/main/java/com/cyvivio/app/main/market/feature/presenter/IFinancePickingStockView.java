package com.cyvivio.app.main.market.feature.presenter;

import com.cyvivio.app.main.market.quotation.entity.Symbol;

import java.util.List;

/**
 * The finance stock-picking result screen: it owns the presenter its list shares, and gets the
 * result pages (code 0 with the stocks, 2018 for no stock, anything else an error).
 */
public interface IFinancePickingStockView {

    FinancePickingStockPresenter getPresenter();

    /**
     * @param isMore whether the page continues the list shown (a load-more) rather than replacing it.
     */
    void onPickingStockResult(List<Symbol> list, boolean isMore, int code, String msg);
}
