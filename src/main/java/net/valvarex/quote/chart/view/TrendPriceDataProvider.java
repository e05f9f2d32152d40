package net.valvarex.quote.chart.view;

import java.util.List;

/**
 * The minute prices of a trend chart: one price (and average price) per minute, oldest first,
 * with the previous close the chart is centred on.
 */
public interface TrendPriceDataProvider {
    /** Price per minute as text; an empty or non-number text is a minute without trade. */
    List<String> getPriceList();

    /** Average price per minute; may be empty. */
    List<String> getAveragePriceList();

    /** Times of the minutes in ms, in step with the prices; may be empty. */
    List<Long> getTimeMillsList();

    double getLastClose();

    double getMaxPrice();

    double getMinPrice();

    int getDec();
}
