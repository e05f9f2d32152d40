package com.cyvivio.app.base.recycler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvivio.R;
import com.cyvivio.app.base.AppBaseActivity;

import net.valvarex.toolkit.UIUtils;
import net.valvarex.toolkit.listener.IUpdatable;

import java.util.List;

/**
 * A titled screen showing one list with pull-to-refresh (onRefresh) and loading more when the end
 * is reached (requestMoreData). Results come back through IUpdatable: a page fills or extends the
 * list (onUpdateChanged), an empty page or an error shows the result text unless it was a
 * load-more (onEmptyList, onError).
 *
 * @param <T> type of one row.
 */
public abstract class AbsRecyclerViewActivity<T> extends AppBaseActivity
        implements IUpdatable<T>, SwipeRefreshLayout.OnRefreshListener {

    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected AbsRecyclerViewAdapter<T, ? extends RecyclerView.ViewHolder> mAdapter;
    private TextView mResultView;
    private ProgressBar mProgressBar;
    private boolean isLoadingMore = false;

    @Override
    protected int getContentLayoutResource() {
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
    protected void initContentView(View contentView) {
        // The content goes into a pull-to-refresh layout in its place.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        int index = parent.indexOfChild(contentView);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        parent.removeView(contentView);
        mSwipeRefreshLayout = new SwipeRefreshLayout(this);
        mSwipeRefreshLayout.addView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(mSwipeRefreshLayout, index, params);
        mSwipeRefreshLayout.setColorSchemeColors(UIUtils.getColorByAttr(this, R.attr.swipe_refresh_color));
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            isLoadingMore = false;
            onRefresh();
        });

        mRecyclerView = contentView.findViewById(R.id.recycle_view_id);
        mResultView = contentView.findViewById(R.id.tv_result_id);
        mProgressBar = contentView.findViewById(R.id.progress_bar_id);
        if (mResultView != null) {
            mResultView.setVisibility(View.GONE);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            mRecyclerView.addItemDecoration(decoration);
        }
        mAdapter = createRecyclerViewAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(View view) {
                if (!isLoadingMore && mAdapter != null && mAdapter.canLoadMore() && mAdapter.getDataCount() > 0) {
                    isLoadingMore = true;
                    requestMoreData(mAdapter.getItem(mAdapter.getDataCount() - 1));
                }
            }
        });
    }

    // Results come from the presenters' worker threads; the list and its views change on the UI thread.
    @Override
    public void onUpdateDataList(List<T> list, int code, String msg) {
        runOnUiThread(() -> onUpdateChanged(list, list == null ? 0 : list.size(), isLoadingMore));
    }

    @Override
    public void onUpdateEmptyList(String msg) {
        runOnUiThread(() -> onEmptyList(msg, isLoadingMore));
    }

    @Override
    public void onUpdateError(int code, String msg) {
        runOnUiThread(() -> onError(code, msg, isLoadingMore));
    }

    /**
     * A page arrived: it extends the list after a load-more, otherwise it replaces the list.
     *
     * @param curList the page.
     * @param total   its number of rows.
     * @param flag    true when it answers a load-more.
     */
    protected void onUpdateChanged(List<T> curList, int total, boolean flag) {
        if (flag) {
            mAdapter.appendList(curList);
        } else {
            mAdapter.setList(curList);
            mAdapter.setLoadMoreEnable(true);
        }
        isLoadingMore = false;
        stopRefreshing();
        showResult(null);
    }

    /**
     * An empty page: after a load-more there is nothing more to load; otherwise the list is
     * emptied and the "no data" text shown.
     */
    protected void onEmptyList(String errMsg, boolean isLoadMore) {
        isLoadingMore = false;
        stopRefreshing();
        if (isLoadMore) {
            mAdapter.setLoadMoreEnable(false);
        } else {
            mAdapter.setList(null);
            showResult(getString(R.string.loading_data_in_child));
        }
    }

    /**
     * A failed request: the "failed" text is shown unless it was a load-more.
     */
    protected void onError(int errCode, String errMsg, boolean isLoadMore) {
        isLoadingMore = false;
        stopRefreshing();
        if (!isLoadMore && mAdapter.getDataCount() == 0) {
            showResult(getString(R.string.loading_fail_in_child));
        }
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
        mResultView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
