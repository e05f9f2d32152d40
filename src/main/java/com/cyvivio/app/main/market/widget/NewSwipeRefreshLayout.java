package com.cyvivio.app.main.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh layout that can be told to keep its hands off the touches: while its
 * {@link TouchInterceptHelper} says no (an inner list or chart is being dragged, or the owner
 * switched it off) a pull does not start a refresh and every touch goes to the children.
 */
public class NewSwipeRefreshLayout extends SwipeRefreshLayout {

    private TouchInterceptHelper mHelper;

    public NewSwipeRefreshLayout(Context context) {
        super(context);
        initView(context);
    }

    public NewSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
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
