/*
 * Holds tick-by-tick trades for one symbol, with the session named in tick_type. Each item carries
 * time, side, price, volume, amount, hold and its sequence number within the trading day.
 */
package dz.app.quote.bean;

import dz.app.quote.DZBaseBean;

import java.util.List;

/* 分笔数据 */
public class DZQuoteTick extends DZBaseBean {
    public int market_id;
    public String code;
    public int tick_type;                       //0 盘中，1 盘前，2 盘后
    public List<DZQuoteTickItem> dataList;

    /**
     * Returns true only when the list holds at least one trade.
     */
    @Override
    public boolean hasData() {
        return dataList != null && dataList.size() > 0;
    }

    public String toString() {
        return "[" + market_id + ", " + code + ", " + tick_type + ", dataList=" + dataList + "]";
    }

    public static class DZQuoteTickItem extends DZBaseBean {
        public String time;                     //时间 yyyy-MM-dd HH:mm:ss.SSS
        public int flag;                        //买卖方向 0 未知，1 买，2 卖
        /**
         * The numeric fields start as NaN, which DZUtils.toJsonValue turns into JSON null. The int
         * fields start at 0, and for flag, 0 means an unknown side.
         */
        public double price = Double.NaN;       //成交价
        public double volume = Double.NaN;      //成交量
        public double amount = Double.NaN;      //成交额
        public double hold = Double.NaN;        //持仓量
        public int index;                       //当日序号
        public String trade_day;                //交易日
        public int trade_type;                  //成交类型

        public String toString() {
            return "[" + time + "," + index + "," + flag + "," + price + "," + volume + "]";
        }
    }
}
