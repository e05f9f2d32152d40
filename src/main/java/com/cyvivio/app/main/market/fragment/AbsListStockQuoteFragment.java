package com.cyvivio.app.main.market.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cyvivio.R;
import com.cyvivio.app.main.market.entity.Field;
import com.cyvivio.app.main.market.quotation.QuotationPresenter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.SymbolMark;
import com.cyvivio.app.main.market.quotation.WebSocketContract;
import com.cyvivio.app.main.market.quotation.entity.Finance;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.util.PushHelper;
import com.cyvivio.app.main.market.util.TransferUtils;
import com.cyvivio.app.widget.RefreshAndLoadView;
import com.cyvivio.app.widget.quote.RightAdapter;
import com.cyvivio.app.widget.quote.TitleCell;

import net.valvarex.toolkit.CommonUtils;
import net.valvarex.toolkit.listener.UpdatableAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A quote table that pages: it asks for rows with request(begin, count), getRequestCount rows at a
 * time, from the start again on pull-to-refresh and on a tap on a sortable title, and for the next
 * page at the bottom. What to ask for is in mField (kind of request, sort column, direction, markets)
 * and mStocks (the securities or markets the list covers).
 * <p>
 * Arguments: "object" the Field, "list" the securities (an ArrayList of SimpleStock; by default one
 * per market of the Field), "arg" whether pull-to-refresh is on (default true).
 * <p>
 * The rows shown get quote pushes: createPushStockList names the securities to subscribe, and each
 * push goes to updatePushList while the page is visible.
 *
 * @param <T> type of one row.
 */
public abstract class AbsListStockQuoteFragment<T> extends AbsBaseStockQuoteFragment<T> {

    protected Field mField = new Field(0, 1);
    protected List<SimpleStock> mStocks = new ArrayList<>();
    protected PushHelper mPushHelper;
    private boolean isGettingMore = false;
    private boolean isRefreshEnable = true;
    private final Handler mListHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void readBundle(Bundle bundle) {
        super.readBundle(bundle);
        if (bundle == null) {
            return;
        }
        Field field = bundle.getParcelable("object");
        if (field != null) {
            mField = field;
        }
        ArrayList<SimpleStock> list = bundle.getParcelableArrayList("list");
        mStocks = new ArrayList<>();
        if (list != null) {
            mStocks.addAll(list);
        } else {
            for (int market : mField.getMarkets()) {
                mStocks.add(new SimpleStock(market, ""));
            }
        }
        isRefreshEnable = bundle.getBoolean("arg", true);
    }

    @Override
    protected void initData() {
        setPresenter();
        mPushHelper = new PushHelper(this, getClass().getSimpleName(), 1);
        mPushHelper.onCreate();
        if (!isRefreshEnable) {
            removeRefreshView();
        }
        super.initData();
    }

    /**
     * Marks the sort column of mField and, when needCallRequestWhileCreating, asks for the first
     * page.
     */
    @Override
    protected void initChildData() {
        setTitleCellBySortType(mField.getSortType(), mField.getDesc());
        if (needCallRequestWhileCreating()) {
            setLoadingState();
            request(0);
        }
    }

    /** Creates what the page asks its data from; called before initChildData. */
    protected abstract void setPresenter();

    /** @return whether the first page is asked for when the page is created. */
    protected boolean needCallRequestWhileCreating() {
        return true;
    }

    //<editor-fold desc="requests">

    /** Asks for count rows from row begin. */
    protected abstract void request(int begin, int count);

    /** Asks for a page from row begin; from row 0 the rows replace the shown ones. */
    public void request(int begin) {
        isGettingMore = begin > 0;
        request(begin, getRequestCount());
    }

    /** @return rows per page. */
    protected int getRequestCount() {
        return 20;
    }

    public boolean isGettingMore() {
        return isGettingMore;
    }

    public void setGettingMore(boolean gettingMore) {
        isGettingMore = gettingMore;
    }

    @Override
    public void onRefresh(RefreshAndLoadView refreshView) {
        request(0);
    }

    @Override
    public void onLoadMore() {
        if (!isLoadMoreEnable()) {
            finishLoadingMore();
            return;
        }
        if (!isGettingMore) {
            request(getCount());
        }
    }

    /**
     * A tap on a sortable title: the list is asked for again from row 0, sorted by that column
     * ("D" descending, "A" ascending).
     */
    @Override
    public void onSort(TitleCell titleCell, String sortValue, int sortType) {
        mField.setSortType(sortType);
        if ("D".equals(sortValue)) {
            mField.setDesc(1);
        } else if ("A".equals(sortValue)) {
            mField.setDesc(0);
        }
        request(0);
    }

    /**
     * Shows other securities or markets, sorted by sortType, from the first page.
     */
    public void changeMarketAndSortType(List<SimpleStock> stocks, int sortType, int desc) {
        mStocks = new ArrayList<>();
        if (stocks != null) {
            mStocks.addAll(stocks);
        }
        mField.setSortType(sortType);
        mField.setDesc(desc);
        if (isInitDone()) {
            setTitleCellBySortType(sortType, desc);
            setLoadingState();
            request(0);
        }
    }
    //</editor-fold>

    //<editor-fold desc="results">

    /**
     * Rows arrived (on any thread): a first page replaces the rows, a further page is added after
     * them; an empty further page says there is no more.
     */
    @Override
    public void onUpdateDataList(List<T> list, int code, String msg) {
        mListHandler.post(() -> {
            if (!isAdded() || getRightAdapter() == null) {
                return;
            }
            boolean append = isGettingMore;
            isGettingMore = false;
            finishRefreshing();
            finishLoadingMore();
            if (list == null || list.isEmpty()) {
                if (append) {
                    CommonUtils.toast(getContext(), R.string.loading_no_more);
                } else {
                    updateList(new ArrayList<>(), false);
                    setEmptyState();
                }
                return;
            }
            setSuccessState();
            updateList(list, append);
            registerPush();
        });
    }

    @Override
    public void onUpdateEmptyList(String msg) {
        mListHandler.post(() -> {
            if (!isAdded() || getRightAdapter() == null) {
                return;
            }
            boolean append = isGettingMore;
            isGettingMore = false;
            finishRefreshing();
            finishLoadingMore();
            if (append) {
                CommonUtils.toast(getContext(), R.string.loading_no_more);
            } else {
                updateList(new ArrayList<>(), false);
                setEmptyState();
            }
        });
    }

    @Override
    public void onUpdateError(int code, String msg) {
        mListHandler.post(() -> {
            if (!isAdded() || getRightAdapter() == null) {
                return;
            }
            boolean append = isGettingMore;
            isGettingMore = false;
            finishRefreshing();
            finishLoadingMore();
            if (append) {
                CommonUtils.toast(getContext(), R.string.loading_fail_in_child);
            } else if (getCount() == 0) {
                setErrorState();
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="push">

    /**
     * @return the securities of these rows to subscribe to, null or empty for none.
     */
    protected abstract List<SymbolMark> createPushStockList(List<T> list);

    /** A push for the rows (on the push thread). */
    public abstract void updatePushList(List<Symbol> list);

    private void registerPush() {
        if (mPushHelper == null || getRightAdapter() == null) {
            return;
        }
        List<SymbolMark> marks = createPushStockList(new ArrayList<>(getRightAdapter().getList()));
        if (marks == null || marks.isEmpty()) {
            mPushHelper.unregister();
            return;
        }
        mPushHelper.clearAndRegister(new WebSocketContract.PushParameter(marks, 1,
                new WebSocketContract.SimplePushAdapter() {
                    @Override
                    public void onQuoteListPush(List<Symbol> list, int requestCode) {
                        if (isAdded() && isFragmentShown) {
                            updatePushList(list);
                        }
                    }
                }));
    }

    /** @return true while pushes are to be dropped (the page asks so, or the rows are scrolling). */
    @Override
    public boolean isNeedInterceptPush() {
        return super.isNeedInterceptPush() || (mPushHelper != null && mPushHelper.isNeedInterceptPush()) || isUpDownScrolling();
    }

    /**
     * Copies pushed quotes into the rows of a Symbol list with the same key and redraws them.
     */
    protected void handleSymbolPushing(List<Symbol> pushList, RightAdapter<?> adapter) {
        if (pushList == null || pushList.isEmpty() || adapter == null) {
            return;
        }
        Map<String, Symbol> map = TransferUtils.newCopyPush(new ArrayList<>(pushList));
        mListHandler.post(() -> {
            for (Object row : adapter.getList()) {
                if (row instanceof Symbol) {
                    Symbol symbol = (Symbol) row;
                    Symbol push = map.get(symbol.getKey());
                    if (push != null) {
                        symbol.copyPush(push);
                    }
                }
            }
            adapter.notifyPartialDataChanged();
        });
    }
    //</editor-fold>

    //<editor-fold desc="details of Symbol rows">

    /**
     * Asks for the names and figures of these securities and copies them into the Symbol rows with
     * the same key.
     */
    protected void requestSymbolDetail(List<SimpleStock> stocks) {
        if (stocks == null || stocks.isEmpty()) {
            return;
        }
        new QuotationPresenter().requestSymbolDetail(new ArrayList<>(stocks), new UpdatableAdapter<Symbol>() {
            @Override
            public void onUpdateDataList(List<Symbol> result, int code, String msg) {
                Map<String, Symbol> map = TransferUtils.transferListToMap(result);
                mListHandler.post(() -> {
                    if (getRightAdapter() == null) {
                        return;
                    }
                    for (Object row : getRightAdapter().getList()) {
                        if (row instanceof Symbol) {
                            Symbol symbol = (Symbol) row;
                            Symbol detail = map.get(symbol.getKey());
                            if (detail != null) {
                                boolean pushed = symbol.isCopyPush();
                                symbol.copyPush(detail);
                                if (!pushed) symbol.clearCopyPushState();
                            }
                        }
                    }
                    notifyPartialDataChanged();
                });
            }
        });
    }

    /**
     * Asks for the finance figures (PE, values) of these Symbol rows, copies them in and then tells
     * the listener.
     */
    protected void requestFinanceList(List<Symbol> list, UpdatableAdapter<Symbol> listener) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<Symbol> symbols = new ArrayList<>(list);
        List<SimpleStock> stocks = new ArrayList<>(symbols.size());
        for (Symbol symbol : symbols) {
            stocks.add(new SimpleStock(symbol.market, symbol.code));
        }
        new QuotationPresenter().requestFinanceData(stocks, new UpdatableAdapter<Finance>() {
            @Override
            public void onUpdateDataList(List<Finance> result, int code, String msg) {
                Map<String, Finance> map = TransferUtils.transferListToMap(result);
                for (Symbol symbol : symbols) {
                    symbol.copy(map.get(symbol.getKey()));
                }
                if (listener != null) {
                    listener.onUpdateDataList(symbols, code, msg);
                }
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="life">

    @Override
    public void onFragmentShown(boolean isInitDone) {
        super.onFragmentShown(isInitDone);
        if (mPushHelper != null) mPushHelper.onFragmentShown();
    }

    @Override
    public void onFragmentHidden(boolean isInitDone) {
        super.onFragmentHidden(isInitDone);
        if (mPushHelper != null) mPushHelper.onFragmentHidden();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPushHelper != null) mPushHelper.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPushHelper != null) mPushHelper.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPushHelper != null) mPushHelper.onDestroyView();
    }
    //</editor-fold>
}
