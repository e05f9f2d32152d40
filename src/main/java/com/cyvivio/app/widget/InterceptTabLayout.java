package com.cyvivio.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout whose tab selection can be refused: before a tab is selected the listener is asked,
 * and when it answers true the current tab stays selected.
 */
public class InterceptTabLayout extends TabLayout {

    /**
     * Asked before a tab is selected.
     */
    public interface OnInterceptListener {
        /**
         * @return true to refuse the selection of this tab.
         */
        boolean onIntercept(Tab tab);
    }

    private OnInterceptListener mListener;

    public InterceptTabLayout(Context context) {
        super(context);
    }

    public InterceptTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnInterceptListener(OnInterceptListener listener) {
        this.mListener = listener;
    }

    @Override
    public void selectTab(Tab tab, boolean updateIndicator) {
        if (tab != null && mListener != null && tab != getTabAt(getSelectedTabPosition())
                && mListener.onIntercept(tab)) {
            return;
        }
        super.selectTab(tab, updateIndicator);
    }
}
