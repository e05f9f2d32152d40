/*
 * Warrant variant of the ranking list. It uses its own right adapter, titles and title color, a
 * fixed 50-row request, and no load-more. After each normal data arrival it asks
 * QuotationPresenter for warrant details for the same stocks through ThreadUtils.requestSync. Each
 * reply is merged into its matching row, then the right column is refreshed. Empty and error
 * replies are ignored.
 */
package com.cyvivio.app.main.market.fragment;

import com.cyvivio.R;
import com.cyvivio.app.main.market.quotation.QuotationPresenter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.SymbolWarrant;
import com.cyvivio.app.main.market.util.TransferUtils;
import com.cyvivio.app.widget.quote.NewSimpleSymbolRightAdapter;
import com.cyvivio.app.widget.quote.RightAdapter;
import net.valvarex.toolkit.ThreadUtils;
import net.valvarex.toolkit.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.valvarex.toolkit.listener.IUpdatable;

/** 权证-相关股票列表请求 */
public class RankingWarrantStockQuoteFragment extends MoreRankingStockQuoteFragment {

    private QuotationPresenter mQuotePresenter;

    @Override
    protected RightAdapter<Symbol> createRightAdapter() {
        return new NewSimpleSymbolRightAdapter(mActivity, this);
    }

    @Override
    public void onUpdateDataList(List<Symbol> list, int code, String msg) {
        super.onUpdateDataList(list, code, msg);
        // Runs after the ranking flow, so the rows are already in the base list when warrant data
        // is merged in.
        requestSymbolWarrant(list);
    }

    private void requestSymbolWarrant(List<Symbol> list) {
        final List<SimpleStock> stocks = new ArrayList<>(list.size());

        // Rows are looked up by key so each warrant reply can be matched to its Symbol.
        final Map<?, ?> map = TransferUtils.transferListToMap(list);
        for (Symbol symbol : list) {
            stocks.add(new SimpleStock(symbol.market, symbol.code));
        }

        // 权证-相关股票数据
        final IUpdatable<SymbolWarrant> warrant = new IUpdatable<SymbolWarrant>() {
            @Override
            public void onUpdateDataList(List<SymbolWarrant> warrants, int code, String msg) {
                Object key;
                Symbol target;

                for (SymbolWarrant warrant : warrants) {
                    key = warrant.getKey();
                    target = (Symbol) map.get(key);
                    // A warrant with no matching row is skipped; a match is merged with
                    // Symbol.copy.
                    if (target != null) target.copy(warrant);
                }

                // A full refresh is posted after all warrants are merged.
                post(() -> {
                    RightAdapter<Symbol> adapter = getRightAdapter();
                    adapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onUpdateEmptyList(String msg) {
            }

            @Override
            public void onUpdateError(int code, String msg) {
            }
        };

        ThreadUtils.requestSync(() -> mQuotePresenter.requestSymbolOtherDetail(stocks, warrant));
    }

    @Override
    protected void setPresenter() {
        // Both presenters are needed: the base IndexStocksPresenter for the list and
        // QuotationPresenter for warrant details.
        super.setPresenter();
        mQuotePresenter = new QuotationPresenter();
    }

    @Override
    protected boolean loadMoreEnable() {
        return false;
    }

    @Override
    protected int getTitleLayoutColor() {
        return UIUtils.getColorByAttr(getContext(), R.attr.market_ranking_more_list_title_bg);
    }

    /**
     * Fixed at 50 rows per request, in place of the base count.
     */
    @Override protected int getRequestCount() {return 50; }
    @Override protected int getTitleStringArrayId() {
        return R.array.warrant_titles;
    }
}
