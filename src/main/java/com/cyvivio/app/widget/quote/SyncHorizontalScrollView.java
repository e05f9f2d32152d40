/*
 * A horizontal scroll view that passes each scroll offset to its Linkage and to an optional
 * listener. Once scrolling goes quiet, it smooth-scrolls to the offset that mLinkage.settleOffset
 * returns. The settle task is posted 80 ms after a finger lifts and posted again on each scroll
 * change while no finger is down, so a fling settles only after 80 ms with no change. A new
 * ACTION_DOWN cancels any pending settle.
 */
package com.cyvivio.app.widget.quote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that moves its linked views with it (see getLinkage) and, when its column
 * width is set, comes to rest on a column edge.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

    /**
     * Scroll offsets of this view.
     */
    public interface OnScrollChangeListener2 {
        void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private final LinkageHelper.Linkage mLinkage = new LinkageHelper.Linkage(this, true);
    private OnScrollChangeListener2 mListener;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while it is true, scroll changes do
     * not schedule a settle.
     */
    private boolean isTouching = false;
    /**
     * One Runnable instance is kept so removeCallbacks can cancel the settle already posted.
     */
    private final Runnable mSettleTask = this::settle;

    public SyncHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public LinkageHelper.Linkage getLinkage() {
        return mLinkage;
    }

    public void setOnScrollChangeListener2(OnScrollChangeListener2 listener) {
        this.mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mLinkage.onOwnerScrolled(l, t);
        if (mListener != null) {
            mListener.onScrollChange(l, t, oldl, oldt);
        }
        // Cancelling and posting again pushes the settle back 80 ms on every change during a
        // fling.
        if (!isTouching) {
            removeCallbacks(mSettleTask);
            postDelayed(mSettleTask, 80);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            isTouching = true;
            // Cancels a pending settle so it cannot move the view under the finger.
            removeCallbacks(mSettleTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isTouching = false;
            removeCallbacks(mSettleTask);
            postDelayed(mSettleTask, 80);
        }
        return super.onTouchEvent(ev);
    }

    private void settle() {
        int target = mLinkage.settleOffset(getScrollX());
        // No scroll is started when the view already rests at the target. This also ends the
        // cycle, because smoothScrollTo triggers onScrollChanged, which posts the settle again.
        if (target != getScrollX()) {
            smoothScrollTo(target, 0);
        }
    }
}
