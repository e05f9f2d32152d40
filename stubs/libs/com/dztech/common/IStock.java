// Stands in for the maker's library class com.dztech.common.IStock (not served), written from its callers.
package com.dztech.common;

import net.valvarex.toolkit.listener.KeyMark;

/** An item that stands for one security: its market id and code (and, as KeyMark, its key). */
public interface IStock extends KeyMark {
    int getIStockMarket();

    String getIStockCode();
}
