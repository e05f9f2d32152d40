package net.valvarex.quote.chart;

/**
 * Gives the last computed result of an index, so a chart that is (re)created can show it at once.
 */
public interface IndexDataProvider {
    /** The result of indexName, or null when it was not computed yet. */
    IndexResult getIndexResult(String indexName);
}
