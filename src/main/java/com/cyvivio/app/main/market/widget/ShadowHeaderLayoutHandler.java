package com.cyvivio.app.main.market.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Pins a header of a page part (the tab row of the info page, say) while the outer scroll view has
 * scrolled past that part's top: the header view moves into the shadow layout (which stays at the
 * top of the screen) and a blank of its height keeps its place; scrolling back above the top puts
 * it back. The listener hears each change: true while the header is pinned.
 */
public class ShadowHeaderLayoutHandler {

    public interface OnStateChangeListener {
        void onStateChanged(boolean pinned);
    }

    private final LinearLayout mShadowLayout;
    private OnStateChangeListener mListener;

    private ViewGroup mSourceLayout;
    private int mHeaderIndex = -1;
    private int mSourceTop = -1;

    private View mHeaderView;
    private ViewGroup.LayoutParams mHeaderParams;
    private View mPlaceholder;
    private boolean mPinned = false;

    public ShadowHeaderLayoutHandler(LinearLayout shadowLayout) {
        mShadowLayout = shadowLayout;
        if (mShadowLayout != null) {
            mShadowLayout.setVisibility(View.GONE);
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mListener = listener;
    }

    public boolean isPinned() {
        return mPinned;
    }

    /**
     * @param source the layout holding the header
     * @param index  the header's position among source's children; below 0 means its first child
     * @param top    source's top inside the scrolled content, in px
     */
    public void setSourceHeaderLayout(View source, int index, int top) {
        ViewGroup group = source instanceof ViewGroup ? (ViewGroup) source : null;
        if (group != mSourceLayout || index != mHeaderIndex) {
            unpin();
            mSourceLayout = group;
            mHeaderIndex = index;
        }
        mSourceTop = top;
    }

    /** Called with the outer scroll position t (and the previous one, oldt). */
    public void handleShadowHeaderLayout(int t, int oldt) {
        if (mShadowLayout == null || mSourceLayout == null || mSourceTop < 0) {
            return;
        }
        boolean pin = t >= mSourceTop;
        if (pin == mPinned) {
            return;
        }
        if (pin) {
            pin();
        } else {
            unpin();
        }
    }

    private void pin() {
        int index = mHeaderIndex < 0 ? 0 : mHeaderIndex;
        if (mSourceLayout.getChildCount() <= index) {
            return;
        }
        View header = mSourceLayout.getChildAt(index);
        int height = header.getHeight();
        mHeaderView = header;
        mHeaderParams = header.getLayoutParams();
        mSourceLayout.removeViewAt(index);
        mPlaceholder = new View(mSourceLayout.getContext());
        mSourceLayout.addView(mPlaceholder, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        mShadowLayout.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        mShadowLayout.setVisibility(View.VISIBLE);
        setPinned(true);
    }

    private void unpin() {
        if (!mPinned || mHeaderView == null) {
            return;
        }
        mShadowLayout.removeView(mHeaderView);
        mShadowLayout.setVisibility(View.GONE);
        if (mSourceLayout != null) {
            int index = mPlaceholder == null ? -1 : mSourceLayout.indexOfChild(mPlaceholder);
            if (index >= 0) {
                mSourceLayout.removeViewAt(index);
            } else {
                index = Math.min(Math.max(mHeaderIndex, 0), mSourceLayout.getChildCount());
            }
            if (mHeaderParams != null) {
                mSourceLayout.addView(mHeaderView, index, mHeaderParams);
            } else {
                mSourceLayout.addView(mHeaderView, index);
            }
        }
        mHeaderView = null;
        mHeaderParams = null;
        mPlaceholder = null;
        setPinned(false);
    }

    private void setPinned(boolean pinned) {
        mPinned = pinned;
        if (mListener != null) {
            mListener.onStateChanged(pinned);
        }
    }
}
