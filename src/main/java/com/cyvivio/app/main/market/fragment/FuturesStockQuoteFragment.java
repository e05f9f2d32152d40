package com.cyvivio.app.main.market.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvivio.R;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.util.TransferUtils;
import com.cyvivio.app.widget.RefreshAndLoadView;
import com.cyvivio.app.widget.quote.LeftAdapter;
import com.cyvivio.app.widget.quote.RightAdapter;
import com.cyvivio.app.widget.quote.SimpleSymbolLeftAdapter;
import com.cyvivio.app.widget.quote.SimpleSymbolRightAdapter;
import com.cyvivio.app.widget.quote.TitleCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The symbol table of a futures market (FuturesListActivity). The host asks the data and hands it
 * in (updateList, the states, updatePushList); the table passes the user's sorting, pull-to-refresh,
 * "more" and the rows shown after a scroll stop back through {@link Interaction}, which the host
 * implements.
 */
public class FuturesStockQuoteFragment extends AbsBaseStockQuoteFragment<Symbol> {

    /** What the table asks of its host. */
    public interface Interaction {
        /** A tap on a sortable title ("D" descending). */
        void onSort(TitleCell titleCell, String sort, int type);

        /** The next page (1 the second page, ...). */
        void requestMore(int currentPage);

        /** Pull-to-refresh: the first page again. */
        void refresh();

        /** Subscribe pushes for these rows (the ones shown after a scroll stop). */
        void registerPush(List<Symbol> list);
    }

    private Interaction mInteraction;
    /** Pages shown after the first. */
    private int mPage = 0;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Interaction) {
            mInteraction = (Interaction) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInteraction = null;
    }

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
    public void onSort(TitleCell titleCell, String sortValue, int sortType) {
        mPage = 0;
        if (mInteraction != null) {
            mInteraction.onSort(titleCell, sortValue, sortType);
        }
    }

    @Override
    public void onRefresh(RefreshAndLoadView refreshView) {
        mPage = 0;
        if (mInteraction != null) {
            mInteraction.refresh();
        } else {
            finishRefreshing();
        }
    }

    @Override
    public void onLoadMore() {
        if (mInteraction != null) {
            mInteraction.requestMore(++mPage);
        } else {
            finishLoadingMore();
        }
    }

    @Override
    public void updateList(List<Symbol> list, boolean isAppend) {
        if (!isAppend) {
            mPage = 0;
        }
        super.updateList(list, isAppend);
        finishRefreshing();
    }

    @Override
    protected void onScrollStopped(int y) {
        super.onScrollStopped(y);
        if (mInteraction != null && getRightAdapter() != null) {
            mInteraction.registerPush(new ArrayList<>(getRightAdapter().getList()));
        }
    }

    /** Copies pushed quotes into the rows with the same key and redraws them. */
    public void updatePushList(List<Symbol> pushList) {
        final RightAdapter<Symbol> adapter = getRightAdapter();
        if (pushList == null || pushList.isEmpty() || adapter == null
                || isLeftRightScrolling() || isNeedInterceptPush()) {
            return;
        }
        final Map<String, Symbol> map = TransferUtils.newCopyPush(new ArrayList<>(pushList));
        mHandler.post(() -> {
            for (Symbol symbol : adapter.getList()) {
                Symbol push = map.get(symbol.getKey());
                if (push != null) {
                    symbol.copyPush(push);
                }
            }
            notifyPartialDataChanged();
        });
    }
}
