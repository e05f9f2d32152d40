/*
 * Adds the sort service's extra columns to the quote snapshot. DZIndexResp creates one of these
 * for each row of quotes and wraps it in a Quotation.
 */
package net.valvarex.quote.sdk.extra;

import dz.app.quote.bean.DZQuoteSnapshots;

/* 排序服务的快照：在行情快照之外的扩展字段 */
public class DZIndexSnapshots extends DZQuoteSnapshots {
    /**
     * The booleans default to false, so an absent flag reads the same as false.
     */
    public boolean hk_stock_connect;                        //港股通
    public boolean sz_hk_connect;                           //深港通
    public boolean sh_hk_connect;                           //沪港通
    /**
     * The main contract is named by exchange, market and code. A value of -1 or a null code means
     * no contract was given.
     */
    public int main_futures_eid = -1;                       //主力合约交易所
    public int main_futures_market = -1;                    //主力合约市场
    public String main_futures_code;                        //主力合约代码
    /**
     * NaN and -1 defaults let a missing value be told apart from a real 0.
     */
    public double option_total_volume = Double.NaN;         //期权总成交量
    public double first_day_price_rise_rate = Double.NaN;   //上市首日涨幅
    /**
     * This is in seconds, so multiply by 1000L for a Java millisecond time. 0 is left when the
     * value is absent.
     */
    public long lists_date;                                 //上市日期，秒
    public int lim_up_state_show = -1;                      //涨停连板状态
    public int lim_up_shape = -1;                           //涨停形态
    public String lim_up_cause;                             //涨停原因
    public String block_names;                              //所属题材
    /**
     * The main net amount, buy amount and sell amount stay NaN until the row supplies them.
     */
    public double main_net_amount = Double.NaN;             //主力净流入金额
    public double main_buy_amount = Double.NaN;             //主力买入金额
    public double main_sell_amount = Double.NaN;            //主力卖出金额
    public boolean is_credit;                               //是否融资标的
    public int cm_tag = -1;                                 //物理连板
    public double lim_up_ob_amount = Double.NaN;            //封单金额
}
