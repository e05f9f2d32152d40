/*
 * Builds a list page by wrapping the base fragment's view in a SwipeRefreshLayout, wiring the
 * RecyclerView to the adapter and decoration that subclasses supply, and feeding IUpdatable
 * results into that adapter. The isLoadingMore flag is set when the scroll listener asks for the
 * next page, and cleared on pull-to-refresh and after every result. While it is set, a data result
 * appends rows instead of replacing them, and an empty result ends paging instead of showing the
 * empty text.
 */
package com.cyvivio.app.base.recycler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseFragment;

import net.valvarex.toolkit.UIUtils;
import net.valvarex.toolkit.listener.IUpdatable;

import java.util.List;

/**
 * A page showing one list with pull-to-refresh (onRefresh) and loading more when the end is
 * reached (requestMoreData). Results come back through IUpdatable: after a load-more a page
 * extends the list, otherwise it replaces it; an empty first page or an error shows the result
 * text.
 *
 * @param <T> type of one row.
 */
public abstract class AbsRecyclerViewFragment<T> extends BaseFragment
        implements IUpdatable<T>, SwipeRefreshLayout.OnRefreshListener {

    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected AbsRecyclerViewAdapter<T, ? extends RecyclerView.ViewHolder> mAdapter;
    private TextView mResultView;
    /**
     * True from the moment requestMoreData is called until the next result callback, so coming to
     * rest at the list end again while a page is pending does not request it twice.
     */
    private boolean isLoadingMore = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.item_recycler_view;
    }

    /** @return the list's adapter. */
    protected abstract AbsRecyclerViewAdapter<T, ? extends RecyclerView.ViewHolder> createRecyclerViewAdapter();

    /** @return a decoration for the rows, or null. */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    /**
     * Loads the page after the rows shown.
     *
     * @param data the last row shown.
     */
    protected abstract void requestMoreData(T data);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = super.onCreateView(inflater, container, savedInstanceState);
        mSwipeRefreshLayout = new SwipeRefreshLayout(inflater.getContext());
        // The base view becomes the only child of a new SwipeRefreshLayout, and that layout is the
        // root this fragment returns.
        mSwipeRefreshLayout.addView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mSwipeRefreshLayout;
    }

    @Override
    protected void initLayout(View view) {
        mSwipeRefreshLayout.setColorSchemeColors(UIUtils.getColorByAttr(view.getContext(), R.attr.swipe_refresh_color));
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Clearing the flag makes the refresh reply replace the list rather than being
            // appended to it, even if a load-more was still pending.
            isLoadingMore = false;
            onRefresh();
        });
        mRecyclerView = view.findViewById(R.id.recycle_view_id);
        mResultView = view.findViewById(R.id.tv_result_id);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar_id);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (mResultView != null) {
            mResultView.setVisibility(View.GONE);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            mRecyclerView.addItemDecoration(decoration);
        }
        mAdapter = createRecyclerViewAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(View v) {
                // Fires only when no page is pending, the adapter allows more, and a row exists to
                // pass as the anchor. For example, with 20 rows it passes getItem(19).
                if (!isLoadingMore && mAdapter != null && mAdapter.canLoadMore() && mAdapter.getDataCount() > 0) {
                    isLoadingMore = true;
                    requestMoreData(mAdapter.getItem(mAdapter.getDataCount() - 1));
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    // Results come from the presenters' worker threads; the list and its views change on the UI thread.
    @Override
    public void onUpdateDataList(List<T> list, int code, String msg) {
        post(() -> {
            if (mAdapter == null) {
                return;
            }
            if (isLoadingMore) {
                mAdapter.appendList(list);
            } else {
                // A first page turns load-more back on, because an earlier empty load-more may
                // have switched it off and removed the footer.
                mAdapter.setLoadMoreEnable(true);
                mAdapter.setList(list);
            }
            isLoadingMore = false;
            stopRefreshing();
            showResult(null);
        });
    }

    @Override
    public void onUpdateEmptyList(String msg) {
        post(() -> {
            if (mAdapter == null) {
                return;
            }
            stopRefreshing();
            // An empty reply to load-more means the end: turning load-more off drops the footer
            // and stops further requests, and the rows stay. An empty first page clears the list
            // and shows the empty text instead.
            if (isLoadingMore) {
                mAdapter.setLoadMoreEnable(false);
            } else {
                mAdapter.setList(null);
                showResult(getString(R.string.loading_data_in_child));
            }
            isLoadingMore = false;
        });
    }

    @Override
    public void onUpdateError(int code, String msg) {
        post(() -> {
            stopRefreshing();
            // The failure text appears only for a first load with no rows shown. A failed
            // load-more keeps its rows and just clears the flag, so the next rest at the end asks
            // again.
            if (!isLoadingMore && mAdapter != null && mAdapter.getDataCount() == 0) {
                showResult(getString(R.string.loading_fail_in_child));
            }
            isLoadingMore = false;
        });
    }

    private void stopRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void showResult(String text) {
        if (mResultView == null) {
            return;
        }
        mResultView.setText(text);
        // Passing null hides the view, which is how a data result removes an earlier empty or
        // failure message.
        mResultView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
