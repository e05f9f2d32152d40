/*
 * Holds the A-share, H-share and ADR symbols linked to one stock as three separate lists, and
 * toString prints all three.
 */
package dz.app.quote.bean;

import dz.app.quote.DZBaseBean;

import java.util.List;

/* 个股关联的 A 股、H 股、ADR */
public class DZAhAdr extends DZBaseBean {
    public List<DZSymbolEx> a;
    public List<DZSymbolEx> h;
    public List<DZSymbolEx> adr;

    public String toString() {
        return "[A=" + a + ", H=" + h + ", ADR=" + adr + "]";
    }
}
