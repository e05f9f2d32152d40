package net.valvarex.quote.chart.view;

import net.valvarex.quote.chart.IndexResult;

/**
 * Builds the title of one index (its name and the values of its lines) for a chart's title bar.
 */
public interface IndexTitleHandler {
    /**
     * @param indexName  the index
     * @param result     its lines (may be null before the first result)
     * @param dataIndex  the point whose values are shown
     * @param dec        decimals of the values
     * @return the title, or null to use the default title
     */
    CharSequence getTitle(String indexName, IndexResult result, int dataIndex, int dec);
}
