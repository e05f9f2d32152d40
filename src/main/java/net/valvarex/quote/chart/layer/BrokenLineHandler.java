package net.valvarex.quote.chart.layer;

import net.valvarex.quote.chart.IndexCellBean;

/**
 * Sets index-specific options of curves and bars before their data is set.
 */
public interface BrokenLineHandler {
    void handleBrokenLineMessage(IndexCellBean bean, BrokenLine line, String indexName);

    void handleHistogramMessage(IndexCellBean bean, Histogram histogram, String indexName);
}
