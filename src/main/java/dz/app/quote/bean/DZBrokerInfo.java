/*
 * Holds one broker seat: its numeric id plus simplified, short, traditional and English names.
 * toString shows only the id and name.
 */
package dz.app.quote.bean;

import dz.app.quote.DZBaseBean;

/* 经纪商席位 */
public class DZBrokerInfo extends DZBaseBean {
    public int bid;                 //经纪商id
    public String name;             //名称
    public String short_name;       //简称
    public String tr_name;          //繁体名称
    public String en_name;          //英文名称

    public String toString() {
        return "[" + bid + "," + name + "]";
    }
}
