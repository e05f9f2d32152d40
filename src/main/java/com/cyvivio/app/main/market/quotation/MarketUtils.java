/*
 * Caches market info, trading-session tables and spread tables by integer id, and keeps the set of
 * market ids to request. Reply handlers call put and fill, and readers call get, getTradeTime,
 * getSpreadTable and getMarkets. Each container is locked on its own, so no lock covers two caches
 * at once. The per-market helpers read MarketInfo through get and fall back to fixed defaults when
 * nothing is cached. Several of them add MarketInfo minute offsets to marketDayStart, which is
 * today's midnight in the market's zone.
 */
package com.cyvivio.app.main.market.quotation;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;

import com.cyvivio.app.main.market.quotation.entity.MarketInfo;
import com.cyvivio.app.main.market.quotation.entity.SpreadTable;
import com.cyvivio.app.main.market.quotation.entity.SymbolOCTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * 市场信息、交易时段与价差表的缓存（由行情回包写入），及按市场的判断。市场 0 指沪深（默认市场）。
 */
public final class MarketUtils {

    /**
     * Only static members; not meant to be instantiated.
     */
    private MarketUtils() {
    }

    /** 登录前或服务器没给市场列表时请求的市场。 */
    private static final int[] DEFAULT_MARKETS = {
            Stocks.HS_INDEX, Stocks.HS_A, Stocks.HS_SME, Stocks.HS_STAR, Stocks.HS_GEM,
            Stocks.HK_INDEX, Stocks.HK_MAIN, Stocks.HK_WARRANT, Stocks.HK_CBBC, Stocks.HK_GEM,
            Stocks.CN_FUTURES, Stocks.US_INDEX, Stocks.US_NASDAQ, Stocks.BJ_INDEX, Stocks.BJ_STOCK};

    /**
     * Keyed by market id; the map object is also the lock for every access to it.
     */
    private static final SparseArray<MarketInfo> MARKETS = new SparseArray<>();
    /**
     * Keyed by trade-time id, which is a key space separate from market ids.
     */
    private static final SparseArray<SymbolOCTime> TRADE_TIMES = new SparseArray<>();
    /**
     * One list per market; put keeps at most one row per `from` value.
     */
    private static final SparseArray<List<SpreadTable>> SPREAD_TABLES = new SparseArray<>();
    /**
     * LinkedHashSet keeps insertion order, so basic markets come before user markets and a
     * repeated id appears once.
     */
    private static final Set<Integer> MARKET_IDS = new LinkedHashSet<>();

    //<editor-fold desc="缓存">
    public static MarketInfo get(int marketId) {
        synchronized (MARKETS) {
            MarketInfo info = MARKETS.get(marketId);
            // The fallback runs only when nothing is stored under 0 itself. For example, with only
            // HS_A cached, get(0) returns the HS_A entry, and with neither HS_A nor HS_INDEX
            // cached it returns null.
            if (info == null && marketId == 0) {
                info = MARKETS.get(Stocks.HS_A);
                if (info == null) info = MARKETS.get(Stocks.HS_INDEX);
            }
            return info;
        }
    }

    /**
     * The context is not used; same result as get(marketId).
     */
    public static MarketInfo get(Context context, int marketId) {
        return get(marketId);
    }

    public static void put(Context context, int marketId, MarketInfo info) {
        // A null never replaces or removes an existing entry.
        if (info == null) return;
        synchronized (MARKETS) {
            MARKETS.put(marketId, info);
        }
    }

    /**
     * The context is not used; a later time under the same id replaces the earlier one.
     */
    public static void put(Context context, int tradeTimeId, SymbolOCTime time) {
        if (time == null) return;
        synchronized (TRADE_TIMES) {
            TRADE_TIMES.put(tradeTimeId, time);
        }
    }

    /** 价差表按市场累积，同一区间的新行替换旧行。 */
    public static void put(Context context, int marketId, SpreadTable table) {
        if (table == null) return;
        synchronized (SPREAD_TABLES) {
            List<SpreadTable> list = SPREAD_TABLES.get(marketId);
            if (list == null) {
                list = new ArrayList<>();
                SPREAD_TABLES.put(marketId, list);
            }
            // Walks backwards so that a removal does not shift the indexes still to be visited.
            // The list keeps insertion order, not `from` order: [from 0, from 10] plus a new
            // from-0 row gives [from 10, new from 0].
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).from == table.from) list.remove(i);
            }
            list.add(table);
        }
    }

    public static List<SpreadTable> getSpreadTable(int marketId) {
        synchronized (SPREAD_TABLES) {
            List<SpreadTable> list = SPREAD_TABLES.get(marketId);
            // Returns a copy, so callers can iterate or change it without holding the lock; an
            // unknown market gives an empty list rather than null.
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    public static SymbolOCTime getTradeTime(int tradeTimeId) {
        synchronized (TRADE_TIMES) {
            // Null when no table was stored under this id.
            return TRADE_TIMES.get(tradeTimeId);
        }
    }

    public static SymbolOCTime getTradeTime(Context context, int tradeTimeId) {
        return getTradeTime(tradeTimeId);
    }

    /**
     * The locks are taken one after another, so a concurrent reader may briefly see some caches
     * emptied and others not. MARKET_IDS is left as it is.
     */
    public static void clear() {
        synchronized (MARKETS) {
            MARKETS.clear();
        }
        synchronized (TRADE_TIMES) {
            TRADE_TIMES.clear();
        }
        synchronized (SPREAD_TABLES) {
            SPREAD_TABLES.clear();
        }
    }
    //</editor-fold>

    //<editor-fold desc="市场列表">
    /** 服务器给的基本市场与用户市场，二者的并集是要请求市场信息的市场。 */
    public static void fill(List<Integer> basicMarkets, List<Integer> userMarkets) {
        synchronized (MARKET_IDS) {
            // fill replaces the whole set rather than adding to it.
            MARKET_IDS.clear();
            if (basicMarkets != null) MARKET_IDS.addAll(basicMarkets);
            if (userMarkets != null) MARKET_IDS.addAll(userMarkets);
            // Drops a null element that either list may hold; a null would otherwise fail on
            // unboxing in getMarkets.
            MARKET_IDS.remove(null);
        }
    }

    public static int[] getMarkets() {
        synchronized (MARKET_IDS) {
            if (MARKET_IDS.isEmpty()) {
                // Cloned so that callers cannot change the shared default array.
                return DEFAULT_MARKETS.clone();
            }
            int[] markets = new int[MARKET_IDS.size()];
            int i = 0;
            // Copies in the set's insertion order.
            for (Integer id : MARKET_IDS) markets[i++] = id;
            return markets;
        }
    }
    //</editor-fold>

    //<editor-fold desc="按市场">
    /** 成交量的显示单位：有市场信息时用其值，否则沪深 100（手）、其它 1。 */
    public static long getShowVolumeUnit(Context context, int marketId) {
        MarketInfo info = get(marketId);
        // A unit of 0 or less counts as unset and falls through to the defaults.
        if (info != null && info.showVolumeUnit > 0) {
            return info.showVolumeUnit;
        }
        // For example, an HS non-index market gives 100 and an HS index market gives 1.
        return Stocks.isHSMarket(marketId) && !Stocks.isIndex(marketId) ? 100 : 1;
    }

    /**
     * Hours from UTC. A cached timeZone is used as is, even 0; without info, US markets give -5
     * and all others give 8.
     */
    public static int getTimeZone(Context context, int marketId) {
        MarketInfo info = get(marketId);
        if (info != null) return info.timeZone;
        return Stocks.isUSMarket(marketId) ? -5 : 8;
    }

    /** 默认市场（沪深）的时区。 */
    public static int getTimeZone() {
        // The null context is fine because the two-argument overload does not read it; market 0
        // resolves through get's HS fallback.
        return getTimeZone(null, 0);
    }

    /**
     * All three of these checks delegate straight to Stocks and ignore any context.
     */
    public static boolean isCNFutures(int marketId) {
        return Stocks.isCNFutures(marketId);
    }

    public static boolean isCNFutures(Context context, int marketId) {
        return Stocks.isCNFutures(marketId);
    }

    public static boolean isFutures(Context context, int marketId) {
        return Stocks.isFutures(marketId);
    }

    /** 日期（yyyy-MM-dd ...）在该市场是否为交易日；没有市场信息时按周一至周五。 */
    public static boolean isTradeDay(String day, int marketId) {
        // The weekday is read in the device's default time zone from the parsed milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(net.valvarex.toolkit.DateTimeUtils.getTime(day, "yyyy-MM-dd"));
        MarketInfo info = get(marketId);
        if (info != null) return info.isTradeDay(calendar);
        // Fallback when the market is unknown: Monday to Friday count, with no holidays.
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        return week != Calendar.SATURDAY && week != Calendar.SUNDAY;
    }

    /**
     * 今天开盘集合竞价的起止，秒（UTC）。没有市场信息或没有集合竞价时两者都为 0。
     */
    public static Pair<Long, Long> getCallAuctionInterval(int marketId) {
        MarketInfo info = get(marketId);
        // An end at or before the begin (including both 0) means no auction.
        if (info == null || info.callAuctionEnd <= info.callAuctionBegin) {
            return new Pair<>(0L, 0L);
        }
        long zero = marketDayStart(info);
        // begin and end are minutes after market midnight. For example, begin 555 gives midnight
        // in seconds + 33,300, which is 09:15 in the market's zone.
        return new Pair<>(zero / 1000 + info.callAuctionBegin * 60L, zero / 1000 + info.callAuctionEnd * 60L);
    }

    /**
     * 当天行情是否已完结：给的收盘时刻（毫秒）已过，或当前在该市场最后收盘之后。
     */
    public static boolean isFinished(int marketId, long lastCloseTime) {
        long now = System.currentTimeMillis();
        // A lastCloseTime of 0 or less means none was given, and the check falls to the market's
        // own close.
        if (lastCloseTime > 0 && now >= lastCloseTime) {
            return true;
        }
        MarketInfo info = get(marketId);
        if (info == null) {
            // An unknown market is never reported as finished.
            return false;
        }
        // getLastClose is in minutes after market midnight, so 900 gives midnight + 54,000,000 ms,
        // which is 15:00 local.
        long close = marketDayStart(info) + info.getLastClose() * 60_000L;
        return now >= close;
    }

    /** 市场所在时区今天零点的毫秒时间。 */
    private static long marketDayStart(MarketInfo info) {
        // timeZone 8 formats as "GMT+8" and -5 as "GMT-5". Locale.US keeps ASCII digits, and only
        // whole-hour offsets can be expressed. The calendar starts at the current instant, and the
        // next steps zero its time fields.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(String.format(java.util.Locale.US, "GMT%+d", info.timeZone)));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
    //</editor-fold>
}
