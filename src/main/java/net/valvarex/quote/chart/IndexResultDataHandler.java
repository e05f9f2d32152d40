package net.valvarex.quote.chart;

/**
 * Cleans the values of an index as they are read from the engine's result.
 */
public interface IndexResultDataHandler {
    double checkValue(double value);
}
