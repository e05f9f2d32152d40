package dz.app.quote.bean;

import dz.app.quote.DZBaseBean;

/* A+H 对照：同一公司的 A 股与 H 股快照 */
public class DZAhInfo extends DZBaseBean {
    public DZQuoteSnapshots a;
    public DZQuoteSnapshots h;
    public double ha_premium_rate = Double.NaN;     //H/A 溢价率

    public String toString() {
        return "[" + a + ", " + h + ", " + ha_premium_rate + "]";
    }
}
