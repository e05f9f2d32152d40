package net.valvarex.quote.chart;

import com.fx.plusplus.KlineDataProvider;

/**
 * The bars an index is computed over, oldest first, as the engine reads them. getKlineType() is
 * one of the NewIndexMathTool KLT codes.
 */
public interface IndexKlineDataProvider extends KlineDataProvider {

    /** Time of bar index in milliseconds. */
    default long getTimeMills(int index) {
        return getTime(index) * 1000L;
    }
}
