/*
 * Throttles period callbacks so the subclass hears each period once on entering it: the timer
 * repeats the current period every minute, and only a change of period gets through. The refresh
 * methods bypass the check and still record the period, so a forced refresh does not cause a
 * second call on the next timer notice. Subclasses implement the four *Impl methods.
 */
package com.cyvivio.app.main.market.quotation;

import android.content.Context;

import com.cyvivio.app.main.market.quotation.entity.MarketInfo;

/**
 * 每个时段只在进入时回调一次（计时器每分钟都会通知当前时段）。
 */
public abstract class CleanLimitAdapter implements CleanContract.Cleanable {

    /**
     * -1 matches no period, so the first notice after creation always fires.
     */
    private int lastPeriod = -1;

    /**
     * Returns true only on a change, e.g. CLEAN, CLEAN, TRADE gives true, false, true.
     */
    private boolean enter(int period) {
        if (period == lastPeriod) {
            return false;
        }
        lastPeriod = period;
        return true;
    }

    /**
     * final so subclasses cannot drop the once-per-period check; they put their work in the Impl
     * method.
     */
    @Override
    public final void inCleanTime(Context context, MarketInfo mi, String serverTime) {
        if (enter(CleanTimer.PERIOD_CLEAN)) inCleanTimeImpl(context, mi, serverTime);
    }

    @Override
    public final void inCallAuctionTime(Context context, MarketInfo mi, String serverTime) {
        if (enter(CleanTimer.PERIOD_CALL_AUCTION)) inCallAuctionTimeImpl(context, mi, serverTime);
    }

    @Override
    public final void inAfterCallAuctionTime(Context context, MarketInfo mi, String serverTime) {
        if (enter(CleanTimer.PERIOD_AFTER_CALL_AUCTION)) inAfterCallAuctionTimeImpl(context, mi, serverTime);
    }

    @Override
    public final void inTradeTime(Context context, MarketInfo mi, String serverTime) {
        if (enter(CleanTimer.PERIOD_TRADE)) inTradeTimeImpl(context, mi, serverTime);
    }

    /** 刷新：不论是否刚进入该时段都回调，并记下时段。 */
    @Override
    public void refreshClean(Context context, MarketInfo mi, String serverTime) {
        // Recorded before the call so the next timer notice of the same period is dropped.
        lastPeriod = CleanTimer.PERIOD_CLEAN;
        inCleanTimeImpl(context, mi, serverTime);
    }

    @Override
    public void refreshCallAuction(Context context, MarketInfo mi, String serverTime) {
        lastPeriod = CleanTimer.PERIOD_CALL_AUCTION;
        inCallAuctionTimeImpl(context, mi, serverTime);
    }

    @Override
    public void refreshAfterCallAuction(Context context, MarketInfo mi, String serverTime) {
        lastPeriod = CleanTimer.PERIOD_AFTER_CALL_AUCTION;
        inAfterCallAuctionTimeImpl(context, mi, serverTime);
    }

    @Override
    public void refreshTrade(Context context, MarketInfo mi, String serverTime) {
        lastPeriod = CleanTimer.PERIOD_TRADE;
        inTradeTimeImpl(context, mi, serverTime);
    }

    /** 其它时段：记下时段，下一个时段进入时会再回调。 */
    @Override
    public void inOtherTime(Context context, MarketInfo mi, String serverTime) {
        lastPeriod = CleanTimer.PERIOD_OTHER;
    }

    protected abstract void inCleanTimeImpl(Context context, MarketInfo mi, String serverTime);

    protected abstract void inCallAuctionTimeImpl(Context context, MarketInfo mi, String serverTime);

    protected abstract void inAfterCallAuctionTimeImpl(Context context, MarketInfo mi, String serverTime);

    protected abstract void inTradeTimeImpl(Context context, MarketInfo mi, String serverTime);
}
