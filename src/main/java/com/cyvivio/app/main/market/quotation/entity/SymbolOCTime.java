/*
 * Holds a list of trading sections and answers questions over it: the first open, the last close,
 * whether a minute lies in any section, and how many minute points a day has. A null or empty list
 * counts as having no sections. The fallbacks are then 0, 1440, always in a section, and 241.
 */
package com.cyvivio.app.main.market.quotation.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易时段表：各段 {open, close}（分钟），按时间先后排列。一个交易时间id 的时段来自回包
 * data.tradetime[{id, time:[{times:[...]}]}] 的第一项；市场信息（{@link MarketInfo}）也带一份。
 */
public class SymbolOCTime {
    public int tradeTimeId;

    @SerializedName("times")
    public List<OCTime> ocTimeList = new ArrayList<>();

    public int getSectionCount() {
        return ocTimeList == null ? 0 : ocTimeList.size();
    }

    /** 第一段开盘，分钟；没有时段时为 0。 */
    public int getFirstOpen() {
        return getSectionCount() == 0 ? 0 : ocTimeList.get(0).open;
    }

    /** 最后一段收盘，分钟；没有时段时为一天结束。 */
    public int getLastClose() {
        // The last list entry is taken as the day's close, which relies on the list being in time
        // order.
        return getSectionCount() == 0 ? 24 * 60 : ocTimeList.get(ocTimeList.size() - 1).close;
    }

    /** 分钟是否在某一时段内；没有时段时都算。 */
    public boolean isInSection(int minute) {
        if (getSectionCount() == 0) {
            return true;
        }
        for (OCTime oc : ocTimeList) {
            // Null entries are skipped, not counted as a match.
            if (oc != null && oc.contains(minute)) {
                return true;
            }
        }
        return false;
    }

    /** 一天的分时根数：各段分钟数之和再加开盘那一根。 */
    public int getLineCount() {
        if (getSectionCount() == 0) {
            // 241 points are used when no sections are known.
            return 241;
        }
        int total = 0;
        for (OCTime oc : ocTimeList) {
            if (oc != null) total += oc.length();
        }
        // Example: 570-690 and 780-900 give 120 + 120 + 1 = 241.
        return total + 1;
    }

    @Override
    public String toString() {
        return "SymbolOCTime[" + tradeTimeId + ", " + ocTimeList + "]";
    }
}
