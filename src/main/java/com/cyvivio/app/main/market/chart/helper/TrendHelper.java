package com.cyvivio.app.main.market.chart.helper;

import android.content.Context;

import com.cyvivio.app.main.market.chart.entity.StockChartBean;
import com.cyvivio.app.main.market.quotation.entity.OCTime;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.TrendData;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.chart.CUtils;
import net.valvarex.quote.chart.layer.CandleLine;
import net.valvarex.quote.chart.layer.Histogram;
import net.valvarex.quote.chart.view.TrendChartViewItem;
import net.valvarex.quote.chart.view.TrendPriceDataProvider;
import net.valvarex.toolkit.DateTimeUtils;
import net.valvarex.toolkit.NumberUtils;

/**
 * The minute points of an intraday (or five-day) chart with the previous close they are measured
 * against. It gives the chart its prices, averages and volumes, keeps the last minute up to date
 * from quote pushes, and can turn the minutes into one-minute candles for trend indexes.
 */
public class TrendHelper implements TrendPriceDataProvider {

    /** Told after a push changed the minutes: the count before and after. */
    public interface OnTrendPushListener {
        void onPushed(int oldSize, int currentSize);
    }

    private final List<TrendData> trendDataList = new ArrayList<>();
    private final boolean isOneDay;
    private double lastClose;
    private int dec = 2;
    /** Prices that replace the minutes' prices (e.g. a fund flow drawn as a curve). */
    private List<String> replacedPrices;
    private List<Integer> replacedTimes;
    /** Cumulative volume of the last push, to turn pushed totals into minute volumes. */
    private double lastPushVolume = Double.NaN;

    public TrendHelper(StockChartBean<TrendData> bean, double lastClose, boolean isOneDay) {
        if (bean != null && bean.getDataSet() != null) trendDataList.addAll(bean.getDataSet());
        this.lastClose = lastClose;
        this.isOneDay = isOneDay;
    }

    private TrendHelper(TrendHelper other) {
        trendDataList.addAll(other.trendDataList);
        isOneDay = other.isOneDay;
        lastClose = other.lastClose;
        dec = other.dec;
        replacedPrices = other.replacedPrices == null ? null : new ArrayList<>(other.replacedPrices);
        replacedTimes = other.replacedTimes == null ? null : new ArrayList<>(other.replacedTimes);
    }

    /** A copy sharing the minute points. */
    public TrendHelper copy() {
        return new TrendHelper(this);
    }

    public boolean isOneDay() {
        return isOneDay;
    }

    public void setDec(int dec) {
        this.dec = dec;
    }

    @Override
    public int getDec() {
        return dec;
    }

    @Override
    public double getLastClose() {
        return lastClose;
    }

    public void setLastClose(double lastClose) {
        this.lastClose = lastClose;
    }

    public synchronized List<TrendData> getTrendDataList() {
        return new ArrayList<>(trendDataList);
    }

    public synchronized int size() {
        return trendDataList.size();
    }

    /** The minute at index, or null. */
    public synchronized TrendData getTrendData(int index) {
        if (index < 0 || index >= trendDataList.size()) return null;
        return trendDataList.get(index);
    }

    /** The last minute, or null; where prices are replaced (a fund flow), it holds the last replacing value. */
    public synchronized TrendData getLastTrendData() {
        if (trendDataList.isEmpty()) return null;
        TrendData last = trendDataList.get(trendDataList.size() - 1);
        if (replacedPrices == null || replacedPrices.isEmpty()) return last;
        last = last.copy();
        last.setNowPrice(replacedPrices.get(replacedPrices.size() - 1));
        return last;
    }

    // ---------------------------------------------------------------- prices

    /** The price of every minute (or the replacing values), oldest first. */
    public synchronized List<String> parseTimeSharingPrice() {
        if (replacedPrices != null) return new ArrayList<>(replacedPrices);
        List<String> list = new ArrayList<>(trendDataList.size());
        for (TrendData data : trendDataList) list.add(data.getNowPrice());
        return list;
    }

    /** The average price of every minute, oldest first; empty when prices are replaced. */
    public synchronized List<String> parseAveragePrice() {
        if (replacedPrices != null) return new ArrayList<>(0);
        List<String> list = new ArrayList<>(trendDataList.size());
        for (TrendData data : trendDataList) list.add(data.getAveragePrice());
        return list;
    }

    /** The minute of every point (minutes from the trade day's start). */
    public synchronized List<Integer> getTrendTimeList() {
        if (replacedTimes != null) return new ArrayList<>(replacedTimes);
        List<Integer> list = new ArrayList<>(trendDataList.size());
        for (TrendData data : trendDataList) list.add((int) data.getTimeMills());
        return list;
    }

    /**
     * Replaces the curve by values (e.g. a fund flow), one per minute that lies in a session of
     * ocTimeList (all minutes when null).
     */
    public synchronized void replacePriceData(List<Double> values, List<OCTime> ocTimeList) {
        List<String> prices = new ArrayList<>(values == null ? 0 : values.size());
        if (values != null) for (Double v : values) prices.add(v == null ? "" : String.valueOf(v));
        List<Integer> times = new ArrayList<>();
        for (TrendData data : trendDataList) {
            int minute = (int) data.getTimeMills();
            if (ocTimeList == null || ocTimeList.isEmpty()) {
                times.add(minute);
                continue;
            }
            if (isInSessions(minute, ocTimeList)) times.add(minute);
        }
        replacedPrices = prices;
        replacedTimes = times.size() == prices.size() ? times : null;
    }

    /** Whether a bar minute lies in a session (bars are labelled by their end, so open + 1 .. close + 1). */
    private static boolean isInSessions(int minute, List<OCTime> ocTimeList) {
        for (OCTime oc : ocTimeList) {
            if (oc != null && oc.open + 1 <= minute && minute <= oc.close + 1) return true;
        }
        return false;
    }

    @Override
    public List<String> getPriceList() {
        return parseTimeSharingPrice();
    }

    @Override
    public List<String> getAveragePriceList() {
        return parseAveragePrice();
    }

    @Override
    public synchronized List<Long> getTimeMillsList() {
        List<Long> list = new ArrayList<>(trendDataList.size());
        for (TrendData data : trendDataList) list.add(data.getServerTimeMills());
        return list;
    }

    @Override
    public double getMaxPrice() {
        double max = Double.NaN;
        for (String s : parseTimeSharingPrice()) max = maxOf(max, s);
        for (String s : parseAveragePrice()) max = maxOf(max, s);
        return max;
    }

    @Override
    public double getMinPrice() {
        double min = Double.NaN;
        for (String s : parseTimeSharingPrice()) min = minOf(min, s);
        for (String s : parseAveragePrice()) min = minOf(min, s);
        return min;
    }

    private static double maxOf(double max, String s) {
        double v = CUtils.parseFloat(s);
        if (Double.isNaN(v)) return max;
        return Double.isNaN(max) || v > max ? v : max;
    }

    private static double minOf(double min, String s) {
        double v = CUtils.parseFloat(s);
        if (Double.isNaN(v)) return min;
        return Double.isNaN(min) || v < min ? v : min;
    }

    // ---------------------------------------------------------------- volumes and candles

    /**
     * Volume bars of the minutes: up colour when the price rose from the minute before, down
     * colour when it fell.
     */
    public synchronized List<Histogram.HistogramBean> getVolumeList(int upColor, int evenColor, int downColor) {
        List<Histogram.HistogramBean> list = new ArrayList<>(trendDataList.size());
        double prev = lastClose;
        for (TrendData data : trendDataList) {
            double price = NumberUtils.toDouble(data.getNowPrice());
            double volume = NumberUtils.toDouble(data.getTurnover());
            int color = price > prev ? upColor : price < prev ? downColor : evenColor;
            double isUp = price > prev ? 1 : price < prev ? -1 : 0;
            list.add(new Histogram.HistogramBean(isUp, color, (float) (Double.isNaN(volume) ? 0 : volume)));
            if (!Double.isNaN(price) && price > 0) prev = price;
        }
        return list;
    }

    /** The largest minute volume, 0 without minutes. */
    public synchronized double getMaxVolume() {
        double max = 0;
        for (TrendData data : trendDataList) {
            double v = NumberUtils.toDouble(data.getTurnover());
            if (!Double.isNaN(v) && v > max) max = v;
        }
        return max;
    }

    /**
     * The minutes as one-minute candles (open, high, low and close all the minute's price) for
     * computing trend indexes.
     */
    public synchronized List<CandleLine.CandleLineBean> toMinuteCandles() {
        List<CandleLine.CandleLineBean> list = new ArrayList<>(trendDataList.size());
        double prev = lastClose;
        int index = 0;
        for (TrendData data : trendDataList) {
            float price = (float) NumberUtils.toDouble(data.getNowPrice());
            CandleLine.CandleLineBean bean = new CandleLine.CandleLineBean();
            bean.setIndex(index++);
            bean.setOpenPrice(price);
            bean.setHeightPrice(price);
            bean.setLowPrice(price);
            bean.setClosePrice(price);
            bean.setYesterdayPrice((float) prev);
            bean.setVolume(NumberUtils.toDouble(data.getTurnover()));
            bean.setAmount(NumberUtils.toDouble(data.getAmount()));
            bean.setTimeMills(data.getServerTimeMills());
            bean.setTime(DateTimeUtils.getTime(data.getServerTimeMills(), "yyyy-MM-dd HH:mm:ss"));
            list.add(bean);
            prev = price;
        }
        return list;
    }

    // ---------------------------------------------------------------- pushes

    /**
     * Applies a quote push to the last minute, or appends a minute when the push is in a later
     * minute of the same day. The push's volume and amount are the day's totals.
     */
    public void updateOneDayTrendPush(Context context, Symbol symbol, OnTrendPushListener listener) {
        if (symbol == null) return;
        int oldSize;
        int newSize;
        synchronized (this) {
            oldSize = trendDataList.size();
            long pushTime = DateTimeUtils.convert2Time(symbol.time, "yyyy-M-d H:m:s");
            double price = symbol.price;
            if (pushTime <= 0 || Double.isNaN(price) || price <= 0) return;
            String day = DateTimeUtils.getTime(pushTime, "yyyy-MM-dd");
            long dayStart = DateTimeUtils.getTime(day, "yyyy-MM-dd");
            // A push falls in the minute bar that ends after it: 09:31:20 belongs to 09:32.
            long minute = (pushTime - dayStart) / 60000L + 1;
            TrendData last = trendDataList.isEmpty() ? null : trendDataList.get(trendDataList.size() - 1);
            double volume = symbol.volume;
            double minuteVolume = Double.isNaN(lastPushVolume) || Double.isNaN(volume) ? 0 : Math.max(0, volume - lastPushVolume);
            if (!Double.isNaN(volume)) lastPushVolume = volume;
            String average = volume > 0 && !Double.isNaN(symbol.amount) ? String.valueOf(symbol.amount / volume) : null;
            if (last != null && day.equals(last.getTradeDay()) && last.getTimeMills() == minute) {
                last.setNowPrice(String.valueOf(price));
                if (average != null) last.setAveragePrice(average);
                double turnover = NumberUtils.toDouble(last.getTurnover());
                last.setTurnover(String.valueOf((Double.isNaN(turnover) ? 0 : turnover) + minuteVolume));
            } else if (last == null || (day.equals(last.getTradeDay()) && last.getTimeMills() < minute)) {
                TrendData data = new TrendData();
                data.setTradeDay(day);
                data.setTimeMills(minute);
                data.setServerTimeMills(dayStart + minute * 60000L);
                data.setNowPrice(String.valueOf(price));
                data.setAveragePrice(average != null ? average : last != null ? last.getAveragePrice() : String.valueOf(price));
                data.setTurnover(String.valueOf(minuteVolume));
                data.setAmount(String.valueOf(symbol.amount));
                data.setHold("0");
                trendDataList.add(data);
            } else {
                return;
            }
            if (symbol.lastClose > 0) lastClose = symbol.lastClose;
            newSize = trendDataList.size();
        }
        if (listener != null) listener.onPushed(oldSize, newSize);
    }

    // ---------------------------------------------------------------- views

    /** Shows the minutes on a trend chart with the given grid. */
    public void updateView(TrendChartViewItem view, int longitudeNum, int latitudeNum) {
        if (view == null) return;
        int points = Math.max(size(), isOneDay ? 240 : 1200);
        view.setPriceData(this, longitudeNum, latitudeNum, points, null);
    }
}
