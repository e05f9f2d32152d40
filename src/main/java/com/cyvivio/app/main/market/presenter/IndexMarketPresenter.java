/*
 * Loads a market's symbol list for an index page through QuotationPresenter inside
 * ThreadUtils.requestSync and gives the view at most six symbols. The quote argument is read per
 * market from SubscribeUtils before the request.
 */
package com.cyvivio.app.main.market.presenter;

import android.content.Context;

import com.cyvivio.app.main.market.quotation.QuotationPresenter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.SubscribeUtils;
import net.valvarex.toolkit.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.toolkit.listener.UpdatableAdapter;

public class IndexMarketPresenter implements QuotationContract.IIndexMarketPresenter {

  private final QuotationContract.IIndexMarketView mListener;

  public IndexMarketPresenter(QuotationContract.IIndexMarketView listener) {
    mListener = listener;
  }

  @Override
  public void requestSymbolQuotation(int market, int count) {
    ThreadUtils.requestSync(() -> { requestSymbolQuotationImpl(market, count); });
  }

  private void requestSymbolQuotationImpl(final int market, final int count) {
    Context context = BUtils.getApp();
    // The quote value depends on the market's subscription, read through the application context.
    int quote = SubscribeUtils.getQuote(context, market);
    new QuotationPresenter().requestSymbolList(new SimpleStock(market, ""),
        0, count, quote, 52, new UpdatableAdapter<Symbol>() {
          @Override
          public void onUpdateDataList(List<Symbol> list, int i, String s) {
            if (mListener != null) {
              // The view never gets more than six symbols: a list of 10 is cut to its first 6,
              // while a list of 4 passes as is, whatever count asked for.
              if (list.size() > 6) {
                final ArrayList<Symbol> temp = new ArrayList<>(6);
                for(int index=0;index<6;index++) temp.add(list.get(index));
                mListener.updateQuotation(market, temp);
              } else {
                mListener.updateQuotation(market, list);
              }
            }
          }
        });
  }
}
