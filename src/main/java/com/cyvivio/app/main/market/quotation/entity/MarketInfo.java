/*
 * Describes one market and works out its current trade day. getCurrentTradeDay takes the reply's
 * serverTime, or CleanTimer's server time when that is null or empty, and parses it. It steps back
 * a day when the minute falls before openTime, then walks back over weekends and holidays through
 * isTradeDay. The trading sections come from the SymbolOCTime superclass, and toString prints
 * their first open and last close.
 */
package com.cyvivio.app.main.market.quotation.entity;

import com.cyvivio.app.main.market.quotation.CleanTimer;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 市场信息：回包 data.market[] 的一行。交易时段见 {@link SymbolOCTime}；openTime 为每天清盘（数据归零、
 * 换交易日）的时刻，分钟；callAuctionBegin/End 为开盘集合竞价的起止，分钟。
 */
public class MarketInfo extends SymbolOCTime {

    /**
     * The time part of this pattern is literal zeros, so formatting any moment of a day gives that
     * day at midnight: an afternoon time still ends in " 00:00:00".
     */
    public static final String DAY_FORMAT = "yyyy-MM-dd 00:00:00";

    public int market;
    public String name;
    public String twName;
    /** 市场所在时区，小时（北京 8，纽约 -5）。 */
    public int timeZone = 8;
    /** 显示成交量的单位：1 股、100 手。 */
    public int showVolumeUnit = 1;
    /** 清盘时刻，分钟。 */
    public int openTime;
    public int callAuctionBegin;
    public int callAuctionEnd;
    /** 休市日 yyyyMMdd（周末之外）。 */
    public List<String> holidays;

    /** 回包的服务器时间 yyyy-M-d H:m:s，不来自行。 */
    public transient String serverTime;
    /** 当前交易日。 */
    public transient String day;
    private transient boolean fromCacheFile;

    public boolean isFromCacheFile() {
        return fromCacheFile;
    }

    public void setFromCacheFile(boolean fromCacheFile) {
        this.fromCacheFile = fromCacheFile;
    }

    /** 以回包时间或当前服务器时间算出的交易日。 */
    public String getCurrentTradeDay() {
        // An empty reply time counts as absent, the same as null.
        String time = serverTime != null && !serverTime.isEmpty() ? serverTime : CleanTimer.getInstance().getServerTime();
        return getCurrentTradeDay(time);
    }

    public String getCurrentTradeDay(long timeMillis) {
        // The millis are formatted to the same pattern the string overload parses, so both entry
        // points share one path, using the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d H:m:s", Locale.getDefault());
        return getCurrentTradeDay(format.format(timeMillis));
    }

    /**
     * 服务器时间（yyyy-M-d H:m:s）所在的交易日，格式 yyyy-MM-dd 00:00:00：清盘时刻之前算上一个交易日，
     * 周末与休市日往前找。
     */
    public String getCurrentTradeDay(String serverTime) {
        Calendar calendar = Calendar.getInstance();
        if (serverTime != null && !serverTime.isEmpty()) {
            try {
                // On a ParseException the calendar stays at the device's current time.
                calendar.setTime(new SimpleDateFormat("yyyy-M-d H:m:s", Locale.getDefault()).parse(serverTime));
            } catch (ParseException e) {
                // the device time stands in
            }
        }
        int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        // Example: openTime 540 and a time of 8:30 give minute 510, which is below 540, so the day
        // before is used. An openTime of 0 never steps back.
        if (minute < openTime) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        // The walk is capped at 30 steps, so the day reached after 30 steps is returned even if it
        // is not a trade day.
        for (int i = 0; i < 30 && !isTradeDay(calendar); i++) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return new SimpleDateFormat(DAY_FORMAT, Locale.getDefault()).format(calendar.getTime());
    }

    /** 是否为交易日：周一至周五且不在休市日中。 */
    public boolean isTradeDay(Calendar calendar) {
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        if (week == Calendar.SATURDAY || week == Calendar.SUNDAY) {
            return false;
        }
        if (holidays != null && !holidays.isEmpty()) {
            // Holidays are matched as exact yyyyMMdd strings. A null or empty list excludes
            // weekends only.
            String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(calendar.getTime());
            return !holidays.contains(day);
        }
        return true;
    }

    @Override
    public String toString() {
        return "MarketInfo[" + market + ", " + name + ", " + getFirstOpen() + "-" + getLastClose() + ", " + day + "]";
    }
}
