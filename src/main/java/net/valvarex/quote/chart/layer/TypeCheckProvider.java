package net.valvarex.quote.chart.layer;

/**
 * Tells which indexes are drawn in front of the K-line candles rather than behind them.
 */
public interface TypeCheckProvider {
    boolean isFrontOfKlineBy(String indexName);
}
