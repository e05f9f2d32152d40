/*
 * Holds per-price trade statistics for one symbol on one trading day. Each item gives a price
 * level's total, actively bought and actively sold volume, its amount and its trade count.
 */
package dz.app.quote.bean;

import dz.app.quote.DZBaseBean;

import java.util.List;

/* 成交统计：按价位 */
public class DZDealStats extends DZBaseBean {
    public int market_id;
    public String code;
    public String trade_day;
    public List<DZDealStatsItem> dataList;

    /**
     * Returns true only when at least one price level is present.
     */
    @Override
    public boolean hasData() {
        return dataList != null && dataList.size() > 0;
    }

    public String toString() {
        return "[" + market_id + ", " + code + ", " + dataList + "]";
    }

    public static class DZDealStatsItem extends DZBaseBean {
        /**
         * The double fields start as NaN so a missing value is not read as zero, and
         * DZUtils.toJsonValue writes NaN as JSON null. count starts at 0.
         */
        public double price = Double.NaN;           //价位
        public double volume = Double.NaN;          //成交量
        public double buy_volume = Double.NaN;      //主动买
        public double sell_volume = Double.NaN;     //主动卖
        public double amount = Double.NaN;
        public int count;                           //笔数

        public String toString() {
            return "[" + price + "," + volume + "," + buy_volume + "," + sell_volume + "]";
        }
    }
}
