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
        time = item.optString("Time", time);
        days = item.optInt("Days", days);
        xwBuyAmount = item.optDouble("XwBuyAmount", Double.NaN);
        xwSellAmount = item.optDouble("XwSellAmount", Double.NaN);
        orgBuy = item.optDouble("OrgBuy", Double.NaN);
        orgSell = item.optDouble("OrgSell", Double.NaN);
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
