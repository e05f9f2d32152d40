/*
 * Pairs the futures view and presenter: the presenter loads sub-markets of a parent market and
 * ranked symbols, and the view takes sub-market lists plus Symbol results through IUpdatable.
 */
package com.cyvivio.app.main.market.presenter;

import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.FuturesSubMarket;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.dztech.common.BasePresenter;
import com.dztech.common.BaseView;

import java.util.List;

import net.valvarex.toolkit.listener.IUpdatable;

public interface FuturesContract {

  /**
   * Extending IUpdatable<Symbol> lets the view be passed straight in as the ranking listener.
   */
  interface View extends BaseView<Presenter>, IUpdatable<Symbol> {
    void onUpdateDataList(final List<FuturesSubMarket> futuresSubMarketList);
  }

  interface Presenter extends BasePresenter {
    void requestFuturesSubMarketList(int marketId);

    void requestFuturesSymbolList(final SimpleStock simpleStock, int mode, int sort, int desc, int quote);
  }
}
