package com.cyvivio.app.main.market.chart.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The points of one chart (minute trend points, candles...) with the previous close they are
 * measured against.
 *
 * @param <T> a point
 */
public class StockChartBean<T> {
    private List<T> dataSet = new ArrayList<>();
    private String yesterdayClose;

    public List<T> getDataSet() {
        return dataSet;
    }

    /** Takes the points in the collection's order (a sorted set keeps them in time order). */
    public void setDataSet(Collection<? extends T> dataSet) {
        this.dataSet = dataSet == null ? new ArrayList<>() : new ArrayList<>(dataSet);
    }

    public String getYesterdayClose() {
        return yesterdayClose;
    }

    public void setYesterdayClose(String yesterdayClose) {
        this.yesterdayClose = yesterdayClose;
    }

    public int size() {
        return dataSet.size();
    }

    public boolean isEmpty() {
        return dataSet.isEmpty();
    }
}
