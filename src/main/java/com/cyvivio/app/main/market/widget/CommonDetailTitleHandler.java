/*
 * Runs a detail page's title bar: it sends clicks on the back, left, right and search views to one
 * listener, and switches the subtitle between a stock code and a price-with-change line. showMode
 * records which of the two is shown. When the mode changes, the handle methods fade the subtitle
 * out over 200 ms and write the new text when the animation ends. Both then call setFlags again
 * after the same delay, using the last values it stored, so the margin and connected badges appear
 * only in stock-code mode.
 */
package com.cyvivio.app.main.market.widget;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.cyvivio.common.AppUtil;
import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.listener.AvoidDoubleClickListener;

import dz.astock.huiyangzhg.R;

/**
 * As an AvoidDoubleClickListener, the registered views reach this class through
 * onAvoidDoubleClick.
 */
public class CommonDetailTitleHandler extends AvoidDoubleClickListener {
    private static final int STOCK_CODE = 0;
    private static final int CHANGE_PCT = 1;
    /**
     * Fade length in ms, also used as the delay before the badges are refreshed so the refresh
     * lands after the fade.
     */
    private static final int ANIMATE_DURATION = 200;

    /**
     * The title view is looked up with this app's R, while the other views use com.cyvivio.R.
     */
    private final TextView mTitleView;
    private final TextView mSubtitleView;
    private final View mLeftLayout;
    private final View mRightLayout;
    private final View mMarginLayout;
    private final View mConnectedLayout;
    private OnCommonDetailTitleClickListener mListener;
    /**
     * Set false when the fade into price text starts and true when it ends; later price updates
     * are written directly only once it is true.
     */
    private boolean isAnimationEnd = false;
    private int showMode = STOCK_CODE;
    private boolean isMarginEnable = false;
    private boolean isHKConnected = false;

    /**
     * Each listed view must exist in rootView, because the click registrations use the lookups
     * without null checks.
     */
    public CommonDetailTitleHandler(View rootView) {
        this.mTitleView = rootView.findViewById(R.id.title_id);
        this.mSubtitleView = rootView.findViewById(com.cyvivio.R.id.sub_title_id);
        this.mLeftLayout = rootView.findViewById(com.cyvivio.R.id.left_icon_layout_id);
        this.mRightLayout = rootView.findViewById(com.cyvivio.R.id.right_icon_layout_id);
        this.mMarginLayout = rootView.findViewById(com.cyvivio.R.id.margin_flag_id);
        this.mConnectedLayout = rootView.findViewById(com.cyvivio.R.id.connected_flag_id);

        rootView.findViewById(R.id.back_icon_layout_id).setOnClickListener(this);
        rootView.findViewById(R.id.back_icon_id).setOnClickListener(this);
        mLeftLayout.setOnClickListener(this);
        mRightLayout.setOnClickListener(this);
        rootView.findViewById(com.cyvivio.R.id.search_layout_id).setOnClickListener(this);
    }

    public void setOnCommonDetailTitleClickListener(OnCommonDetailTitleClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Posting defers the change to the view's message queue, so a getTitle call right after may
     * still return the old text.
     */
    public void setTitle(final String title) {
        if (mTitleView != null) {
            mTitleView.post(() -> mTitleView.setText(title));
        }
    }

    public void setSubtitle(String subtitle) {
        this.mSubtitleView.setText(subtitle);
    }

    public String getTitle() {
        return mTitleView.getText().toString();
    }

    public void setSubtitleVisible(int visible) {
        mSubtitleView.setVisibility(visible);
    }

    public void hideLeftRightChangeIcon() {
        if(mLeftLayout != null) {
            mLeftLayout.setVisibility(View.INVISIBLE);
        }
        if(mRightLayout != null) {
            mRightLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Picks the callback by view id; with no listener, or an id outside the four handled ones,
     * nothing happens.
     */
    @Override
    public void onAvoidDoubleClick(View v) {
        if(mListener == null) {
            return;
        }
        final int id = v.getId();
        if(id == R.id.back_icon_id || id == R.id.back_icon_layout_id) {
            mListener.onBackClicked(v);
        } else if(id == com.cyvivio.R.id.left_icon_layout_id) {
            mListener.onLeftIconClicked(v);
        } else if(id == com.cyvivio.R.id.right_icon_layout_id) {
            mListener.onRightIconClicked(v);
        }  else if(id == com.cyvivio.R.id.search_layout_id) {
            mListener.onSearchClicked(v);
        }
    }

    /**
     * Returns unchanged while the subtitle is hidden. Example: a first call in stock-code mode
     * with "12.30" and "+1.5%" fades the subtitle from 1 to 0 over 200 ms, then sets the color and
     * "12.30\t\t+1.5%". Later calls find showMode already CHANGE_PCT and write at once, but only
     * after that first fade has ended.
     */
    public void handlePriceAndChangePct(String price, String changePct, final int color) {
        if(mSubtitleView.getVisibility() != View.VISIBLE) {
            return;
        }
        final String text = price + "\t\t" + changePct;
        if(showMode == STOCK_CODE) {
            isAnimationEnd = false;
            AppUtil.startAnimationForView(mSubtitleView, 1, 0, ANIMATE_DURATION, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimationEnd = true;
                    mSubtitleView.setTextColor(color);
                    mSubtitleView.setText(text);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else if(isAnimationEnd) {
            mSubtitleView.setTextColor(color);
            mSubtitleView.setText(text);
        }
        // The mode changes at once, before the fade ends, so setFlags calls made during the fade
        // already hide the badges.
        showMode = CHANGE_PCT;
        mSubtitleView.postDelayed(() -> setFlags(isMarginEnable, isHKConnected), ANIMATE_DURATION);
    }

    /**
     * Returns while the subtitle is hidden. Coming from price mode, it fades out first and then
     * restores the theme's app_subtitle color and the code. Otherwise it sets both immediately.
     */
    public void handleStockCode(final String stockCode) {
        if(mSubtitleView.getVisibility() != View.VISIBLE) {
            return;
        }
        if(showMode == CHANGE_PCT) {
            AppUtil.startAnimationForView(mSubtitleView, 1, 0, ANIMATE_DURATION, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mSubtitleView.setTextColor(BUtils.getColorByAttr(mSubtitleView.getContext(), com.cyvivio.R.attr.app_subtitle));
                    mSubtitleView.setText(stockCode);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            mSubtitleView.setTextColor(BUtils.getColorByAttr(mSubtitleView.getContext(), com.cyvivio.R.attr.app_subtitle));
            mSubtitleView.setText(stockCode);
        }
        showMode = STOCK_CODE;
        mSubtitleView.postDelayed(() -> setFlags(isMarginEnable, isHKConnected), ANIMATE_DURATION);
    }

    /**
     * Stores the flags even when they are hidden, so the delayed refresh after a return to
     * STOCK_CODE can show them.
     */
    public void setFlags(boolean isMarginType, boolean isHKConnected) {
        this.isMarginEnable = isMarginType;
        this.isHKConnected = isHKConnected;
        if(showMode == STOCK_CODE) {
            mMarginLayout.setVisibility(isMarginType ? View.VISIBLE : View.GONE);
            mConnectedLayout.setVisibility(isHKConnected ? View.VISIBLE : View.GONE);
        } else {
            mMarginLayout.setVisibility(View.GONE);
            mConnectedLayout.setVisibility(View.GONE);
        }

    }

    public interface OnCommonDetailTitleClickListener {
        void onBackClicked(View view);
        void onLeftIconClicked(View view);
        void onRightIconClicked(View view);
        void onOpenOtherAppClicked(View view);
        void onSearchClicked(View view);
    }

    public void hideOrShowOpenOtherAppView(boolean isShown) {

    }

}
