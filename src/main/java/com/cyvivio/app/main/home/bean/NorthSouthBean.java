package com.cyvivio.app.main.home.bean;

/**
 * One row of the north-bound / south-bound fund strip: which way (type 1 south-bound, any other
 * north-bound) under its name, the time of the figure, the net inflow as shown and its value
 * (price: its sign picks the rise or fall colour).
 */
public class NorthSouthBean {

    /** 1 南向资金（港股通），other 北向资金（沪深股通）。 */
    public int type;
    public String typeName;
    public String time;
    /** 净流入，已格式化。 */
    public String netInflow;
    /** 净流入数值，正为流入。 */
    public double price;
}
