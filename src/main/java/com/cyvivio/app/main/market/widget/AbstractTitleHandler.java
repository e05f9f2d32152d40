package com.cyvivio.app.main.market.widget;

import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import com.cyvivio.R;
import com.cyvivio.app.widget.UnderlineTextView;

import net.valvarex.toolkit.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of page titles (UnderlineTextView) over a ViewPager: the selected title is underlined and
 * coloured, a tap on a title turns the pager to its page, and the row scrolls so the selected title
 * stays in sight. The subclass names the titles (initTitles).
 */
public abstract class AbstractTitleHandler {

    protected final View mRoot;
    protected final List<UnderlineTextView> mTitleViews;
    private ViewPager mViewPager;
    private int mCurrentItem = 0;
    private final int mNormalColor;
    private final int mCheckedColor;

    /**
     * @param leftRightPadding padding (px) at both sides of each title; 0 keeps the layout's.
     */
    public AbstractTitleHandler(View root, int leftRightPadding) {
        this.mRoot = root;
        List<UnderlineTextView> titles = initTitles(root);
        mTitleViews = titles == null ? new ArrayList<>() : titles;
        mNormalColor = UIUtils.getColorByAttr(root.getContext(), R.attr.market_tab_text_normal);
        mCheckedColor = UIUtils.getColorByAttr(root.getContext(), R.attr.market_tab_text_checked);
        for (int i = 0; i < mTitleViews.size(); i++) {
            UnderlineTextView view = mTitleViews.get(i);
            if (view == null) {
                continue;
            }
            if (leftRightPadding > 0) {
                view.setPadding(leftRightPadding, view.getPaddingTop(), leftRightPadding, view.getPaddingBottom());
            }
            final int position = i;
            view.setOnClickListener(v -> onTitleClicked(position));
        }
        setCurrentItem(0);
    }

    /** @return the title views, in page order. */
    protected abstract List<UnderlineTextView> initTitles(View root);

    /** The pager the titles turn; its page changes select the titles. */
    public void setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
    }

    /**
     * Shows these titles on the first title views, in order; title views past the last title are
     * hidden.
     */
    public void resetTitles(String[] titles) {
        int count = titles == null ? 0 : titles.length;
        for (int i = 0; i < mTitleViews.size(); i++) {
            UnderlineTextView view = mTitleViews.get(i);
            if (view == null) {
                continue;
            }
            if (i < count) {
                view.setText(titles[i]);
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
        setCurrentItem(Math.min(mCurrentItem, Math.max(0, count - 1)));
    }

    /** Marks the title of this page as selected (no page turn). */
    public void setCurrentItem(int position) {
        if (position < 0) {
            return;
        }
        mCurrentItem = position;
        for (int i = 0; i < mTitleViews.size(); i++) {
            UnderlineTextView view = mTitleViews.get(i);
            if (view == null) {
                continue;
            }
            boolean checked = i == position;
            view.setSelected(checked);
            view.setUnderlineVisible(checked);
            view.setTextColor(checked ? mCheckedColor : mNormalColor);
            view.getPaint().setFakeBoldText(checked);
            view.invalidate();
        }
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Scrolls the row of titles so the title of this page is in sight; -1 does nothing. */
    public void scrollTo(int position) {
        if (position < 0 || position >= mTitleViews.size()) {
            return;
        }
        final UnderlineTextView view = mTitleViews.get(position);
        HorizontalScrollView scrollView = findScrollView(view);
        if (view == null || scrollView == null) {
            return;
        }
        scrollView.post(() -> {
            int left = view.getLeft();
            int right = view.getRight();
            int x = scrollView.getScrollX();
            int width = scrollView.getWidth();
            if (left < x) {
                scrollView.smoothScrollTo(left, 0);
            } else if (right > x + width) {
                scrollView.smoothScrollTo(right - width, 0);
            }
        });
    }

    /** A tap on a title: its page is selected. */
    protected void onTitleClicked(int position) {
        setCurrentItem(position);
        if (mViewPager != null && mViewPager.getAdapter() != null
                && position < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(position);
        }
    }

    private static HorizontalScrollView findScrollView(View view) {
        ViewParent parent = view == null ? null : view.getParent();
        while (parent != null) {
            if (parent instanceof HorizontalScrollView) {
                return (HorizontalScrollView) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }
}
