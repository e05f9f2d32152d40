package net.valvarex.quote.chart.layer;

/**
 * Sets index-specific options of dot lines.
 */
public interface DivideScaleHandler {
    void handlePointLineDivideScale(PointLine pl, String indexName);
}
