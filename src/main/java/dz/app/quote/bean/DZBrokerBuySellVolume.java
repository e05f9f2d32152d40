/*
 * Holds brokers' net buy and sell volumes over a span of days, kept as a buy list and a sell list
 * of broker id, name and volume.
 */
package dz.app.quote.bean;

import dz.app.quote.DZBaseBean;

import java.util.List;

/* 经纪商净买入卖出 */
public class DZBrokerBuySellVolume extends DZBaseBean {
    public int days;                                //统计天数
    public long lastDate;                           //最后日期
    public List<DZBrokerElement> dataListBuy;
    public List<DZBrokerElement> dataListSell;

    /**
     * Returns true when either list is non-empty, so a reply that has only sellers still has data.
     */
    @Override
    public boolean hasData() {
        return (dataListBuy != null && dataListBuy.size() > 0) || (dataListSell != null && dataListSell.size() > 0);
    }

    public String toString() {
        return "[" + days + ", " + lastDate + ", buy=" + dataListBuy + ", sell=" + dataListSell + "]";
    }

    public static class DZBrokerElement extends DZBaseBean {
        public int bid;                             //经纪商id
        public String name;                         //经纪商名称
        /**
         * Starts as NaN so an unset volume can be told apart from zero, and DZUtils.toJsonValue
         * writes it as JSON null.
         */
        public double volume = Double.NaN;          //数量

        public String toString() {
            return "[" + bid + "," + name + "," + volume + "]";
        }
    }
}
