package com.cyvivio.app.main.market.chart.widget;

/**
 * The price adjustment (forward, none...) a K-line screen shows, by its shown name.
 */
public interface WeightStatus {
    String getCurrentWeight();

    void setCurrentWeight(String weight);
}
