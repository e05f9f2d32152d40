/*
 * Fetches the data for a child market page (index quotes, hot lists, up/down counts and ranking
 * lists) and hands each result to the view. Each request is wrapped in ThreadUtils.requestSync and
 * builds a fresh QuotationPresenter or CompositePresenter, so no request state is kept between
 * calls. Failures go through onErrorReceived with one code per request type: 0 index, 1 up/down, 2
 * hot, 3 ranking. The index and up/down requests also send placeholder data so the view still has
 * something to draw.
 */
package com.cyvivio.app.main.market.presenter;

import android.util.SparseArray;

import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.entity.HotStock;
import com.cyvivio.app.entity.RankingStock;
import com.cyvivio.app.main.market.quotation.Parameter;
import com.cyvivio.app.main.market.quotation.QuotationPresenter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.UpDownNum;
import com.cyvivio.app.main.market.util.TransferUtils;
import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.ThreadUtils;

import java.util.List;

import net.valvarex.toolkit.listener.IUpdatable;

public class ChildMarketPresenter implements QuotationContract.IChildMarketPresenter {

  /**
   * May be null; every callback checks it before use.
   */
  private final QuotationContract.IChildMarketView mListener;

  public ChildMarketPresenter(QuotationContract.IChildMarketView listener) {
    mListener = listener;
  }

  @Override
  public void requestIndex(final List<SimpleStock> simpleList) {
    ThreadUtils.requestSync(() ->
        new QuotationPresenter().requestSymbolQuotation(simpleList, new IUpdatable<Symbol>() {
          @Override
          public void onUpdateDataList(List<Symbol> list, int i, String s) {
            if (mListener != null) {
              // The raw symbols are turned into BaseStock entries before the view sees them.
              List<BaseStock> stockList = TransferUtils.transferSymbol(list);
              mListener.updateStockIndex(stockList);
            }
          }

          @Override
          public void onUpdateEmptyList(String msg) {
            // Empty and error results both give three empty placeholder stocks, and only an error
            // also raises code 0.
            if (mListener != null) mListener.updateStockIndex(BaseStock.createEmptyList(3));
          }

          @Override
          public void onUpdateError(int i, String s) {
            if (mListener != null) {
              mListener.updateStockIndex(BaseStock.createEmptyList(3));
              mListener.onErrorReceived(0);
            }
          }
        }));
  }

  @Override
  public void requestHotSymbolList(SparseArray<Parameter> mapParameter) {
    // A new CompositePresenter per call means its home manager is created afresh each time rather
    // than reused across calls.
    ThreadUtils.requestSync(() ->
        new CompositePresenter().requestHotSymbolList(mapParameter,
            new IUpdatable<SparseArray<List<HotStock>>>() {
              @Override
              public void onUpdateDataList(List<SparseArray<List<HotStock>>> list, int i, String s) {
                if (mListener != null) {
                  // Only the first element is read, since CompositePresenter wraps each result in
                  // a one-element list.
                  mListener.updateHotStock(list.get(0));
                }
              }

              @Override
              public void onUpdateError(int i, String s) {
                if (mListener != null) {
                  mListener.onErrorReceived(2);
                }
              }

              @Override
              public void onUpdateEmptyList(String s) { }
            }));
  }

  @Override
  public void requestMarketUpDown(int marketId) {
    ThreadUtils.requestSync(() ->
        new QuotationPresenter().requestIndexUpDown(marketId, new IUpdatable<UpDownNum>() {
          @Override
          public void onUpdateDataList(List<UpDownNum> list, int i, String s) {
            if (mListener != null) {
              mListener.updateMarketUpDown(list.get(0));
            }
          }

          @Override
          public void onUpdateEmptyList(String s) {
            if (mListener != null) {
              // With no data the view still gets an even split of 50 up and 50 down for this
              // market.
              mListener.updateMarketUpDown(new UpDownNum(marketId,50, 50));
            }
          }

          @Override
          public void onUpdateError(int i, String s) {
            if (mListener != null) {
              mListener.updateMarketUpDown(new UpDownNum(marketId,50, 50));
              mListener.onErrorReceived(1);
            }
          }
        }));
  }

  @Override
  public void quitSafely() {

  }

  @Override
  public void requestSymbolRankingList(final SparseArray<Parameter> pars, final List<SimpleStock> simpleList) {
    // A null parameter map sends no request and no callback.
    if (pars == null) return;

    ThreadUtils.requestSync(() -> {
      final QuotationPresenter presenter = new QuotationPresenter();

      // One ranking request goes out per key, and each reports on its own.
      for (int key : BUtils.keys(pars)) {
        Parameter par = pars.get(key);
        // A non-empty simpleList overrides every parameter's stock list, and this writes into the
        // caller's Parameter objects.
        if (simpleList != null && simpleList.size() > 0) par.stocks = simpleList;
        presenter.requestSymbolRankingList(par.stocks, par.sortFieldType, par.begin,
            par.count, par.desc, par.getQuote, new IUpdatable<Symbol>() {
              @Override
              public void onUpdateDataList(List<Symbol> list, int i, String s) {
                if (mListener != null) {
                  // Each result is a one-entry array keyed by its own key, so key 2 gives {2:
                  // rankings}, and the view receives keys one at a time rather than all together.
                  final SparseArray<List<RankingStock>> array = new SparseArray<>(1);
                  array.put(key, RankingStock.transferSymbol(key, list));
                  mListener.updateRankingStock(array);
                }
              }

              @Override
              public void onUpdateEmptyList(String s) { }

              @Override
              public void onUpdateError(int i, String s) {
                if (mListener != null) {
                  mListener.onErrorReceived(3);
                }
              }
            });
      }

    });
  }
}
