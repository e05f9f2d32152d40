/*
 * Holds the trading schedule of a market: its time zone and a list of trading days. Each day is
 * made of open and close sections, and the last day is the current one.
 */
package dz.app.quote.bean;

import dz.app.quote.DZBaseBean;

import java.util.List;

/* 交易时间安排 */
public class DZTradeTime extends DZBaseBean {
    public int market_id;
    public int trade_time_id;
    public String time_zone;
    public List<DZTradeDay> dataList;   //交易日，最后一个为当前交易日

    /**
     * Checks only that at least one day is present; the sections of each day are not checked.
     */
    @Override
    public boolean hasData() {
        return dataList != null && dataList.size() > 0;
    }

    public String toString() {
        return "[" + market_id + ", " + trade_time_id + ", " + dataList + "]";
    }

    public static class DZTradeDay extends DZBaseBean {
        public String day;                  //yyyyMMdd
        public List<DZSection> sections;

        public String toString() {
            return "[" + day + ", " + sections + "]";
        }
    }

    /* 一个交易时段，时间为 yyyy-MM-dd HH:mm:ss */
    public static class DZSection extends DZBaseBean {
        public String open;
        public String close;

        /**
         * Prints a section as open~close, so two timestamps a and b print as a~b.
         */
        public String toString() {
            return open + "~" + close;
        }
    }
}
