package com.cyvivio.app.main.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh that an inner list can switch off: while its {@link TouchInterceptHelper} says
 * not to intercept, every touch goes to the children and no pull starts.
 */
public class NewSwipeRefreshLayout extends SwipeRefreshLayout {

    private final TouchInterceptHelper mHelper;

    public NewSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public NewSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper = new TouchInterceptHelper(context, 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mHelper.needIntercept()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHelper.unregister();
    }

    public final TouchInterceptHelper getTouchInterceptHelper() {
        return mHelper;
    }
}
