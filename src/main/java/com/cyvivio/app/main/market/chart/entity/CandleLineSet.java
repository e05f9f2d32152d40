package com.cyvivio.app.main.market.chart.entity;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.chart.IndexTransfer;
import net.valvarex.quote.chart.layer.CandleLine;

/**
 * What the K-line cross-hair shows for one candle: the candle, its position, the previous close
 * its change is measured against, and the main indexes' values there.
 */
public class CandleLineSet {
    /** The candle, null when the index has none. */
    public CandleLine.CandleLineBean mCandle;
    /** 0 for day, week and month candles (dates), 1 for minute candles (times). */
    public int klineCircle;
    /** Data index of the candle. */
    public int index = -1;
    /** Close of the candle before, NaN when there is none. */
    public double lastClose = Double.NaN;
    /** Main indexes computed for the candles. */
    public List<IndexTransfer> mainIndexes = new ArrayList<>();

    public CandleLineSet() {
    }

    public CandleLineSet(CandleLine.CandleLineBean candle, int index) {
        this.mCandle = candle;
        this.index = index;
        if (candle != null && candle.getYesterdayPrice() > 0) lastClose = candle.getYesterdayPrice();
    }

    /** The change of the close against the previous close, NaN without either. */
    public double getChange() {
        if (mCandle == null || Double.isNaN(lastClose)) return Double.NaN;
        return mCandle.getClosePrice() - lastClose;
    }

    /** The change as a ratio of the previous close, NaN without either. */
    public double getChangeRatio() {
        if (mCandle == null || Double.isNaN(lastClose) || lastClose == 0) return Double.NaN;
        return (mCandle.getClosePrice() - lastClose) / lastClose;
    }
}
