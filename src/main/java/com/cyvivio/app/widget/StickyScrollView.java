/*
 * Pins whichever tagged descendant was scrolled past last by drawing it again over the content at
 * the visible top. Each layout rebuilds mStickyViews from the single content child. Each layout or
 * scroll then runs updateSticky to choose mCurrentSticky, which dispatchDraw paints over the
 * normal children. The pinned copy is only drawn, so the real view also stays in its own place.
 */
package com.cyvivio.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll view whose children tagged "sticky" (android:tag) stay pinned at the top once the user
 * scrolls past them; a later sticky view takes the place of an earlier one.
 */
public class StickyScrollView extends NestedScrollView {

    private static final String STICKY_TAG = "sticky";
    private final List<View> mStickyViews = new ArrayList<>();
    private View mCurrentSticky;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rescanned on each layout so removed or retagged views drop out.
        mStickyViews.clear();
        if (getChildCount() > 0) {
            findStickyViews(getChildAt(0));
        }
        updateSticky();
    }

    private void findStickyViews(View view) {
        Object tag = view.getTag();
        // Any String tag containing the word counts, e.g. "sticky_header"; the search recurses
        // into every child group.
        if (tag instanceof String && ((String) tag).contains(STICKY_TAG)) {
            mStickyViews.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findStickyViews(group.getChildAt(i));
            }
        }
    }

    /** @return top of a view relative to this scroll view's content. */
    private int getTopInContent(View view) {
        int top = view.getTop();
        View parent = (View) view.getParent();
        // Adds each ancestor's top up to this view, and stops early if the chain leaves the view
        // tree.
        while (parent != null && parent != this) {
            top += parent.getTop();
            if (!(parent.getParent() instanceof View)) {
                break;
            }
            parent = (View) parent.getParent();
        }
        return top;
    }

    private void updateSticky() {
        View sticky = null;
        int scrollY = getScrollY();
        // The list is in depth-first layout order, so the last qualifying view wins. With tops 0
        // and 400 and scrollY 500 the second is pinned, and a sticky view at top 0 is pinned even
        // at scrollY 0.
        for (View view : mStickyViews) {
            if (view.getVisibility() == VISIBLE && getTopInContent(view) <= scrollY) {
                sticky = view;
            }
        }
        // Redraws only when the chosen view changes.
        if (sticky != mCurrentSticky) {
            mCurrentSticky = sticky;
            invalidate();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticky();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mCurrentSticky != null) {
            int save = canvas.save();
            int left = 0;
            View parent = (View) mCurrentSticky.getParent();
            left += mCurrentSticky.getLeft();
            while (parent != null && parent != this && parent.getParent() instanceof View) {
                left += parent.getLeft();
                parent = (View) parent.getParent();
            }
            // The canvas is in content coordinates here, so shifting by scrollY puts the copy at
            // the visible top.
            canvas.translate(left, getScrollY());
            canvas.clipRect(0, 0, mCurrentSticky.getWidth(), mCurrentSticky.getHeight());
            mCurrentSticky.draw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
