/*
 * Keeps a process-wide server clock and turns it into the current quotation period of one market.
 * Server time comes from quote answers through updateServerTime and is kept as an offset from the
 * device clock. A daemon Timer calls tick every 5 seconds; tick acts once per server minute,
 * working out the period of the set market with getPeriod and sending it as a local broadcast that
 * CleanDataBroadcastReceiver delivers. setMarketId should be called before startTimer, since ticks
 * with an unknown market send nothing.
 */
package com.cyvivio.app.main.market.quotation;

import android.content.Intent;

import com.cyvivio.app.main.market.quotation.entity.MarketInfo;
import com.cyvivio.app.main.market.quotation.entity.SymbolOCTime;
import com.cyvivio.common.AppUtil;
import com.cyvivio.common.BUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 服务器时钟与行情时段。服务器时间取自行情回包（{@link #updateServerTime(String)}），其间按本机时钟走。
 * 计时器每分钟按当前市场（{@link #setMarketId(int, int)}）的时段发一次本地广播
 * {@link #ACTION_PERIOD}，由 {@link CleanDataBroadcastReceiver} 转给页面。
 */
public class CleanTimer {

    public static final String ACTION_PERIOD = "com.cyvivio.quotation.ACTION_CLEAN_PERIOD";
    public static final String EXTRA_MARKET = "market";
    public static final String EXTRA_PERIOD = "period";
    public static final String EXTRA_SERVER_TIME = "serverTime";

    public static final int PERIOD_OTHER = 0;
    /** 清盘后至集合竞价（或开盘） */
    public static final int PERIOD_CLEAN = 1;
    public static final int PERIOD_CALL_AUCTION = 2;
    /** 集合竞价结束至开盘 */
    public static final int PERIOD_AFTER_CALL_AUCTION = 3;
    public static final int PERIOD_TRADE = 4;

    private static final String TIME_FORMAT = "yyyy-M-d H:m:s";
    /**
     * Five seconds between checks, so a broadcast follows a minute change by at most about five
     * seconds while still going out once per minute.
     */
    private static final long TICK_MS = 5000L;

    private static volatile CleanTimer instance;

    /**
     * Double-checked locking; the volatile field makes the built instance visible to other
     * threads.
     */
    public static CleanTimer getInstance() {
        if (instance == null) {
            synchronized (CleanTimer.class) {
                if (instance == null) {
                    instance = new CleanTimer();
                }
            }
        }
        return instance;
    }

    /** 已有的实例；没有时为 null。 */
    public static CleanTimer getInstanceOnly() {
        return instance;
    }

    /** 停止计时并丢弃实例（退出登录、退出应用）。 */
    public static void staticRelease() {
        synchronized (CleanTimer.class) {
            if (instance != null) {
                instance.stopTimer();
                instance = null;
            }
        }
    }

    /** 服务器时间减本机时间，毫秒。 */
    private volatile long offset;
    private volatile int marketId;
    private volatile int tradeTimeId = -1;
    private Timer timer;
    private long lastMinute = -1;

    private CleanTimer() {
    }

    /**
     * tradeTimeId of zero or less means the market's own trading hours are used; lastMinute is
     * reset so the next tick broadcasts at once for the new market instead of waiting for the
     * minute to change.
     */
    public void setMarketId(int marketId, int tradeTimeId) {
        this.marketId = marketId;
        this.tradeTimeId = tradeTimeId;
        lastMinute = -1;
    }

    public int getMarketId() {
        return marketId;
    }

    /**
     * A second start while running is a no-op; the first tick runs immediately.
     */
    public synchronized void startTimer() {
        if (timer != null) {
            return;
        }
        timer = new Timer("clean-timer", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        }, 0L, TICK_MS);
    }

    public synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** 行情回包带来的服务器时间（yyyy-M-d H:m:s）。 */
    public void updateServerTime(String serverTime) {
        // A time that fails to parse returns -1 and leaves the previous offset in place.
        long time = parse(serverTime);
        if (time > 0) {
            offset = time - System.currentTimeMillis();
        }
    }

    public long getServerTimeMillis() {
        return System.currentTimeMillis() + offset;
    }

    /** 当前服务器时间 yyyy-M-d H:m:s。 */
    public String getServerTime() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).format(new Date(getServerTimeMillis()));
    }

    private void tick() {
        // Whole minutes since the epoch in server time; ticks within the same minute return here.
        long minute = getServerTimeMillis() / 60_000L;
        if (minute == lastMinute) {
            return;
        }
        lastMinute = minute;
        int market = marketId;
        MarketInfo mi = MarketUtils.get(market);
        // The minute is already marked, so an unknown market sends nothing until the next minute.
        if (mi == null) {
            return;
        }
        String serverTime = getServerTime();
        SymbolOCTime tt = tradeTimeId > 0 ? MarketUtils.getTradeTime(tradeTimeId) : null;
        Intent intent = new Intent(ACTION_PERIOD);
        intent.putExtra(EXTRA_MARKET, market);
        intent.putExtra(EXTRA_PERIOD, getPeriod(mi, tt, serverTime));
        intent.putExtra(EXTRA_SERVER_TIME, serverTime);
        AppUtil.sendLocalBroadcast(BUtils.getApp(), intent);
    }

    //<editor-fold desc="时段">
    /** 服务器时间所在的时段；非交易日为 {@link #PERIOD_OTHER}。 */
    public static int getPeriod(MarketInfo mi, SymbolOCTime tradeTime, String serverTime) {
        if (mi == null || serverTime == null) {
            return PERIOD_OTHER;
        }
        String tradeDay = mi.getCurrentTradeDay(serverTime);
        // Both sides have "-0" turned into "-", so a padded month or day such as -03 compares
        // equal to the unpadded -3 the time format produces.
        if (!Stocks.getDayOnly(tradeDay).replace("-0", "-").equals(normalDay(serverTime))) {
            return PERIOD_OTHER;
        }
        // A given trading-time set replaces the market's own sections and first open.
        SymbolOCTime oc = tradeTime != null ? tradeTime : mi;
        int minute = Stocks.getMinute(serverTime);
        if (oc.isInSection(minute)) {
            return PERIOD_TRADE;
        }
        // An end not after the begin means the market has no call auction, and both auction
        // periods are skipped.
        boolean hasAuction = mi.callAuctionEnd > mi.callAuctionBegin;
        if (hasAuction && minute >= mi.callAuctionBegin && minute < mi.callAuctionEnd) {
            return PERIOD_CALL_AUCTION;
        }
        if (hasAuction && minute >= mi.callAuctionEnd && minute < oc.getFirstOpen()) {
            return PERIOD_AFTER_CALL_AUCTION;
        }
        // Clean-up runs from mi.openTime up to the auction start, or up to the first open when
        // there is no auction.
        int cleanEnd = hasAuction ? mi.callAuctionBegin : oc.getFirstOpen();
        if (minute >= mi.openTime && minute < cleanEnd) {
            return PERIOD_CLEAN;
        }
        return PERIOD_OTHER;
    }

    private static String normalDay(String serverTime) {
        String day = Stocks.getDayOnly(serverTime);
        return day.replace("-0", "-");
    }

    public static boolean isInCallAuction(MarketInfo mi, String serverTime) {
        return getPeriod(mi, null, serverTime) == PERIOD_CALL_AUCTION;
    }

    public static boolean isBetweenCallAuctionAndOpen(MarketInfo mi, String serverTime) {
        return getPeriod(mi, null, serverTime) == PERIOD_AFTER_CALL_AUCTION;
    }

    /** 当前服务器时间是否已过 9:00。 */
    public static boolean currentTimeGreaterThan9() {
        // 9 * 60 = 540, the minute of day of 9:00.
        return Stocks.getMinute(getInstance().getServerTime()) >= 9 * 60;
    }
    //</editor-fold>

    private static long parse(String time) {
        // Null or empty text returns -1 without a parse attempt.
        if (time == null || time.isEmpty()) {
            return -1;
        }
        try {
            Date date = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).parse(time);
            return date == null ? -1 : date.getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
