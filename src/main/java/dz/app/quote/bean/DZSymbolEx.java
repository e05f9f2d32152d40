/*
 * Holds the reference data of one symbol: its exchange, market and trading ids, codes, names in
 * several scripts, price decimals, lot sizes, minimum price step and currency. It also holds
 * derivative terms such as expiry, strike price and strike ratio, plus listing and delisting
 * dates.
 */
package dz.app.quote.bean;

import dz.app.quote.DZBaseBean;

/* 品种基础信息 */
public class DZSymbolEx extends DZBaseBean {
    public int exchange_id;             //交易所id
    public int market_id;               //市场id
    public String code;                 //代码
    public String trade_code;           //交易代码
    public String name;                 //名称
    public String short_name;           //简称
    public String tr_name;              //繁体名称
    public String short_tr_name;        //繁体简称
    public String en_name;              //英文名称
    public String short_en_name;        //英文简称
    /**
     * Gives the number of decimal places a price carries, so with dec 3 the price 12.5 displays as
     * 12.500.
     */
    public int dec;                     //价格小数位数
    public int sym_flag;                //品种标志
    public int trade_time_id;           //交易时间id
    public int trade_time_type;         //交易时间类型
    public int lot_size;                //每手数量
    public int round_lot_size;          //整手数量
    /**
     * Starts as NaN, like strike_price and strike_ratio, so a symbol without these values is not
     * mistaken for one whose value is zero.
     */
    public double min_price_diff = Double.NaN;  //最小价差
    public String currency_code;        //币种
    public String spread_code;          //价差表代码
    public int sub_type;                //子类型
    public int other_type;              //其它类型
    /**
     * Kept as a string as received, and the field comment gives its unit as seconds.
     */
    public String expire_date;          //到期日，秒
    public double strike_price = Double.NaN;    //行权价
    public double strike_ratio = Double.NaN;    //行权比例
    public String listing_date;         //上市日期
    public String delisting_date;       //退市日期

    @Override
    public String toString() {
        return "[" + exchange_id + ", " + market_id + ", " + code + ", " + name + "]";
    }
}
