/*
 * Records the last visible adapter position on every scroll and, when scrolling stops, calls
 * onLoadMore if that position is the final item. The kind of layout manager is detected on the
 * first onScrolled and reused afterwards. onScrollStateChanged relies on the position stored by
 * the most recent onScrolled.
 */
package com.cyvivio.app.base.recycler;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore when the list comes to rest with its last item visible.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /** The kinds of layout manager this listener can read. */
    public enum LayoutManagerType {
        LinearLayout,
        StaggeredGridLayout,
        GridLayout
    }

    private LayoutManagerType layoutManagerType;
    private int lastVisibleItemPosition;
    private int[] lastPositions;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManagerType == null) {
            // GridLayoutManager is a LinearLayoutManager, so it is checked first.
            if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LayoutManagerType.GridLayout;
            } else if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LayoutManagerType.LinearLayout;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LayoutManagerType.StaggeredGridLayout;
            } else {
                // Any other layout manager, or none at all, throws on the first scroll.
                throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }
        switch (layoutManagerType) {
            case LinearLayout:
            case GridLayout:
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case StaggeredGridLayout:
                StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
                if (lastPositions == null) {
                    // The array is sized to the span count on first use and reused on later
                    // scrolls.
                    lastPositions = new int[staggered.getSpanCount()];
                }
                staggered.findLastVisibleItemPositions(lastPositions);
                // Each span reports its own last visible position and the largest is taken. For
                // example, spans at 17, 19 and 18 give 19.
                int max = lastPositions[0];
                for (int value : lastPositions) {
                    max = Math.max(max, value);
                }
                lastVisibleItemPosition = max;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // Needs at least one laid-out child and the idle state. With 20 items, a stored position
        // of 19 or more triggers. The stored position starts at 0, so a one-item list triggers
        // even before any scroll. Any adapter footer row counts toward totalItemCount.
        if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisibleItemPosition >= totalItemCount - 1) {
            onLoadMore(recyclerView);
        }
    }

    /**
     * 加载更多。
     *
     * @param view the RecyclerView that reached its end.
     */
    public abstract void onLoadMore(View view);
}
