package com.cyvivio.app.main.market.entity;

import com.cyvivio.app.entity.BaseStock;

/**
 * A HK stock during the closing auction session (CAS): price holds the reference price, high and
 * low its upper and lower bounds, and balance / balanceDirection the order imbalance quantity and
 * its side.
 */
public class CasStock extends BaseStock {

    public double high = Double.NaN;
    public double low = Double.NaN;
    public double balance = Double.NaN;
    public String balanceDirection;

    public CasStock() {
        super();
    }
}
