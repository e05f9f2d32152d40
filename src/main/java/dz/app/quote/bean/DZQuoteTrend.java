/*
 * Holds intraday minute data for one symbol, grouped by trading day. The outer bean carries the
 * previous close, previous settle and previous reference price plus the server time. Each day item
 * carries its own previous close and minute list, and each minute item carries open, high, low,
 * close, volume, amount, avg, hold, trade_rate and circ_capital.
 */
package dz.app.quote.bean;

import dz.app.quote.DZBaseBean;

import java.util.List;

/* 分时数据 */
public class DZQuoteTrend extends DZBaseBean {
    public int market_id;
    public String code;
    public double prev_close = Double.NaN;          //昨收
    public double prev_settle = Double.NaN;         //昨结
    public double prev_refer_price = Double.NaN;    //前参考价
    public String time;                             //服务器时间
    public List<DZQuoteTrendDayItem> dataList;      //按交易日

    /**
     * Checks only that at least one day is present, so a day whose minute list is empty or null
     * still counts as data.
     */
    @Override
    public boolean hasData() {
        return dataList != null && dataList.size() > 0;
    }

    public String toString() {
        return "[" + market_id + ", " + code + ", " + prev_close + ", dataList=" + dataList + "]";
    }

    /* 一个交易日的分时 */
    public static class DZQuoteTrendDayItem extends DZBaseBean {
        public String day;                          //交易日
        /**
         * Held per day, separately from the outer prev_close, which is a single value for the
         * whole reply.
         */
        public double prev_close = Double.NaN;      //当日昨收
        public List<DZQuoteTrendItem> dataList;     //每分钟一根

        public String toString() {
            return "[" + day + ", " + prev_close + ", " + dataList + "]";
        }
    }

    /* 一分钟 */
    public static class DZQuoteTrendItem extends DZBaseBean {
        public String time;                         //yyyy-MM-dd HH:mm:ss
        public String trade_day;
        public double open = Double.NaN;
        public double high = Double.NaN;
        public double low = Double.NaN;
        public double close = Double.NaN;
        /**
         * Unlike the other numbers here, volume and amount start at 0 rather than NaN. An unset
         * value therefore reads as zero and serialises as 0, not as null.
         */
        public double volume;
        public double amount;
        public double avg = Double.NaN;
        public double hold = Double.NaN;
        /**
         * A Float NaN is also mapped to JSON null by DZUtils.toJsonValue.
         */
        public float trade_rate = Float.NaN;
        public double circ_capital = Double.NaN;

        public String toString() {
            return "[" + time + "," + close + "," + avg + "," + volume + "]";
        }
    }
}
