package com.cyvivio.app.widget.quote;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps scroll views moving together. Each synced scroll view owns a Linkage: when it scrolls,
 * its positive views scroll to the same offset and its negative views to the mirrored offset
 * (maximum minus offset), for tables laid out mirror-wise.
 */
public final class LinkageHelper {

    private LinkageHelper() {
    }

    /**
     * The views one scroll view drives, and the column size used to settle on a column edge.
     */
    public static class Linkage {
        private final View mOwner;
        private final boolean isHorizontal;
        private final List<View> mPositiveViews = new ArrayList<>();
        private final List<View> mNegativeViews = new ArrayList<>();
        private int mItemWidth = 0;
        private int mVisibleCount = 0;
        private boolean isSyncing = false;

        public Linkage(View owner, boolean horizontal) {
            this.mOwner = owner;
            this.isHorizontal = horizontal;
        }

        /** @param view scrolled to the same offset as the owner. */
        public void addPositiveLinkageView(View view) {
            if (view != null && view != mOwner && !mPositiveViews.contains(view)) {
                mPositiveViews.add(view);
            }
        }

        /** @param view scrolled to the mirrored offset of the owner. */
        public void addNegativeLinkageView(View view) {
            if (view != null && view != mOwner && !mNegativeViews.contains(view)) {
                mNegativeViews.add(view);
            }
        }

        public void removeLinkageView(View view) {
            mPositiveViews.remove(view);
            mNegativeViews.remove(view);
        }

        /** @param itemWidth width (px) of one column; a fling settles on a column edge. */
        public void setItemWidth(int itemWidth) {
            this.mItemWidth = itemWidth;
        }

        public int getItemWidth() {
            return mItemWidth;
        }

        /** @param visibleCount number of columns visible at once. */
        public void setVisibleCount(int visibleCount) {
            this.mVisibleCount = visibleCount;
        }

        public int getVisibleCount() {
            return mVisibleCount;
        }

        /** @return the largest horizontal offset of the owner. */
        public int getMaxScrollX() {
            return getMaxScroll(mOwner, true);
        }

        /** @return the largest vertical offset of the owner. */
        public int getMaxScrollY() {
            return getMaxScroll(mOwner, false);
        }

        /**
         * Called by the owner when it has scrolled.
         */
        void onOwnerScrolled(int x, int y) {
            if (isSyncing) {
                return;
            }
            isSyncing = true;
            try {
                for (View view : mPositiveViews) {
                    if (isHorizontal) {
                        if (view.getScrollX() != x) view.scrollTo(x, view.getScrollY());
                    } else if (view.getScrollY() != y) {
                        view.scrollTo(view.getScrollX(), y);
                    }
                }
                for (View view : mNegativeViews) {
                    if (isHorizontal) {
                        int mirrored = Math.max(0, getMaxScroll(view, true) - x);
                        if (view.getScrollX() != mirrored) view.scrollTo(mirrored, view.getScrollY());
                    } else {
                        int mirrored = Math.max(0, getMaxScroll(view, false) - y);
                        if (view.getScrollY() != mirrored) view.scrollTo(view.getScrollX(), mirrored);
                    }
                }
            } finally {
                isSyncing = false;
            }
        }

        /**
         * @return the offset a scroll should settle on: the nearest column edge when the column
         * width is known, otherwise the offset itself.
         */
        int settleOffset(int offset) {
            if (!isHorizontal || mItemWidth <= 0) {
                return offset;
            }
            int settled = Math.round(offset / (float) mItemWidth) * mItemWidth;
            return Math.max(0, Math.min(settled, getMaxScrollX()));
        }

        private static int getMaxScroll(View view, boolean horizontal) {
            if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0) {
                return 0;
            }
            View child = ((ViewGroup) view).getChildAt(0);
            if (horizontal) {
                return Math.max(0, child.getWidth() - (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()));
            }
            return Math.max(0, child.getHeight() - (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()));
        }
    }
}
