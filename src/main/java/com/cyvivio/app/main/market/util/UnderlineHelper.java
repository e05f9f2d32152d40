package com.cyvivio.app.main.market.util;

import android.util.TypedValue;
import android.view.View;

import com.cyvivio.app.widget.UnderlineTextView;
import com.dztech.common.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A row of tab texts of which one is current: the current one is underlined (and gets the checked
 * colour and size), the others not. A tap on a tab reports its position (as item and position);
 * the owner decides whether to call {@link #setCurrentItem}.
 */
public class UnderlineHelper {

    private final List<UnderlineTextView> mViews = new ArrayList<>();
    private OnItemSelectedListener<Integer> mListener;
    private int mCurrentItem = -1;
    private float mNormalSizeDp = -1f;
    private float mCheckedSizeDp = -1f;

    public UnderlineHelper(UnderlineTextView[] views) {
        this(views == null ? null : Arrays.asList(views));
    }

    public UnderlineHelper(List<UnderlineTextView> views) {
        if (views != null) {
            for (UnderlineTextView view : views) {
                if (view != null) mViews.add(view);
            }
        }
        for (int i = 0; i < mViews.size(); i++) {
            final int position = i;
            UnderlineTextView view = mViews.get(i);
            view.setUnderlineVisible(false);
            view.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemSelected(v, position, position);
                }
            });
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<Integer> listener) {
        mListener = listener;
    }

    /** Text colours of the current tab and of the others. */
    public void setTextColor(int checkedColor, int normalColor) {
        for (UnderlineTextView view : mViews) {
            view.setTextColorList(normalColor, checkedColor);
        }
    }

    /** Text sizes (dp) of the other tabs and of the current one. */
    public void setTextSizeDp(float normalSizeDp, float checkedSizeDp) {
        mNormalSizeDp = normalSizeDp;
        mCheckedSizeDp = checkedSizeDp;
        applySizes();
    }

    /** Underlines drawn as a gradient from startColor to endColor. */
    public void setShader(int startColor, int endColor) {
        for (UnderlineTextView view : mViews) {
            view.setShader(startColor, endColor);
        }
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public View getItemView(int position) {
        return position >= 0 && position < mViews.size() ? mViews.get(position) : null;
    }

    public void setCurrentItem(int position) {
        mCurrentItem = position;
        for (int i = 0; i < mViews.size(); i++) {
            mViews.get(i).setUnderlineVisible(i == position);
        }
        applySizes();
    }

    private void applySizes() {
        if (mNormalSizeDp <= 0 || mCheckedSizeDp <= 0) return;
        for (int i = 0; i < mViews.size(); i++) {
            mViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, i == mCurrentItem ? mCheckedSizeDp : mNormalSizeDp);
        }
    }
}
