/*
 * Connects a SwipeRefreshLayout to an IRefresh listener and limits how long the spinner runs. Each
 * pull posts this object on the given Handler to run after DELAY (10000 ms), then asks the
 * listener to load. finishRefreshing removes the pending post and stops the spinner; if it is
 * never called, run stops the spinner once the delay ends.
 */
package com.cyvivio.common;

import android.os.Handler;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvivio.R;
import com.dztech.common.IRefresh;

public class SwipeRefreshAdapter implements SwipeRefreshLayout.OnRefreshListener, Runnable
{
    private final int DELAY = 10000;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private Handler     mHandler;

    private IRefresh mListener;

    public SwipeRefreshAdapter(SwipeRefreshLayout swipeRefreshLayout, Handler handler, IRefresh listener){
        this.mSwipeRefreshLayout = swipeRefreshLayout;
        this.mHandler = handler;
        this.mListener = listener;
        // A null layout is tolerated: no colors or listener are set, and the later methods skip
        // it.
        if(this.mSwipeRefreshLayout != null) {
            this.mSwipeRefreshLayout.setColorSchemeColors(BUtils.getColorByAttr(mSwipeRefreshLayout.getContext(),
                    R.attr.swipe_refresh_color));
            this.mSwipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    public void onRefresh()
    {
        if(mHandler != null) {
            // Each pull posts another timeout without removing the earlier one; finishRefreshing
            // clears every pending post of this Runnable at once.
            mHandler.postDelayed(this, DELAY);
        }

        if(mListener != null){
            mListener.onRefresh(mSwipeRefreshLayout);
        }
    }

    @Override
    public void run()
    {
        if(mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void removeCallbacks(){
        if(mHandler != null)
        {
            mHandler.removeCallbacks(this);
        }
    }

    public void finishRefreshing(){
        removeCallbacks();
        if(mSwipeRefreshLayout != null)
        {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public Handler getHandler()
    {
        return mHandler;
    }

    public IRefresh getListener()
    {
        return mListener;
    }
}
