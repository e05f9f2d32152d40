package net.valvarex.quote.chart.layer;

/**
 * Gives the name shown for the strategy-method index.
 */
public interface MethodNameCallback {
    String getValue();
}
