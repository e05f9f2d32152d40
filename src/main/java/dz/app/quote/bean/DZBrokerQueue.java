/*
 * Holds the broker queue of one symbol: the broker ids on the buy side and on the sell side, in
 * queue order, with market, code and time.
 */
package dz.app.quote.bean;

import dz.app.quote.DZBaseBean;

import java.util.List;

/* 经纪队列 */
public class DZBrokerQueue extends DZBaseBean {
    public int market_id;
    public String code;
    public String time;
    public List<Integer> buy_list;                 //买盘经纪商id，按队列顺序
    public List<Integer> sell_list;                //卖盘经纪商id

    public String toString() {
        return "[" + market_id + ", " + code + ", buy=" + buy_list + ", sell=" + sell_list + "]";
    }
}
