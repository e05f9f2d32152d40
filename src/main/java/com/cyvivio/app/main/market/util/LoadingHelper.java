package com.cyvivio.app.main.market.util;

import android.view.View;
import android.widget.TextView;

import com.cyvivio.R;

/**
 * Switches a page between its content and a text view that says the data is loading, empty or
 * failed. A tap on the text in the error state calls the retry listener.
 */
public class LoadingHelper {

    public enum State {
        /** "Loading", content hidden. */
        LOADING,
        /** Content shown, text hidden. */
        SUCCESS,
        /** "No data", content hidden. */
        EMPTY,
        /** "Failed, tap to retry", content hidden. */
        ERROR,
        /** Neither a text nor a switch: content shown as it is, text hidden. */
        ALL_NONE
    }

    /**
     * Told when the user taps the error text.
     */
    public interface OnRetryListener {
        void onRetry();
    }

    private final View mContentView;
    private final TextView mLoadingView;
    private int mLoadingTextId = R.string.loading_msg;
    private int mEmptyTextId = R.string.loading_data_in_child;
    private int mErrorTextId = R.string.loading_error_click_try_again;
    private OnRetryListener mRetryListener;
    private State mState = State.ALL_NONE;

    /**
     * @param contentView the page's content (may be null).
     * @param loadingView the text shown instead (may be null).
     */
    public LoadingHelper(View contentView, TextView loadingView) {
        this.mContentView = contentView;
        this.mLoadingView = loadingView;
        if (mLoadingView != null) {
            mLoadingView.setOnClickListener(v -> {
                if (mState == State.ERROR && mRetryListener != null) {
                    setLoadingState();
                    mRetryListener.onRetry();
                }
            });
        }
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.mRetryListener = listener;
    }

    /** @param resId text while loading; 0 or less keeps the current one. */
    public void setLoadingViewText(int resId) {
        if (resId > 0) mLoadingTextId = resId;
        refreshText();
    }

    /** @param resId text of the empty state; 0 or less keeps the current one. */
    public void setEmptyViewText(int resId) {
        if (resId > 0) mEmptyTextId = resId;
        refreshText();
    }

    /** @param resId text of the error state; 0 or less keeps the current one. */
    public void setErrorViewText(int resId) {
        if (resId > 0) mErrorTextId = resId;
        refreshText();
    }

    public State getState() {
        return mState;
    }

    public void setLoadingState() {
        setState(State.LOADING);
    }

    public void setSuccessState() {
        setState(State.SUCCESS);
    }

    public void setEmptyState() {
        setState(State.EMPTY);
    }

    public void setErrorState() {
        setState(State.ERROR);
    }

    public void setAllNoneState() {
        setState(State.ALL_NONE);
    }

    private void setState(State state) {
        mState = state;
        boolean showContent = state == State.SUCCESS || state == State.ALL_NONE;
        if (mContentView != null) {
            mContentView.setVisibility(showContent ? View.VISIBLE : View.GONE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(showContent ? View.GONE : View.VISIBLE);
        }
        refreshText();
        afterSettingState(state);
    }

    private void refreshText() {
        if (mLoadingView == null) {
            return;
        }
        switch (mState) {
            case LOADING:
                mLoadingView.setText(mLoadingTextId);
                break;
            case EMPTY:
                mLoadingView.setText(mEmptyTextId);
                break;
            case ERROR:
                mLoadingView.setText(mErrorTextId);
                break;
            default:
                break;
        }
    }

    /**
     * Called after every change of state, for pages that show or hide more than the two views.
     */
    protected void afterSettingState(State state) {
    }
}
