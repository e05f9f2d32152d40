package com.cyvivio.app.main.market.chart.widget;

/**
 * An item drawn by a signal render under a K-line candle: its date (which candle) and its tier,
 * the position in the stack of icons drawn for that date.
 */
public interface RenderTotalInterface {
    String getRenderDate();

    int getRenderTier();

    void setRenderTier(int tier);
}
