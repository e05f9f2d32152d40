/*
 * Carries out the pager detail contract with single-item requests: symbol quotation or detail,
 * warrant detail, market or block up/down counts, and finance data. Each call makes its own
 * QuotationPresenter and calls it directly, without ThreadUtils. The first element of a returned
 * list is pushed into IPagerDetailView. When an up/down or finance request comes back empty, a
 * placeholder object is built so the view is still updated. Errors, and empty symbol responses,
 * are ignored.
 */
package com.cyvivio.app.main.market.presenter;

import com.cyvivio.app.main.market.quotation.QuotationPresenter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.Finance;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.SymbolWarrant;
import com.cyvivio.app.main.market.quotation.entity.UpDownNum;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.toolkit.listener.IUpdatable;
import net.valvarex.toolkit.listener.UpdatableAdapter;

public class PagerDetailPresenter implements QuotationContract.IPagerDetailPresenter {

    /**
     * May be null, and every callback checks it before updating.
     */
    private final QuotationContract.IPagerDetailView mPagerDetailView;

    public PagerDetailPresenter(QuotationContract.IPagerDetailView listener) {
        mPagerDetailView = listener;
    }

    @Override
    public void requestSymbolQuotation(SimpleStock stock, boolean needQuote) {
        // The single stock is wrapped in a one-element list because both quotation calls below
        // take a list of stocks.
        List<SimpleStock> stockList = new ArrayList<>(1);
        stockList.add(stock);
        IUpdatable<Symbol> listener = new IUpdatable<Symbol>() {
            @Override
            public void onUpdateDataList(List<Symbol> list, int pageId, String json) {
                if (mPagerDetailView != null) {
                    mPagerDetailView.updateSymbolQuotation(list);
                }
            }

            @Override
            public void onUpdateEmptyList(String json) {

            }

            @Override
            public void onUpdateError(int status, String msg) {

            }
        };
        QuotationPresenter presenter = new QuotationPresenter();
        // needQuote chooses between the quotation request and the plain detail request. Both
        // report through the same listener, so the view handles either result the same way.
        if (needQuote) {
            presenter.requestSymbolQuotation(stockList, listener);
        } else {
            presenter.requestSymbolDetail(stockList, listener);
        }
    }

    @Override
    public void requestSymbolWarrant(SimpleStock stock) {
        // Only the data callback is overridden here. The empty and error cases are left to
        // UpdatableAdapter.
        new QuotationPresenter().requestSymbolOtherDetail(stock, new UpdatableAdapter<SymbolWarrant>() {
            @Override
            public void onUpdateDataList(List<SymbolWarrant> list, int pageId, String json) {
                if (mPagerDetailView != null) {
                    // Only the first warrant in the returned list is passed to the view.
                    mPagerDetailView.updateSymbolWarrant(list.get(0));
                }
            }
        });
    }

    @Override
    public void requestMarketUpDown(int market) {
        new QuotationPresenter().requestIndexUpDown(market, new IUpdatable<UpDownNum>() {
            @Override
            public void onUpdateDataList(List<UpDownNum> list, int pageId, String json) {
                if (mPagerDetailView != null) {
                    mPagerDetailView.updateMarketUpDown(list.get(0));
                }
            }

            @Override
            public void onUpdateEmptyList(String json) {
                if (mPagerDetailView != null) {
                    // On an empty response the view still gets an UpDownNum, built from the
                    // requested market and two zeros.
                    mPagerDetailView.updateMarketUpDown(new UpDownNum(market, 0, 0));
                }
            }

            @Override
            public void onUpdateError(int status, String msg) {

            }
        });
    }

    @Override
    public void requestFinanceData(SimpleStock stock) {
        new QuotationPresenter().requestFinanceData(stock, new IUpdatable<Finance>() {
            @Override
            public void onUpdateDataList(List<Finance> list, int pageId, String json) {
                if (mPagerDetailView != null) {
                    mPagerDetailView.updateFinanceData(list.get(0));
                }
            }

            @Override
            public void onUpdateEmptyList(String json) {
                //显示空
                if (mPagerDetailView != null) {
                    // The placeholder Finance carries only the stock's marketId and code, so the
                    // view can show an empty panel for the right symbol.
                    mPagerDetailView.updateFinanceData(new Finance(stock.marketId, stock.code));
                }
            }

            @Override
            public void onUpdateError(int status, String msg) {

            }
        });
    }

    @Override
    public void requestBlockUpDown(int block) {
        // The block id is wrapped in a one-element array for the batch API. Results go to
        // updateMarketUpDown, the same view method used for market counts.
        new QuotationPresenter().requestBlockUpDown(new int[]{block}, new IUpdatable<UpDownNum>() {
            @Override
            public void onUpdateDataList(List<UpDownNum> list, int pageId, String json) {
                if (mPagerDetailView != null) {
                    mPagerDetailView.updateMarketUpDown(list.get(0));
                }
            }

            @Override
            public void onUpdateEmptyList(String json) {
                if (mPagerDetailView != null) {
                    // The placeholder is keyed by the block id, following the market case above.
                    mPagerDetailView.updateMarketUpDown(new UpDownNum(block, 0, 0));
                }
            }

            @Override
            public void onUpdateError(int status, String msg) {

            }
        });
    }
}
