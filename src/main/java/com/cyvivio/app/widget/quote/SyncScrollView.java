/*
 * A vertical scroll view that passes each offset to its Linkage and reports three events to one
 * listener: every change, a stop, and reaching the bottom. A stop is reported once, 50 ms after
 * the last change, with the offset of that change. The bottom check and both immediate callbacks
 * run only while a listener is set.
 */
package com.cyvivio.app.widget.quote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Vertical ScrollView that moves its linked views with it (see getLinkage) and reports scrolling,
 * the stop of a scroll (50 ms after the last change) and reaching the bottom.
 */
public class SyncScrollView extends ScrollView {

    /**
     * Scrolling of the view.
     */
    public interface OnScrollBottomListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);

        /**
         * @param view the scroll view.
         * @param y    its offset when it stopped.
         */
        void onScrollStopped(View view, int y);

        void onScrollBottom(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private final LinkageHelper.Linkage mLinkage = new LinkageHelper.Linkage(this, false);
    private OnScrollBottomListener mListener;
    private int mLastY = 0;
    /**
     * Reports mLastY, the offset saved at the last change, not the offset at the moment the task
     * runs.
     */
    private final Runnable mStopTask = () -> {
        if (mListener != null) {
            mListener.onScrollStopped(this, mLastY);
        }
    };

    public SyncScrollView(Context context) {
        super(context);
    }

    public SyncScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LinkageHelper.Linkage getLinkage() {
        return mLinkage;
    }

    public void setOnScrollBottomListener(OnScrollBottomListener listener) {
        this.mListener = listener;
    }

    public OnScrollBottomListener getOnScrollBottomListener() {
        return mListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mLinkage.onOwnerScrolled(l, t);
        mLastY = t;
        // Cancelling and posting again means only the last change of a burst leads to a stop
        // callback.
        removeCallbacks(mStopTask);
        postDelayed(mStopTask, 50);
        if (mListener != null) {
            mListener.onScrollChanged(l, t, oldl, oldt);
            if (getChildCount() > 0) {
                View last = getChildAt(getChildCount() - 1);
                // The bottom is reached when the last child's bottom is no lower than the visible
                // bottom, height + scrollY. The callback fires on every change while the view
                // stays there, not only once.
                if (last.getBottom() - (getHeight() + getScrollY()) <= 0) {
                    mListener.onScrollBottom(this, l, t, oldl, oldt);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending stop callback so the listener is not called after the view leaves the
        // window.
        removeCallbacks(mStopTask);
    }
}
