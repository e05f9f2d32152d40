/*
 * Lets each period call the subclass at most a set number of times, once per timer notice,
 * counting from when the period is entered. The counter resets whenever the period changes,
 * including through other time, so each new stretch of a period gets its full allowance again.
 * Refreshes use the Cleanable defaults and so count against the same limit.
 */
package com.cyvivio.app.main.market.quotation;

import android.content.Context;

import com.cyvivio.app.main.market.quotation.entity.MarketInfo;

/**
 * 每个时段内按分钟回调，最多给定的次数（计时器每分钟通知一次）：例如 (2, 8, 8, 8) 为清盘时段前两分钟、
 * 其它时段前八分钟各回调一次。
 */
public abstract class CleanUnlimitedAdapter implements CleanContract.Cleanable {

    /**
     * Indexed by the CleanTimer period constants 0 to 4; the slot of PERIOD_OTHER stays 0 and is
     * never checked.
     */
    private final int[] limits = new int[5];
    private int lastPeriod = -1;
    private int count;

    public CleanUnlimitedAdapter(int cleanTimes, int callAuctionTimes, int afterCallAuctionTimes, int tradeTimes) {
        limits[CleanTimer.PERIOD_CLEAN] = cleanTimes;
        limits[CleanTimer.PERIOD_CALL_AUCTION] = callAuctionTimes;
        limits[CleanTimer.PERIOD_AFTER_CALL_AUCTION] = afterCallAuctionTimes;
        limits[CleanTimer.PERIOD_TRADE] = tradeTimes;
    }

    /**
     * With cleanTimes 2, three clean notices give true, true, false; a limit of 0 blocks the
     * period entirely.
     */
    private boolean allow(int period) {
        if (period != lastPeriod) {
            lastPeriod = period;
            count = 0;
        }
        if (count >= limits[period]) {
            return false;
        }
        count++;
        return true;
    }

    @Override
    public void inCleanTime(Context context, MarketInfo mi, String serverTime) {
        if (allow(CleanTimer.PERIOD_CLEAN)) inCleanTimeImpl(context, mi, serverTime);
    }

    @Override
    public void inCallAuctionTime(Context context, MarketInfo mi, String serverTime) {
        if (allow(CleanTimer.PERIOD_CALL_AUCTION)) inCallAuctionTimeImpl(context, mi, serverTime);
    }

    @Override
    public void inAfterCallAuctionTime(Context context, MarketInfo mi, String serverTime) {
        if (allow(CleanTimer.PERIOD_AFTER_CALL_AUCTION)) inAfterCallAuctionTimeImpl(context, mi, serverTime);
    }

    @Override
    public void inTradeTime(Context context, MarketInfo mi, String serverTime) {
        if (allow(CleanTimer.PERIOD_TRADE)) inTradeTimeImpl(context, mi, serverTime);
    }

    /**
     * Other time calls nothing and only resets the count, so re-entering a period starts from
     * zero.
     */
    @Override
    public void inOtherTime(Context context, MarketInfo mi, String serverTime) {
        lastPeriod = CleanTimer.PERIOD_OTHER;
        count = 0;
    }

    protected abstract void inCleanTimeImpl(Context context, MarketInfo mi, String serverTime);

    protected abstract void inCallAuctionTimeImpl(Context context, MarketInfo mi, String serverTime);

    protected abstract void inAfterCallAuctionTimeImpl(Context context, MarketInfo mi, String serverTime);

    protected abstract void inTradeTimeImpl(Context context, MarketInfo mi, String serverTime);
}
