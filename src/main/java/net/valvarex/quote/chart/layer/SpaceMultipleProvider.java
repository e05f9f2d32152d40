package net.valvarex.quote.chart.layer;

/**
 * Gives the bar width (see {@link Histogram#setSpaceMultiple(float)}) an index's sticks are drawn
 * with; throws when the index has no width of its own.
 */
public interface SpaceMultipleProvider {
    float getSpaceMultipleBy(String indexName, String style);
}
