/*
 * Generic two-column list of Symbol rows backed by QuotationPresenter. request computes the
 * subscription state on the calling thread, then runs the actual request on ThreadUtils' request
 * service. Type 1 asks for an index's constituents in the request language; any other type asks
 * for a ranking of mStocks. Each data arrival can trigger a finance request, controlled by
 * needFinanceData, followed by a full refresh of the right column. Push and detail handling
 * matches the ranking list.
 */
package com.cyvivio.app.main.market.fragment;

import com.cyvivio.R;
import com.cyvivio.app.main.market.entity.Field;
import com.cyvivio.app.main.market.quotation.QuotationPresenter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.SymbolMark;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.widget.quote.LeftAdapter;
import com.cyvivio.app.widget.quote.RightAdapter;
import com.cyvivio.app.widget.quote.SimpleSymbolLeftAdapter;
import com.cyvivio.app.widget.quote.SimpleSymbolRightAdapter;
import com.cyvivio.common.SubscribeUtils;
import com.cyvivio.common.ThemeUtil;
import net.valvarex.toolkit.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.toolkit.listener.UpdatableAdapter;

public class SymbolListStockQuoteFragment extends AbsListStockQuoteFragment<Symbol> {

    protected QuotationPresenter mPresenter;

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
        return new SimpleSymbolRightAdapter(mActivity, this);
    }

    @Override
    public void updatePushList(List<Symbol> updateList) {
        if (!isLeftRightScrolling() && !isNeedInterceptPush()) {
            handleSymbolPushing(updateList, getRightAdapter());
        }
    }

    @Override
    public void onUpdateDataList(List<Symbol> list, int code, String msg) {
        // The rows are set first, so the finance reply updates rows that are already in the
        // adapter.
        super.onUpdateDataList(list, code, msg);

        // 数据设置完毕，该请求关联的Symbol对象。
        if (needFinanceData()) {
            requestFinanceList(list, new UpdatableAdapter<Symbol>() {
                @Override
                public void onUpdateDataList(List<Symbol> list, int code, String msg) {
                    RightAdapter<Symbol> adapter = getRightAdapter();
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void setPresenter() {
        mPresenter = new QuotationPresenter();
    }

    @Override
    protected void request(int begin, int count) {
        final Field field = this.mField;
        if (field != null) {
            // The subscription state is read before the task is queued. The Field reference is
            // captured, so its sort and direction are read when the task runs.
            int state = SubscribeUtils.getQuote(mActivity, mStocks);

            ThreadUtils.getRequestService().execute(() -> {
                if (field.getType() == 1) {
                    SimpleStock data = mStocks.get(0);
                    mPresenter.requestIndexStocksList(data, begin, count,
                        Stocks.getSortFieldBySortType(field.getSortType()),
                        field.getDesc(), state, ThemeUtil.getLanguageForRequest(mActivity), this);
                } else {
                    mPresenter.requestSymbolRankingList(mStocks,
                        Stocks.getSortFieldBySortType(field.getSortType()), begin, count,
                        field.getDesc(), state, this);
                }
            });
        }
    }

    @Override
    protected List<SymbolMark> createPushStockList(List<Symbol> list) {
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

    /**
     * Hook: a subclass returns false to skip the finance request after data arrives.
     */
    protected boolean needFinanceData() { return true; }
}
