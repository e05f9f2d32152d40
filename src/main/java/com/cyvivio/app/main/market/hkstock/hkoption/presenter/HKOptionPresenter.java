/*
 * Fetches quotation data for an underlying stock and its option lists and pushes the results to
 * the OptionView given at construction. Each request method builds a new QuotationPresenter inside
 * a lambda handed to ThreadUtils.requestSync. An UpdatableAdapter callback then reshapes the
 * result for the view. Option lists pass through getOptionList, which splits them by
 * instrumentCode into call and put lists sorted by strike price, before onUpdateOptionList
 * receives them with the requested yearMonth. The view reference is the only state; it is final
 * and may be null, so every callback checks it before use.
 */
package com.cyvivio.app.main.market.hkstock.hkoption.presenter;

import android.content.Context;

import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.quotation.QuotationPresenter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.Option;
import com.cyvivio.app.main.market.quotation.entity.OptionGroup;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.util.TransferUtils;
import net.valvarex.toolkit.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.valvarex.toolkit.listener.IUpdatable;
import net.valvarex.toolkit.listener.UpdatableAdapter;

public class HKOptionPresenter implements OptionContract.OptionPresenter {
    /**
     * May be null; each callback checks it, and the optional per-call callbacks are forwarded
     * whether or not it is set.
     */
    private final OptionContract.OptionView mListener;

    public HKOptionPresenter(OptionContract.OptionView listener) {
        mListener = listener;
    }

    @Override
    public void requestSymbolDetail(Context context, SimpleStock stock, IUpdatable<Symbol> listener) {
        // Wraps the one stock in a list because QuotationPresenter's symbol requests take a list
        // of stocks.
        ArrayList<SimpleStock> params = new ArrayList<>(1);
        params.add(stock);

        // The context is not used here; the caller's listener receives the detail result directly,
        // and the view is not updated.
        ThreadUtils.requestSync(() -> new QuotationPresenter().requestSymbolDetail(params, listener));
    }

    @Override
    public void requestSymbolQuotation(final Context context, final SimpleStock stock, IUpdatable<Symbol> callback) {
        ArrayList<SimpleStock> params = new ArrayList<>(1);
        params.add(stock);

        // In this adapter the view is updated first, then the caller's callback receives the
        // unmodified dataList, code and requestParam.
        ThreadUtils.requestSync(() -> new QuotationPresenter().requestSymbolQuotation(params, new UpdatableAdapter<Symbol>() {
            @Override
            public void onUpdateDataList(List<Symbol> dataList, int code, String requestParam) {
                if (mListener != null) {
                    List<BaseStock> baseStocks = TransferUtils.transferSymbol(dataList);
                    // Reads only the first symbol and its converted BaseStock, matching the single
                    // stock that was requested.
                    Symbol symbol = dataList.get(0);
                    BaseStock baseStock = baseStocks.get(0);
                    // This check must run before the price is overwritten below, so setPriceNaN
                    // records whether the quoted price itself was missing even though a different
                    // price is then shown.
                    if (Double.isNaN(baseStock.price)) {
                        baseStock.setPriceNaN(true);
                    }

                    // The displayed price is replaced by the symbol's average option price
                    // computed with the context.
                    baseStock.price = symbol.getAvgOptionNewPrice(context);
                    mListener.updateView(baseStock);
                }

                if (callback != null) {
                    callback.onUpdateDataList(dataList, code, requestParam);
                }
            }

            @Override
            public void onUpdateEmptyList(String tag) {
                if (callback != null) {
                    callback.onUpdateEmptyList(tag);
                }
            }

            @Override
            public void onUpdateError(int errorCode, String msg) {
                if (callback != null) {
                    callback.onUpdateError(errorCode, msg);
                }
            }
        }));
    }

    @Override
    public void requestOptionSymbolList(final Context context, SimpleStock simpleStock, int yearMonth) {
        // The requested yearMonth is captured by the callback and echoed back to the view with the
        // lists.
        ThreadUtils.requestSync(() -> new QuotationPresenter().requestOptionSymbolList(simpleStock, yearMonth, new UpdatableAdapter<Option>() {
            @Override
            public void onUpdateDataList(List<Option> dataList, int code, String requestParam) {
                if (mListener != null) {
                    // Both option-list requests use getOptionList, so the view gets the same
                    // call/put shaping from either source.
                    Map<String, List<Option>> optionList = HKOptionPresenter.this.getOptionList(dataList);
                    List<Option> callList = optionList.get("call");
                    List<Option> putList = optionList.get("put");
                    mListener.onUpdateOptionList(callList, putList, yearMonth);
                }
            }

            @Override
            public void onUpdateEmptyList(String requestParams) {
                // super runs the adapter's default handling first, then the view is notified.
                super.onUpdateEmptyList(requestParams);
                if (mListener != null) {
                    mListener.onUpdateOptionEmpty(requestParams);
                }
            }

            @Override
            public void onUpdateError(int errorCode, String error) {
                super.onUpdateError(errorCode, error);
                if (mListener != null) {
                    mListener.onUpdateOptionError(errorCode, error);
                }
            }
        }));

    }

    @Override
    public void requestOptionGroup() {
        // Only successful data is overridden; empty and error results fall through to
        // UpdatableAdapter's own methods, so the view gets no callback for them.
        ThreadUtils.requestSync(() -> new QuotationPresenter().requestOptionGroup(new UpdatableAdapter<OptionGroup>() {
            @Override
            public void onUpdateDataList(List<OptionGroup> dataList, int code, String requestParam) {
                if (mListener != null) {
                    mListener.onUpdateOptionGroupList(dataList);
                }
            }
        }));
    }

    @Override
    public void requestOptionGroupSymbolList(String groupIndex, final int yearMonth) {
        // Keyed by groupIndex instead of a stock, but its results are handled the same way as
        // requestOptionSymbolList.
        ThreadUtils.requestSync(() -> new QuotationPresenter().requestOptionGroupSymbolList(groupIndex, yearMonth, new UpdatableAdapter<Option>() {
            @Override
            public void onUpdateDataList(List<Option> dataList, int code, String requestParam) {
                if (mListener != null) {
                    Map<String, List<Option>> optionList = HKOptionPresenter.this.getOptionList(dataList);
                    List<Option> callList = optionList.get("call");
                    List<Option> putList = optionList.get("put");
                    mListener.onUpdateOptionList(callList, putList, yearMonth);
                }
            }

            @Override
            public void onUpdateEmptyList(String requestParams) {
                super.onUpdateEmptyList(requestParams);
                if (mListener != null) {
                    mListener.onUpdateOptionEmpty(requestParams);
                }
            }

            @Override
            public void onUpdateError(int errorCode, String error) {
                super.onUpdateError(errorCode, error);
                if (mListener != null) {
                    mListener.onUpdateOptionError(errorCode, error);
                }
            }
        }));
    }

    /**
     * Both keys are always present, possibly holding empty lists, and options whose instrumentCode
     * is not 6, 7, 22 or 23 are dropped.
     */
    private Map<String, List<Option>> getOptionList(List<Option> dataList) {
        Map<String, List<Option>> result = new HashMap<>(2);

        List<Option> callList = new ArrayList<>();
        List<Option> putList = new ArrayList<>();

        for (Option option : dataList) {
            // 6 / 22: call, 7 / 23: put
            if (option.instrumentCode == 6
                    || option.instrumentCode == 22) {
                callList.add(option);
            } else if (option.instrumentCode == 7
                    || option.instrumentCode == 23) {
                putList.add(option);
            }
        }
        // A NaN strike counts as 0, so it sorts ahead of any positive strike; for example strikes
        // 50, NaN, 20 come out as NaN, 20, 50. Collections.sort is stable, so equal strikes keep
        // their incoming order.
        Comparator<Option> comparator = (o1, o2) -> Double.compare(Double.isNaN(o1.strikePrice) ? 0 : o1.strikePrice,
                Double.isNaN(o2.strikePrice) ? 0 : o2.strikePrice);
        Collections.sort(callList, comparator);
        Collections.sort(putList, comparator);

        // The keys "call" and "put" are read back by both list callbacks, so a rename here must be
        // matched there.
        result.put("call", callList);
        result.put("put", putList);
        return result;
    }
}
