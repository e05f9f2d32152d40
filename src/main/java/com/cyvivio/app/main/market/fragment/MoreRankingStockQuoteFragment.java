/*
 * Ranking list of Symbol rows for the stocks in mStocks. request dispatches on mField's type: 1
 * asks for an index's constituents, 5 pages locally through mStocks, 6 uses the websocket index
 * request, and any other type asks for a ranking. Incoming data is sorted locally for type 5,
 * passed to the base list, and followed by a finance request that refreshes the right column on
 * the handler. Push updates are applied only while the list is not scrolling sideways and push is
 * not intercepted. Building the push list also requests symbol details.
 */
package com.cyvivio.app.main.market.fragment;

import com.cyvivio.R;
import com.cyvivio.app.main.market.adapter.MoreRankingRightAdapter;
import com.cyvivio.app.main.market.entity.Field;
import com.cyvivio.app.main.market.presenter.IndexStocksPresenter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.SymbolMark;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.widget.quote.LeftAdapter;
import com.cyvivio.app.widget.quote.RightAdapter;
import com.cyvivio.app.widget.quote.SimpleSymbolLeftAdapter;
import com.cyvivio.common.Constant;
import com.cyvivio.common.SubscribeUtils;
import net.valvarex.toolkit.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.valvarex.toolkit.listener.UpdatableAdapter;

public class MoreRankingStockQuoteFragment extends AbsListStockQuoteFragment<Symbol> {

    protected IndexStocksPresenter mPresenter;

    @Override
    protected int getTitleStringArrayId() {
        return R.array.ranking_titles;
    }

    @Override
    protected LeftAdapter<Symbol> createLeftAdapter() {
        return new SimpleSymbolLeftAdapter(getContext(), this);
    }

    @Override
    protected RightAdapter<Symbol> createRightAdapter() {
        return new MoreRankingRightAdapter(mActivity, this);
    }

    @Override
    public void updatePushList(List<Symbol> updateList) {
        if (!isLeftRightScrolling() && !isNeedInterceptPush()) {
            handleSymbolPushing(updateList, getRightAdapter());
        }
    }

    @Override
    public void onUpdateDataList(List<Symbol> list, int code, String msg) {
        final Field mField = this.mField;
        // Type 5 fetches a fixed slice of mStocks without sort arguments, so its rows are sorted
        // here in place by the field's sort type and direction.
        if (mField.getType() == 5) {
            Collections.sort(list,
                new Constant.SymbolComparator(getContext(), mField.getSortType(), mField.getDesc()));
        }

        super.onUpdateDataList(list, code, msg);

        requestFinanceList(list);
    }

    @Override
    protected void setPresenter() {
        mPresenter = new IndexStocksPresenter(this);
    }

    @Override
    protected void request(int begin, int count) {
        final Field field = this.mField;
        if (field != null) {
            // Subscription state goes to every request type; type 5 uses it as a boolean (1 means
            // true).
            int state = SubscribeUtils.getQuote(mActivity, mStocks);
            int type = field.getType();
            if (type == 1) {

                // Types 1 and 6 use the first entry of mStocks as the index.
                SimpleStock data = mStocks.get(0);
                mPresenter.requestIndexStocksList(data, begin, count,
                    Stocks.getSortFieldBySortType(field.getSortType()), field.getDesc(), state);

            } else if (5 == field.getType()) {
                try {
                    // Clamps the slice to the list end. With 25 stocks, begin 20 and count 10,
                    // subCount is 5, giving subList(20, 25). With begin 25, subCount is 0 and the
                    // empty slice ends loading.
                    int subCount = ((begin + count) > mStocks.size()) ? (mStocks.size() - begin) : count;
                    List<SimpleStock> list = mStocks.subList(begin, begin + subCount);
                    // subList is only a view of mStocks, so the slice is copied before it goes to
                    // the presenter.
                    list = new ArrayList<>(list);

                    if (list.size() > 0) {
                        mPresenter.requestSymbolListBy(list, 1 == state);
                    } else {
                        // No stocks left in this slice: the loading state is cleared and a "no
                        // more" toast is shown.
                        setGettingMore(false);
                        finishLoadingMore();
                        CommonUtils.toast(getContext(), R.string.loading_no_more);
                    }

                } catch (Exception e) {
                    // A bad slice range lands here and ends the loading state the same way,
                    // without a toast.
                    setGettingMore(false);
                    finishLoadingMore();

                    e.printStackTrace();
                }

            } else if (6 == field.getType()) {
                SimpleStock stock = mStocks.get(0);
                mPresenter.requestWebSocketIndexStocks(stock.marketId, stock.code, field.getDesc(),
                    Stocks.getWebSocketSortFieldBySortType(field.getSortType()), begin, count);

            } else {
                mPresenter.requestSymbolRankingList(mStocks,
                    Stocks.getSortFieldBySortType(field.getSortType()), begin, count,
                    field.getDesc(), state);
            }
        }
    }

    @Override
    protected List<SymbolMark> createPushStockList(List<Symbol> list) {
        // Builds one push mark and one SimpleStock for each row, in list order, and the
        // SimpleStocks drive the detail request.
        List<SymbolMark> stock = new ArrayList<>(list.size());
        List<SimpleStock> simples = new ArrayList<>(list.size());
        for (Symbol symbol : list) {
            SymbolMark ranking = new SymbolMark(symbol.market, symbol.code);
            stock.add(ranking);

            SimpleStock simple = new SimpleStock(symbol.market, symbol.code);
            simples.add(simple);
        }

        // 请求Symbol动态数据信息。
        requestSymbolDetail(simples);

        return stock;
    }

    private void requestFinanceList(List<Symbol> list) {
        requestFinanceList(list, new UpdatableAdapter<Symbol>() {
            @Override
            public void onUpdateDataList(final List<Symbol> list, int code, String msg) {
                // The partial refresh is posted to the fragment's handler and skipped if there is
                // no right adapter.
                getHandler().post(() -> {
                    if (getRightAdapter() != null) {
                        getRightAdapter().notifyPartialDataChanged();
                    }
                });

            }
        });
    }

}
