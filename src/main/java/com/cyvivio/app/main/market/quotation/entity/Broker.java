/*
 * Plain holder for one broker seat: its numeric code and name.
 */
package com.cyvivio.app.main.market.quotation.entity;

/**
 * 经纪商席位。
 */
public class Broker {
    public int code;            //经纪商号
    public String name;

    @Override
    public String toString() {
        return "Broker[" + code + ", " + name + "]";
    }
}
