package com.cyvivio.app.main.market.presenter;

import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.chart.helper.TrendHelper;
import com.cyvivio.app.main.market.entity.BigStrategyBean;
import com.cyvivio.app.main.market.entity.UpEvenDown;
import com.cyvivio.app.main.market.quotation.entity.Symbol;

import java.util.List;

/**
 * What a market page (or a part of one) gets from MarketItemPresenter: the quotes of its indexes,
 * the rising / unchanged / falling counts (the latest and those through the day), the quote and
 * minute line of its main index, and the market-environment reading. Callbacks may arrive off the
 * main thread.
 */
public interface IUpdateMarketItem {

    /** The quotes of the index cards; null when they could not be had. */
    void updateStockIndex(List<BaseStock> list);

    /** A request failed. */
    void onErrorReceived(int type);

    /** The latest counts (type 0 request). */
    void onUpdateDayUpEvenDown(UpEvenDown data, int type);

    /**
     * The counts through the day (type 3 request), oldest first.
     *
     * @param code 0 for success.
     */
    void onUpdateAllDayUpEvenDown(List<UpEvenDown> list, int type, int code, String message);

    /** Asks the page to request its counts again. */
    void requestUpEvenDown();

    /** The quote of the main index; null with a non-zero code when it failed. */
    void onUpdateQuotation(Symbol symbol, int code, String message);

    /** The minute line of the main index; null with a non-zero code when it failed. */
    void onUpdateTrendData(TrendHelper helper, int code, String message);

    /** The market-environment reading of the day; null when it failed. */
    void onUpdateBigStrategy(BigStrategyBean bean);
}
