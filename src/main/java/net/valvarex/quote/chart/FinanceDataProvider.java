package net.valvarex.quote.chart;

/**
 * Finance figures of the stock an index is computed for (total and float shares, earnings...),
 * for indexes that read them.
 */
public interface FinanceDataProvider {
    /** Field fieldId of the finance data, NaN when unknown. */
    double getFinanceValue(int fieldId);
}
