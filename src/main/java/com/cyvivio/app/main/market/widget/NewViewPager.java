package com.cyvivio.app.main.market.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The stock detail pager: swiping left and right moves between the stocks of the list. Swiping
 * can be switched off as a whole ({@link #setCanLeftRightScroll}) or for a while by a child that
 * needs the horizontal drags itself (a chart, a horizontal list), through its
 * {@link TouchInterceptHelper}.
 */
public class NewViewPager extends ViewPager {

    private final TouchInterceptHelper mHelper;
    private boolean canLeftRightScroll = true;

    public NewViewPager(Context context) {
        this(context, null);
    }

    public NewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper = new TouchInterceptHelper(context, 1);
    }

    public void setCanLeftRightScroll(boolean canLeftRightScroll) {
        this.canLeftRightScroll = canLeftRightScroll;
    }

    public boolean isCanLeftRightScroll() {
        return canLeftRightScroll;
    }

    public final TouchInterceptHelper getTouchInterceptHelper() {
        return mHelper;
    }

    private boolean swipeAllowed() {
        return canLeftRightScroll && mHelper.needIntercept();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeAllowed()) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A pointer index out of range during multi-touch: the gesture is left to the children.
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeAllowed()) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHelper.unregister();
    }
}
