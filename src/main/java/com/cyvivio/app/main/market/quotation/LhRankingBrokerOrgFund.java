/*
 * Holds one row of the dragon-tiger list money: seat, institution and hot-money buy and sell
 * amounts for a stock. read fills the fields from a JSON row, taking the day either as epoch
 * seconds or as yyyyMMdd text and deriving the other form. Absent amounts stay NaN so they can be
 * told from a real zero; marketId and code are not set by read.
 */
package com.cyvivio.app.main.market.quotation;

import org.json.JSONObject;

/**
 * 龙虎榜的席位资金与机构资金（插件 3022 回包 Datas 的一行，按第一行的字段名读）：席位（营业部）、
 * 机构、游资的买卖金额，金额单位元。
 */
public class LhRankingBrokerOrgFund {
    public int marketId;
    public String code;
    /** 上榜日，yyyyMMdd */
    public String time;
    /** 上榜日零点，秒（UTC） */
    public long utcTime;
    /** 统计天数 */
    public int days;
    public double xwBuyAmount = Double.NaN;     //席位买入
    public double xwSellAmount = Double.NaN;    //席位卖出
    public double orgBuy = Double.NaN;          //机构买入
    public double orgSell = Double.NaN;         //机构卖出
    public int orgBuyCount;                     //买入机构数
    public int orgSellCount;                    //卖出机构数
    public double yzBuyAmount = Double.NaN;     //游资买入
    public double yzSellAmount = Double.NaN;    //游资卖出

    /** 读一行（字段名到值）。 */
    public void read(JSONObject item) {
        if (item == null) {
            return;
        }
        Object t = item.opt("Time");
        if (t instanceof Number) {
            long value = ((Number) t).longValue();
            // An eight-digit yyyyMMdd number is at most 99,991,231, below 100,000,000, so it is
            // kept as day text; larger values are taken as epoch seconds and formatted to the day.
            if (value > 100_000_000L) {
                utcTime = value;
                time = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.getDefault()).format(new java.util.Date(value * 1000L));
            } else {
                time = String.valueOf(value);
            }
        } else if (t != null) {
            time = String.valueOf(t);
        }
        // When the day came only as text, its midnight in the device's default time zone is turned
        // into seconds; unparsable or non-eight-character text leaves utcTime as it was.
        if (utcTime == 0 && time != null && time.length() == 8) {
            try {
                java.util.Date date = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.getDefault()).parse(time);
                if (date != null) utcTime = date.getTime() / 1000L;
            } catch (java.text.ParseException ignored) {
                // utcTime stays 0
            }
        }
        // An absent Days keeps the current value instead of resetting it.
        days = item.optInt("Days", days);
        // XwBuyAmount is tried first, then BrokerBuy, then NaN; the sell amount follows the same
        // order.
        xwBuyAmount = item.optDouble("XwBuyAmount", item.optDouble("BrokerBuy", Double.NaN));
        xwSellAmount = item.optDouble("XwSellAmount", item.optDouble("BrokerSell", Double.NaN));
        orgBuy = item.optDouble("OrgBuy", Double.NaN);
        orgSell = item.optDouble("OrgSell", Double.NaN);
        // Counts default to 0 when absent, unlike the amounts.
        orgBuyCount = item.optInt("OrgBuyCount", 0);
        orgSellCount = item.optInt("OrgSellCount", 0);
        yzBuyAmount = item.optDouble("YzBuyAmount", Double.NaN);
        yzSellAmount = item.optDouble("YzSellAmount", Double.NaN);
    }

    @Override
    public String toString() {
        return "LhRankingBrokerOrgFund[" + marketId + ", " + code + ", " + time + ", " + days + ", xw=" + xwBuyAmount + "/" + xwSellAmount + "]";
    }
}
