/*
 * Extends SwipeRefreshLayout so that the parent's refresh callback goes to one listener, and adds
 * load-more. dispatchTouchEvent watches each gesture: when the finger has moved up more than three
 * touch slops while the content view cannot scroll further down, it calls loadMore. isLoadingMore
 * blocks repeat requests until finishLoadingMore. While it is set, dispatchDraw paints a centred
 * "loading" text near the bottom. Refresh and load-more exclude each other, because loadMore does
 * nothing during a refresh.
 */
package com.cyvivio.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvivio.R;

import net.valvarex.toolkit.UIUtils;

/**
 * Pull-to-refresh container that also loads more: dragging up while its content is already at the
 * bottom asks the listener for more (onLoadMore) and shows "loading" at the bottom until
 * finishLoadingMore.
 */
public class RefreshAndLoadView extends SwipeRefreshLayout {

    /**
     * Refresh and load-more requests.
     */
    public interface OnRefreshAndLoadListener {
        void onRefresh(RefreshAndLoadView refreshView);

        void onLoadMore();
    }

    /**
     * The platform's touch slop in pixels; with a slop of 8, an upward drag must pass 24px to
     * trigger load-more.
     */
    private final int mTouchSlop;
    private final Paint mFooterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFooterRect = new Rect();
    private OnRefreshAndLoadListener mListener;
    private boolean isLoadMoreEnable = true;
    private boolean isLoadingMore = false;
    private boolean isRefreshEnable = true;
    private float mDownY;

    public RefreshAndLoadView(Context context) {
        this(context, null);
    }

    public RefreshAndLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooterPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics()));
        mFooterPaint.setColor(UIUtils.getColorByAttr(context, R.attr.app_subtitle));
        setColorSchemeColors(UIUtils.getColorByAttr(context, R.attr.swipe_refresh_color));
        // The listener must end the refresh with finishRefreshing; without a listener the spinner
        // stops at once so it cannot spin forever.
        super.setOnRefreshListener(() -> {
            if (mListener != null) {
                mListener.onRefresh(this);
            } else {
                setRefreshing(false);
            }
        });
    }

    public void setOnRefreshAndLoadListener(OnRefreshAndLoadListener listener) {
        this.mListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.isLoadMoreEnable = enable;
        // Turning load-more off also ends a running load-more and removes its footer.
        if (!enable) {
            finishLoadingMore();
        }
    }

    public boolean isLoadMoreEnable() {
        return isLoadMoreEnable;
    }

    public void setRefreshEnable(boolean enable) {
        this.isRefreshEnable = enable;
        // setEnabled(false) turns off the parent's pull-down gesture.
        setEnabled(enable);
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    /** Stops the refresh spinner. */
    public void finishRefreshing() {
        setRefreshing(false);
    }

    /** Ends a load-more and removes the "loading" footer. */
    public void finishLoadingMore() {
        // Redraws only when the state really changes; the invalidate is needed because the footer
        // is painted in dispatchDraw.
        if (isLoadingMore) {
            isLoadingMore = false;
            invalidate();
        }
    }

    /** Starts a load-more, as when the user drags past the bottom. */
    public void loadMore() {
        // Any of these four conditions cancels the request, which keeps repeated MOVE events to a
        // single onLoadMore call.
        if (!isLoadMoreEnable || isLoadingMore || isRefreshing() || mListener == null) {
            return;
        }
        // The flag is set before the listener runs, so touch events during the callback cannot
        // start a second load.
        isLoadingMore = true;
        invalidate();
        mListener.onLoadMore();
    }

    private View getContentView() {
        // SwipeRefreshLayout adds its own spinner child, recognised here by its class's simple
        // name; the search runs backwards and returns the last child that is not the spinner.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (!"CircleImageView".equals(child.getClass().getSimpleName())) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                View content = getContentView();
                // Y grows downwards, so an upward drag makes mDownY - y positive. For example,
                // with a slop of 8, a touch down at 500 and a move to 470 gives 30 > 24, which
                // triggers load-more if the content is at its bottom.
                if (mDownY - ev.getY() > mTouchSlop * 3 && content != null && !content.canScrollVertically(1)) {
                    loadMore();
                }
                break;
            default:
                break;
        }
        // Every event still goes to the parent, so pull-to-refresh and content scrolling keep
        // working.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The footer is drawn after the children so the text lies on top of the content.
        super.dispatchDraw(canvas);
        if (isLoadingMore) {
            String text = getContext().getString(R.string.loading_msg);
            mFooterPaint.getTextBounds(text, 0, text.length(), mFooterRect);
            // The text is centred horizontally, with its baseline 12dp above the bottom edge.
            float x = (getWidth() - mFooterPaint.measureText(text)) / 2f;
            float y = getHeight() - UIUtils.dp2px(getContext(), 12);
            canvas.drawText(text, x, y, mFooterPaint);
        }
    }
}
