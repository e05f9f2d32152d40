/*
 * Loads futures data for FuturesContract.View through QuotationPresenter inside
 * ThreadUtils.requestSync. Sub-markets are fetched in full and filtered here by parent market.
 * Symbol lists are requested as a ranking for a single stock, and the results go straight to the
 * view.
 */
package com.cyvivio.app.main.market.presenter;

import com.cyvivio.app.main.market.quotation.QuotationPresenter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.FuturesSubMarket;
import net.valvarex.toolkit.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.toolkit.listener.UpdatableAdapter;

public class FuturesPresenter implements FuturesContract.Presenter {

  /**
   * Page size of each futures symbol request.
   */
  private final static int COUNT = 20;

  private final FuturesContract.View mListener;

  public FuturesPresenter(final FuturesContract.View listener) {
    mListener = listener;
  }

  @Override
  public void requestFuturesSubMarketList(final int marketId) {
    ThreadUtils.requestSync(() -> {
      new QuotationPresenter().requestFuturesSubMarketList(new UpdatableAdapter<FuturesSubMarket>() {
        @Override
        public void onUpdateDataList(List<FuturesSubMarket> list, int i, String s) {
          if (mListener != null) {
            // Keeps only sub-markets whose parentMarketId matches. With marketId 5, entries whose
            // parent is 5 pass and the rest are dropped; an empty result is still sent.
            final ArrayList<FuturesSubMarket> futuresSubMarketList = new ArrayList<>(list.size());

            for (final FuturesSubMarket futuresSubMarket : list) {
              if (futuresSubMarket.parentMarketId == marketId) futuresSubMarketList.add(futuresSubMarket);
            }

            mListener.onUpdateDataList(futuresSubMarketList);
          }
        }
      });
    });
  }

  @Override
  public void requestFuturesSymbolList(SimpleStock simpleStock, int mode, int sort, int desc, int quote) {
    final List<SimpleStock> list = new ArrayList<>(1);
    list.add(simpleStock);

    ThreadUtils.requestSync(() -> {
      // mode fills the begin position and sort the sort-field position of the ranking call. The
      // view itself gets the results, with no null check.
      new QuotationPresenter().requestSymbolRankingList(list, sort, mode, COUNT, desc, quote, mListener);
    });
  }
}
