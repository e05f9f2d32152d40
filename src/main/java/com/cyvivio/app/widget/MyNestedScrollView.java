package com.cyvivio.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvivio.app.main.market.widget.NewNestedScrollView;

/**
 * The page scroll view of the strategy pages: a NewNestedScrollView (stop and bottom reports,
 * horizontal drags left to the children) that does not fling past its content.
 */
public class MyNestedScrollView extends NewNestedScrollView {

    public MyNestedScrollView(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
