package com.cyvivio.app.main.market.feature.presenter;

import com.cyvivio.app.main.market.feature.entity.FpsSymbol;

import java.util.List;

/**
 * The finance stock-picking result page: it holds the presenter its list asks, and gets the
 * answers.
 */
public interface IFinancePickingStockView {

    FinancePickingStockPresenter getPresenter();

    /**
     * A page of the result (on the main thread).
     *
     * @param titles the column titles, item 0 for the name column.
     * @param list   the stocks of the page, empty when none.
     * @param total  how many stocks meet the conditions.
     * @param code   0 on success, else the error code (list empty).
     */
    void onPickingStockResult(List<String> titles, List<FpsSymbol> list, int total, int code, String msg);
}
