// Stand-in for the maker's native technical-indicator engine com.fx.plusplus (no artifact): the
// K-line bars an index is computed over, oldest first, and their K-line type (the index K-line
// type codes of NewIndexMathTool, e.g. 7 for day bars). Times are in seconds. For minute (trend)
// data, open, high, low and close are all the price.
package com.fx.plusplus;

public interface KlineDataProvider {
    int getKlineType();

    /** Number of bars. */
    int getCount();

    long getTime(int index);

    double getOpen(int index);

    double getHigh(int index);

    double getLow(int index);

    double getClose(int index);

    double getVolume(int index);

    double getAmount(int index);
}
