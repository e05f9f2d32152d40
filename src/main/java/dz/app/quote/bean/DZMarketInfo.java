/*
 * Describes one market: its exchange and market ids, symbol type, the volume unit used for
 * display, whether settlement price is used, and its trading-time id.
 */
package dz.app.quote.bean;

import dz.app.quote.DZBaseBean;

/* 市场信息 */
public class DZMarketInfo extends DZBaseBean {
    public int exchange_id;
    public int market_id;
    public int sym_type;            //品种类型
    public int show_volume_unit;    //显示的成交量单位
    public String market_name;
    public boolean use_settle;      //是否使用结算价
    public int trade_time_id;

    public String toString() {
        return "[" + exchange_id + ", " + market_id + ", " + market_name + ", " + trade_time_id + "]";
    }
}
