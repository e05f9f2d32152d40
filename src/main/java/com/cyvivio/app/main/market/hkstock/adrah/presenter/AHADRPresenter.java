/*
 * Builds the pair list from the listings service, then fills it with leg quotes and an exchange
 * rate, pushing the list to the view after each step. requestAHSymbolList or requestADRSymbolList
 * sets isAdr and asks QuotationPresenter for listings. The reply reaches onUpdateDataList, which
 * creates one AHADRStock per entry, requests the USD/HKD rate for ADRs or the CNY/HKD rate
 * otherwise, and requests quotes for both legs. The rate and quote replies each call the view with
 * the same mStocks list, so the view can receive it twice, in whichever order the replies arrive.
 */
package com.cyvivio.app.main.market.hkstock.adrah.presenter;

import com.cyvivio.app.main.market.hkstock.adrah.entity.AHADRStock;
import com.cyvivio.app.main.market.quotation.QuotationPresenter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.StockType;
import com.cyvivio.app.main.market.quotation.entity.AHADRData;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import net.valvarex.toolkit.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.toolkit.listener.UpdatableAdapter;

public class AHADRPresenter implements Contract.BaseAHADRPresenter {
    private final Contract.BaseAHADRView mListener;
    private final QuotationPresenter mQuotePresenter;
    private List<AHADRStock> mStocks;
    /**
     * Set by the request methods and read when listings arrive, to choose which exchange rate to
     * fetch.
     */
    private boolean isAdr = false;

    public AHADRPresenter(Contract.BaseAHADRView listener) {
        this.mListener = listener;
        this.mQuotePresenter = new QuotationPresenter();
    }

    @Override
    public void requestAHSymbolList() {
        isAdr = false;
        // Passing this presenter as the callback routes the listing reply to onUpdateDataList
        // below.
        ThreadUtils.requestSync(() -> mQuotePresenter.requestAHSymbolList(AHADRPresenter.this));
    }

    @Override
    public void requestCNYHKDExchangeRate() {
        requestExchangeRate(StockType.HK_CNYHKD);
    }

    @Override
    public void requestADRSymbolList() {
        isAdr = true;
        ThreadUtils.requestSync(() -> mQuotePresenter.requestADRSymbolList(AHADRPresenter.this));
    }

    @Override
    public void requestHKDExchangeRate() {
        requestExchangeRate(StockType.US_USDHKD);
    }

    private void requestExchangeRate(SimpleStock stockType) {
        List<SimpleStock> sums = new ArrayList<>(1);
        sums.add(stockType); // 汇率
        ThreadUtils.requestSync(() -> mQuotePresenter.requestSymbolQuotation(sums, new UpdatableAdapter<Symbol>() {
            @Override
            public void onUpdateDataList(List<Symbol> list, int code, String msg) {
                // The rate is the last close of the first returned symbol.
                setExchangeRate(list.get(0).lastClose);
            }

            // Without a rate the premium and the ADR price are unknown: NaN shows "--", not -1 and 0.
            @Override
            public void onUpdateEmptyList(String msg) {
                setExchangeRate(Double.NaN);
            }

            @Override
            public void onUpdateError(int code, String msg) {
                setExchangeRate(Double.NaN);
            }
        }));
    }

    private void setExchangeRate(double rate) {
        // Writes the rate into every stock and pushes the whole list with code 0, whether or not
        // the quotes have arrived yet.
        for (AHADRStock stock : mStocks) {
            stock.exchangeRate = rate;
        }
        if (mListener != null) {
            mListener.onUpdateDataList(mStocks, 0, "");
        }
    }

    @Override
    public void onUpdateDataList(List<AHADRData> list, int code, String msg) {
        // The same list object is reused across loads, so a list handed out earlier changes its
        // contents here.
        if (mStocks == null) {
            mStocks = new ArrayList<>(list.size());
        } else {
            mStocks.clear();
        }

        // Two entries per pairing, first leg then second leg, hence the doubled capacity.
        final List<SimpleStock> sums = new ArrayList<>(list.size() * 2);
        for (AHADRData data : list) {
            AHADRStock stock = new AHADRStock();
            stock.mAHStock = data;
            sums.add(new SimpleStock(data.market1, data.code1));
            sums.add(new SimpleStock(data.market2, data.code2));
            mStocks.add(stock);
        }

        // The rate request goes out before the quote request, but either reply may arrive first.
        if (isAdr) {
            requestHKDExchangeRate();
        } else {
            requestCNYHKDExchangeRate();
        }

        mQuotePresenter.requestSymbolQuotation(sums, new UpdatableAdapter<Symbol>() {
            @Override
            public void onUpdateDataList(List<Symbol> list, int code, String msg) {
                try {
                    // Each returned symbol is matched by market and code against both legs, and
                    // the inner loop stops once both legs are set. If both legs share a market and
                    // code, only the first leg is filled.
                    for (AHADRStock stock : mStocks) {
                        for (Symbol symbol : list) {
                            if (stock.mAHStock.market1 == symbol.market &&
                                    stock.mAHStock.code1.equals(symbol.code)) {
                                stock.mFirstStock = symbol;
                                if (stock.mSecondStock != null) break;
                            } else if (stock.mAHStock.market2 == symbol.market &&
                                    stock.mAHStock.code2.equals(symbol.code)) {
                                stock.mSecondStock = symbol;
                                if (stock.mFirstStock != null) break;
                            }
                        }
                    }
                    if (mListener != null) {
                        mListener.onUpdateDataList(mStocks, code, msg);
                    }
                } catch (Exception e) {
                    if (mListener != null) {
                        mListener.onUpdateError(-2018, "error parse:" + e.getMessage());
                    }
                }
            }

            @Override
            public void onUpdateEmptyList(String msg) {
                // Empty and error replies for the quotes go through this presenter's own handlers,
                // which forward them to the view.
                AHADRPresenter.this.onUpdateEmptyList(msg);
            }

            @Override
            public void onUpdateError(int code, String msg) {
                AHADRPresenter.this.onUpdateError(code, msg);
            }
        });
    }

    @Override
    public void onUpdateEmptyList(final String msg) {
        if (mListener != null) {
            mListener.onUpdateEmptyList(msg);
        }
    }

    @Override
    public void onUpdateError(final int code, final String msg) {
        if (mListener != null) {
            mListener.onUpdateError(code, msg);
        }
    }
}
