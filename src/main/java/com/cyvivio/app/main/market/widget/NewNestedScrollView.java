package com.cyvivio.app.main.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

import com.cyvivio.app.widget.quote.SyncScrollView;

/**
 * A nested scroll view for pages whose lower part is an inner list (the home news tabs, the stock
 * pager): while its {@link TouchInterceptHelper} says so it scrolls itself, but leaves mostly
 * horizontal drags to its children; once the helper is switched off every touch goes to the
 * children. It reports scrolling, the stop of a scroll (50 ms after the last change) and reaching
 * the bottom.
 */
public class NewNestedScrollView extends NestedScrollView implements Runnable {

    private float firstX;
    private float firstY;
    private TouchInterceptHelper mHelper;
    private OnScrollBottomListener mListener;
    private int lastY = 0;

    public NewNestedScrollView(Context context) {
        super(context);
        initView(context);
    }

    public NewNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context ctx) {
        mHelper = new TouchInterceptHelper(ctx, 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mHelper.needIntercept()) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                firstX = ev.getX();
                firstY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float xDistance = Math.abs(ev.getX() - firstX);
                float yDistance = Math.abs(ev.getY() - firstY);
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // A drag past the slop that is more horizontal than vertical belongs to a child
                // (a pager, a horizontal list).
                if (xDistance >= slop && xDistance > yDistance) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this);
        mHelper.unregister();
    }

    @Override
    public void run() {
        if (mListener != null) {
            mListener.onScrollStopped(this, lastY);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        lastY = t;
        removeCallbacks(this);
        postDelayed(this, 50);
        if (mListener == null) return;
        mListener.onScrollChanged(l, t, oldl, oldt);
        if (getChildCount() > 0) {
            int distance = getChildAt(getChildCount() - 1).getBottom() - (getHeight() + getScrollY());
            if (distance <= 0) {
                mListener.onScrollBottom(this, l, t, oldl, oldt);
            }
        }
    }

    public void setOnScrollBottomListener(OnScrollBottomListener listener) {
        this.mListener = listener;
    }

    public OnScrollBottomListener getOnScrollBottomListener() {
        return mListener;
    }

    public final TouchInterceptHelper getTouchInterceptHelper() {
        return mHelper;
    }

    /** Scrolling, its stop and the bottom. */
    public interface OnScrollBottomListener extends SyncScrollView.OnScrollBottomListener {
    }
}
