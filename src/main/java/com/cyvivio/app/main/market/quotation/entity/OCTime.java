package com.cyvivio.app.main.market.quotation.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 交易时段：各段开盘、收盘时刻，以距交易日零点（市场所在时区）的分钟数表示，按时间先后排列。例如 A 股
 * 为开盘 [570, 780]、收盘 [690, 900]，即 9:30-11:30、13:00-15:00。
 */
public class OCTime {

    @SerializedName("open")
    public int[] openTimes;

    @SerializedName("close")
    public int[] closeTimes;

    /** 第一段开盘，分钟；没有时段时为 0。 */
    public int getFirstOpen() {
        return openTimes == null || openTimes.length == 0 ? 0 : openTimes[0];
    }

    /** 最后一段收盘，分钟；没有时段时为一天结束。 */
    public int getLastClose() {
        return closeTimes == null || closeTimes.length == 0 ? 24 * 60 : closeTimes[closeTimes.length - 1];
    }

    public int getSectionCount() {
        return openTimes == null || closeTimes == null ? 0 : Math.min(openTimes.length, closeTimes.length);
    }

    /**
     * 分钟 minute 是否在某一交易时段内（含开盘、收盘那一分钟）。收盘早于开盘的时段视为跨过零点。
     */
    public boolean isInSection(int minute) {
        int count = getSectionCount();
        if (count == 0) {
            return true;
        }
        for (int i = 0; i < count; i++) {
            int open = openTimes[i];
            int close = closeTimes[i];
            if (close >= open ? (minute >= open && minute <= close) : (minute >= open || minute <= close)) {
                return true;
            }
        }
        return false;
    }

    /** 一天的分时根数：各段分钟数之和再加开盘那一根。 */
    public int getLineCount() {
        int count = getSectionCount();
        if (count == 0) {
            return 241;
        }
        int total = 0;
        for (int i = 0; i < count; i++) {
            int len = closeTimes[i] - openTimes[i];
            total += len >= 0 ? len : len + 24 * 60;
        }
        return total + 1;
    }
}
