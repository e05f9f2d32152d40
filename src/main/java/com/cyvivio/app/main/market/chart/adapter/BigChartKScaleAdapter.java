/*
 * Builds axis labels for a candlestick chart from the candles themselves. The left y axis takes
 * values from a list set by setYScaleList, or has ChartUtils compute them from the visible candles
 * when none is set, and labels only some ticks. The right y axis is always blank. The x axis
 * labels its first, last and middle ticks with candle times shifted by the market's time-zone
 * offset, in a pattern chosen from klineType.
 */
package com.cyvivio.app.main.market.chart.adapter;

import com.cyvivio.app.main.market.chart.utils.ChartUtils;
import com.cyvivio.app.main.market.quotation.MarketUtils;
import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.valvarex.quote.chart.layer.CandleLine;
import net.valvarex.quote.chart.layer.Coordinates;

public class BigChartKScaleAdapter extends Coordinates.CoordinateScaleAdapter<CandleLine.CandleLineBean> {
    private int marketId;
    private int stockType;
    /**
     * Defaults to 10, which lies outside 1–6 in getPattern, so labels are date-only until
     * setKlineType changes it.
     */
    private int klineType = 10;
    private int dec;

    private List<String> yScaleList;

    public BigChartKScaleAdapter(int stockType, int marketId, int dec) {
        super();
        this.stockType = stockType;
        this.marketId = marketId;
        this.dec = dec;
    }

    @Override
    public String getYLeftScaleString(List<CandleLine.CandleLineBean> dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalYScaleNum) {
        String value = "";

        // Only even ticks and the middle tick get a label. With 6 ticks, ticks 0, 2, 4 and 3 are
        // labelled, and ticks 1 and 5 stay blank.
        if (scalePosition % 2 == 0 || scalePosition == totalYScaleNum / 2) {
            List<String> yValues = yScaleList;
            if (yValues == null) {
                yValues = ChartUtils.getYLeftValues(dataList, drawPointIndex, showPointNums, totalYScaleNum, dec);
            }

            if (!yValues.isEmpty()) {
                // The value list is indexed directly by tick position, not in reverse as in the
                // one-day and five-day adapters.
                value = NumberUtils.format(yValues.get(scalePosition), dec, true);
            }
        }

        return value;
    }

    @Override
    public void setYScaleList(List<String> yScaleList) {
        this.yScaleList = yScaleList;
    }

    @Override
    public String getYRightScaleString(List<CandleLine.CandleLineBean> dataList, int drawPointIndex, int showPointNums, int scalePosition,
                                       int totalYScaleNum) {
        return "";
    }

    @Override
    public String getXBottomScaleString(List<CandleLine.CandleLineBean> dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalXScaleNum) {
        String value = "";
        try {
            long timeZone = MarketUtils.getTimeZone(BUtils.getApp(), marketId);
            // The market time zone is in hours, so 8 becomes 8 × 3,600,000 = 28,800,000 ms added
            // to every candle time.
            long offsetMs = timeZone * 60L * 60L * 1000L;
            List<Long> timeMills = new ArrayList<>();
            for (CandleLine.CandleLineBean bean : dataList) {
                timeMills.add(bean.getTimeMills() + offsetMs);
            }
            int size = timeMills.size();
            int endPosition = drawPointIndex + showPointNums - 1;
            SimpleDateFormat format = new SimpleDateFormat(getPattern(), Locale.CHINA);
            // The first tick shows the first visible candle, but only when that index exists in
            // the data.
            if (scalePosition == 0 && size > drawPointIndex) {
                value = format.format(new Date(timeMills.get(drawPointIndex)));
            } else if (scalePosition == totalXScaleNum - 1) {
                // The last tick shows the last visible candle, clamped to the final candle when
                // the window runs past the data.
                if (endPosition + 1 >= size) {
                    endPosition = size - 1;
                }

                value = format.format(new Date(timeMills.get(endPosition)));
            } else if (scalePosition == totalXScaleNum / 2) {
                int position;
                endPosition += 1;
                // With a full window, the middle index is start + showPointNums / (ticks − 1) ×
                // tick; otherwise the step uses the candles actually left. For example, start 10,
                // 60 shown, 3 ticks and 200 candles give 10 + 30 = 40, which becomes 41 below.
                if (endPosition < size) {
                    position = drawPointIndex + (showPointNums / (totalXScaleNum - 1) * scalePosition);
                } else {
                    position = drawPointIndex + (size - drawPointIndex) / (totalXScaleNum - 1) * scalePosition;
                }
                // A step of zero leaves the position on the first candle, whose time the first
                // tick already shows, so the middle label stays blank.
                if (position != drawPointIndex) {
                    position += 1;
                    value = format.format(new Date(timeMills.get(position)));
                }
            } else {
                value = "";
            }
        } catch (Exception e) {
            // Any failure, such as an index past the data, is logged and leaves the label empty.
            LogUtils.DEBUG.e("KScaleAdapter", "getXBottomScaleString()>>" + e.toString());
        }

        return value;
    }

    /**
     * klineType 1 through 6 show month, day and time; every other value shows the full date.
     */
    public String getPattern() {
        String dateFormat;
        switch (klineType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                dateFormat = "MM-dd HH:mm";
                break;
            default:
                dateFormat = "yyyy-MM-dd";
                break;
        }
        return dateFormat;
    }

    public int getStockType() {
        return stockType;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    public void setKlineType(int klineType) {
        this.klineType = klineType;
    }
}
