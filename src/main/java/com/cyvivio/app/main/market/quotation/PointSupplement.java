/*
 * Provides trade-day and trading-time checks and fills gaps in a day's minute trend. It is a
 * stateless singleton. The day checks compare day parts of server and trade-day strings and minute
 * offsets within the day. parseTrendDataList puts the server's points into a TreeSet. It walks the
 * market's session minutes from tradeMinutes and, for each minute with no point, inserts a copy of
 * the previous point with zero turnover and amount.
 */
package com.cyvivio.app.main.market.quotation;

import android.content.Context;

import com.cyvivio.app.main.market.quotation.entity.MarketInfo;
import com.cyvivio.app.main.market.quotation.entity.OCTime;
import com.cyvivio.app.main.market.quotation.entity.SymbolOCTime;
import com.cyvivio.app.main.market.quotation.entity.TrendData;
import com.cyvivio.app.main.market.quotation.entity.TrendDataSet;

import net.valvarex.toolkit.DateTimeUtils;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * 分时补点与交易时间判断。服务器只发有成交的分钟，补点按交易时段把缺的分钟用前一分钟的价格补上
 * （成交量、成交额为 0）。
 */
public final class PointSupplement {

    /**
     * Single shared instance; the class has no instance fields.
     */
    private static final PointSupplement INSTANCE = new PointSupplement();

    public static PointSupplement getInstance() {
        return INSTANCE;
    }

    private PointSupplement() {
    }

    /** 服务器时间所在的交易日（见 {@link MarketInfo#getCurrentTradeDay(String)}）。 */
    public String getTradeDay(String serverTime, MarketInfo marketInfo, SymbolOCTime tradeTime) {
        // tradeTime is not read. Without market info, the day part of the server time is returned
        // with " 00:00:00" appended.
        if (marketInfo == null) {
            return Stocks.getDayOnly(serverTime) + " 00:00:00";
        }
        return marketInfo.getCurrentTradeDay(serverTime);
    }

    /** 时间 yyyy-M-d H:m:s 所在的日子，yyyy-M-d 0:0:0。 */
    public String getDayByServerTime(String time) {
        // Note the unpadded " 0:0:0" suffix, unlike the "00:00:00" form from getTradeDay.
        return Stocks.getDayOnly(time) + " 0:0:0";
    }

    /** 该分钟是否在交易时段内。 */
    public boolean validTrendData(SymbolOCTime ocTime, int minute) {
        // A negative minute or a null table is rejected before the section lookup.
        return ocTime != null && minute >= 0 && ocTime.isInSection(minute);
    }

    /** 服务器时间是否为该市场的交易时间：交易日且在交易时段内。 */
    public boolean isTradeTime(MarketInfo marketInfo, String serverTime) {
        return marketInfo != null && CleanTimer.getPeriod(marketInfo, null, serverTime) == CleanTimer.PERIOD_TRADE;
    }

    /**
     * 是否在清盘窗口内：服务器时间与交易日同一天，且在清盘时刻（openTime）与开盘（firstOpen）之间。此时
     * 服务器给的还是上一交易日的分时。
     */
    public boolean isInClearTime(String tradeDay, String serverTime, int openTime, int firstOpen) {
        // A missing time on either side means not in the clear window.
        if (tradeDay == null || serverTime == null) {
            return false;
        }
        // The two strings are parsed with different patterns (yyyy-MM-dd and yyyy-M-d), then
        // compared as day milliseconds.
        long day = DateTimeUtils.getTime(Stocks.getDayOnly(tradeDay), "yyyy-MM-dd");
        long serverDay = DateTimeUtils.getTime(Stocks.getDayOnly(serverTime), "yyyy-M-d");
        if (day != serverDay) {
            return false;
        }
        int minute = Stocks.getMinute(serverTime);
        // Half-open window: with openTime 540 and firstOpen 570, minute 569 is inside and 570 is
        // not.
        return minute >= openTime && minute < firstOpen;
    }

    /**
     * 按交易时段补齐分钟：从第一根有数据的分钟起，到最后一根（fillToNow 时到服务器时间减 delay 分钟，
     * 不超过收盘），每个交易分钟都有一点。返回按时间排序的集合。
     */
    public AbstractSet<TrendData> parseTrendDataList(Context context, TrendDataSet dataSet, int delay, boolean fillToNow) {
        // The TreeSet orders the points by TrendData's own ordering and drops points that compare
        // equal.
        TreeSet<TrendData> set = new TreeSet<>();
        if (dataSet == null || dataSet.trends == null) {
            return set;
        }
        set.addAll(dataSet.trends);
        if (set.isEmpty()) {
            return set;
        }
        MarketInfo mi = MarketUtils.get(dataSet.market);
        // Without sessions there is nothing to walk, so the points come back sorted but unfilled.
        if (mi == null || mi.getSectionCount() == 0) {
            return set;
        }
        TrendData first = set.first();
        // The day start is derived from the first point. Its time field holds its minute of the
        // day, so with minute 570 the result is its server millis − 34,200,000.
        long dayStart = first.getServerTimeMills() - first.getTimeMills() * 60_000L;
        int lastMinute = (int) set.last().getTimeMills();
        if (fillToNow && dataSet.serverTime != null) {
            long serverDay = DateTimeUtils.getTime(Stocks.getDayOnly(dataSet.serverTime), "yyyy-M-d");
            // dayStart is formatted to a date and parsed back so that both sides are midnight
            // values from the same pattern.
            if (serverDay == DateTimeUtils.getTime(DateTimeUtils.getTime(dayStart, "yyyy-M-d"), "yyyy-M-d")) {
                int now = Stocks.getMinute(dataSet.serverTime) - delay;
                // The end never moves earlier than the last real point. For example, last point
                // 600, server minute 615 and delay 15 give 600; delay 0 gives 615; the result is
                // capped at the last close.
                lastMinute = Math.max(lastMinute, Math.min(now, mi.getLastClose()));
            } else {
                // The server time is on another day than the data, so the whole day is filled
                // through the last close.
                lastMinute = mi.getLastClose();
            }
        }
        // MarketInfo serves as the session table here.
        List<Integer> minutes = tradeMinutes(mi);
        TrendData previous = null;
        for (int minute : minutes) {
            // Minutes ascend, so everything after lastMinute can be skipped.
            if (minute > lastMinute) {
                break;
            }
            TrendData probe = new TrendData();
            probe.setServerTimeMills(dayStart + minute * 60_000L);
            TrendData existing = set.ceiling(probe);
            // The ceiling lookup counts only if the found point has exactly this minute's server
            // time; otherwise the minute is a gap.
            if (existing != null && existing.getServerTimeMills() == probe.getServerTimeMills()) {
                previous = existing;
                continue;
            }
            if (previous == null) {
                // Gaps before the first real point stay empty because there is no earlier price to
                // copy.
                continue;
            }
            // The fill keeps the previous prices but zeroes turnover and amount. It becomes the
            // new previous, so a run of gaps all carry the same price.
            TrendData filled = previous.copy();
            filled.setServerTimeMills(probe.getServerTimeMills());
            filled.setTimeMills(minute);
            filled.setTurnover("0");
            filled.setAmount("0");
            // Adding to the set is allowed here because the loop iterates the minutes list, not
            // the set.
            set.add(filled);
            previous = filled;
        }
        return set;
    }

    /** 交易日内每根分时的分钟：第一段含开盘那一分钟，其后各段从开盘后一分钟起，到收盘（含）。 */
    private static List<Integer> tradeMinutes(SymbolOCTime oc) {
        List<Integer> list = new ArrayList<>(oc.getLineCount());
        for (int i = 0; i < oc.getSectionCount(); i++) {
            OCTime section = oc.ocTimeList.get(i);
            // The first section includes its open minute, and later sections start one minute
            // after their open. Sections 570–690 and 780–900 give 121 + 120 = 241 minutes.
            for (int m = i == 0 ? section.open : section.open + 1; m <= section.close; m++) {
                list.add(m);
            }
        }
        return list;
    }
}
