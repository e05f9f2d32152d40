/*
 * Extends the sticky scroll view so that it yields mostly sideways drags to its children and
 * reports scroll progress, scroll stops and reaching the bottom to one listener. A
 * TouchInterceptHelper gates interception and is unregistered when the view leaves the window.
 * Every scroll change records the new top offset and reschedules this view as a Runnable 50 ms
 * ahead, so run() fires once scrolling pauses.
 */
package com.cyvivio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.cyvivio.app.main.market.widget.NewNestedScrollView;
import com.cyvivio.app.main.market.widget.TouchInterceptHelper;
import com.cyvivio.app.widget.quote.SyncScrollView;

public class NewNestedStickyScrollView extends StickyScrollView implements Runnable {

    private float firstX;
    private float firstY;
    private TouchInterceptHelper mHelper;
    private NewNestedScrollView.OnScrollBottomListener mListener;

    public NewNestedStickyScrollView(Context context) {
        super(context);
        initView(context);
    }

    public NewNestedStickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewNestedStickyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Must run before any touch or detach, since onInterceptTouchEvent and onDetachedFromWindow
     * use mHelper directly. Every constructor calls it.
     */
    public void initView(Context ctx) {
        mHelper = new TouchInterceptHelper(ctx, 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the helper says not to intercept, this view never takes a touch stream from its
        // children.
        if (mHelper.needIntercept()) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The down coordinates are the origin for the drag distances measured on later
                    // moves.
                    firstX = ev.getX();
                    firstY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float xDistance = Math.abs(ev.getX() - firstX);
                    float yDistance = Math.abs(ev.getY() - firstY);

                    double TAN = Math.tan(Math.toDegrees(30d));
                    double k = yDistance != 0 ? xDistance / yDistance : 0;

                    int scaledTouchSlop = ViewConfiguration.get(getContext())
                            .getScaledTouchSlop();

                    // Both axes must pass the touch slop. The move must then be mostly horizontal,
                    // or have an x/y ratio k above TAN. Example: 40 across and 20 down with a slop
                    // of 16 passes on the first branch.
                    if (xDistance >= scaledTouchSlop &&
                            yDistance >= scaledTouchSlop &&
                            (xDistance > yDistance ||
                                    (yDistance > xDistance && k > TAN))) {
                        // Asking this view and its parents not to intercept leaves the rest of the
                        // gesture with the child under the finger. Returning false keeps this
                        // event with the child.
                        requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                    break;
                default:
                    break;
            }
            // Every other event clears an earlier disallow request before the scroll view's own
            // logic decides.
            requestDisallowInterceptTouchEvent(false);
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHelper.unregister();
    }

    /**
     * Top offset from the latest onScrollChanged, which run() reports.
     */
    private int lastY = 0;
    @Override
    public void run() {
        if(mListener != null) {
            mListener.onScrollStopped(this, lastY);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // How far the last child's bottom lies below the visible bottom edge. Example: child
        // bottom 2000, height 800 and scrollY 1200 give 0, meaning fully scrolled down.
        int distance = getChildAt(getChildCount() - 1).getBottom() - (getHeight() + getScrollY());
        lastY = t;
        // Removing before reposting keeps a single pending callback, so onScrollStopped fires 50
        // ms after the last change rather than once per change.
        removeCallbacks(this);
        postDelayed(this, 50);
        if(mListener!=null){
            mListener.onScrollChanged(l, t, oldl, oldt);
        }

        // At the bottom, with a listener set, onScrollBottom replaces the superclass callback for
        // that change.
        if (distance == 0 && mListener != null) {
            mListener.onScrollBottom(this, l, t, oldl, oldt);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollBottomListener(NewNestedScrollView.OnScrollBottomListener listener) {
        this.mListener = listener;
    }

    public NewNestedScrollView.OnScrollBottomListener getOnScrollBottomListener() {
        return mListener;
    }

    public final TouchInterceptHelper getTouchInterceptHelper(){
        return mHelper;
    }


    public interface OnScrollBottomListener extends SyncScrollView.OnScrollBottomListener{
    }
}
