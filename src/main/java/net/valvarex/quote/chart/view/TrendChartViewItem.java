/*
 * Draws the intraday price chart from a TrendPriceDataProvider. setPriceData copies the provider's
 * prices, averages, previous close and decimals into two broken lines and the coordinates, and
 * fixes each line's window to the day's point count. The y range comes from calculateRange, which
 * keeps the previous close in the middle and widens to cover the prices, averages, shown index
 * curves and the provider's max and min. A dashed previous-close line sits among the bottom
 * containers, and the default scale adapter writes prices and percentage changes coloured against
 * that close. Index curve sets follow the price line's window, and their results build a title
 * that is hidden by default.
 */
package net.valvarex.quote.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.valvarex.quote.chart.IndexResult;
import net.valvarex.quote.chart.IndexResultDataHandlerFactory;
import net.valvarex.quote.chart.layer.BaseViewContainer;
import net.valvarex.quote.chart.layer.BrokenLine;
import net.valvarex.quote.chart.layer.Coordinates;
import net.valvarex.quote.chart.layer.CurveSet;

/**
 * The intraday (or five-day) price chart: the minute price curve with the area under it, the
 * average price curve and a dashed line at the previous close, which sits in the middle of the y
 * axis. Main-chart trend indexes can be drawn over it.
 */
public class TrendChartViewItem extends ChartViewItem {

    private final BrokenLine priceLine = new BrokenLine();
    private final BrokenLine averageLine = new BrokenLine();
    private final LastCloseLine lastCloseLine = new LastCloseLine();
    private final Map<String, CurveSet> mainIndexes = new LinkedHashMap<>();
    private final Map<String, IndexResult> mainResults = new LinkedHashMap<>();
    private TrendPriceDataProvider provider;
    /**
     * NaN until a provider is set. The range, the dashed line and the right scale all treat NaN,
     * or a value at or below 0, as no previous close.
     */
    private double lastClose = Double.NaN;
    /**
     * Used only by the default scale adapter to colour scale texts above, at and below the
     * previous close.
     */
    private int upColor = Color.parseColor("#ff322e");
    private int downColor = Color.parseColor("#2eb82e");
    private int evenColor = Color.GRAY;

    public TrendChartViewItem(Context context) {
        this(context, null);
    }

    public TrendChartViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        priceLine.setLineColor(Color.parseColor("#3a7bd5"));
        priceLine.setFill(true);
        priceLine.setFillColor(Color.parseColor("#403a7bd5"));
        // A minimum of one point lets the lines draw a single minute; setPriceData raises it to
        // the day's point count.
        priceLine.setMinPointNumbers(1);
        averageLine.setLineColor(Color.parseColor("#f5a623"));
        averageLine.setMinPointNumbers(1);
        // The previous-close line is left out of the data extremum; calculateRange places it on
        // the y axis instead.
        lastCloseLine.setCalculateDataExtremum(false);
        chartViewImp.addContainer(priceLine);
        chartViewImp.addContainer(averageLine);
        chartViewImp.putBottomContainer("lastClose", lastCloseLine);
        chartViewImp.setMaster(priceLine);
        chartViewImp.setRangeCalculator(this::calculateRange);
        Coordinates coordinates = chartViewImp.getCoordinates();
        coordinates.setLatitudeNum(3);
        coordinates.setLongitudeNum(3);
        coordinates.setCoordinateScaleAdapter(new DefaultTrendScaleAdapter());
        setTitleVisible(false);
    }

    @Override
    public boolean isMainChart() {
        return true;
    }

    public BrokenLine getPriceLine() {
        return priceLine;
    }

    public BrokenLine getAverageLine() {
        return averageLine;
    }

    public void setPriceLineColor(int color, int fillColor) {
        priceLine.setLineColor(color);
        priceLine.setFillColor(fillColor);
    }

    public void setAverageLineColor(int color) {
        averageLine.setLineColor(color);
    }

    public void setUpDownColor(int upColor, int evenColor, int downColor) {
        this.upColor = upColor;
        this.evenColor = evenColor;
        this.downColor = downColor;
    }

    public TrendPriceDataProvider getPriceDataProvider() {
        return provider;
    }

    public double getLastClose() {
        return lastClose;
    }

    /**
     * Shows the minute prices of provider.
     *
     * @param longitudeNum vertical grid lines inside the chart
     * @param latitudeNum  horizontal grid lines inside the chart
     * @param pointNum     minutes of the whole chart (e.g. 240 for one A-share day)
     * @param adapter      scale texts; null writes prices on the left and changes on the right
     */
    public void setPriceData(TrendPriceDataProvider provider, int longitudeNum, int latitudeNum, int pointNum,
                             Coordinates.CoordinateScaleAdapter<?> adapter) {
        this.provider = provider;
        Coordinates coordinates = chartViewImp.getCoordinates();
        coordinates.setLongitudeNum(longitudeNum);
        coordinates.setLatitudeNum(latitudeNum);
        coordinates.setCoordinateScaleAdapter(adapter != null ? adapter : new DefaultTrendScaleAdapter());
        // points is at least 1 and at least the number of prices. pointNum 240 with 100 prices
        // keeps 240, so the curve fills the left part of the day, while 250 prices widen the
        // window to 250.
        int points = Math.max(1, pointNum);
        // With no provider both lines are emptied, but lastClose, dec and the index curve sets
        // keep their values.
        if (provider == null) {
            priceLine.setDataList(new ArrayList<>(0));
            averageLine.setDataList(new ArrayList<>(0));
            invalidateChart();
            return;
        }
        lastClose = provider.getLastClose();
        setDec(provider.getDec());
        List<String> prices = provider.getPriceList();
        List<String> averages = provider.getAveragePriceList();
        points = Math.max(points, prices == null ? 0 : prices.size());
        // Default, shown and minimum point counts all equal points, pinning each line's window to
        // the whole day, and drawing starts at the first minute.
        setWindow(priceLine, points);
        setWindow(averageLine, points);
        priceLine.setDataList(prices);
        averageLine.setDataList(averages);
        priceLine.setDrawPointIndex(0);
        averageLine.setDrawPointIndex(0);
        coordinates.setDataList(prices);
        // Index curve sets already shown are resized to the new window so they line up with the
        // minutes.
        for (CurveSet curveSet : mainIndexes.values()) {
            curveSet.setDefaultShowPointNumbers(points);
            curveSet.setShowPointNumber(points);
            curveSet.setDrawPointIndex(0);
        }
        updateTitle(-1);
        invalidateChart();
    }

    private static void setWindow(BaseViewContainer line, int points) {
        line.setDefaultShowPointNumbers(points);
        line.setShowPointNumber(points);
        line.setMinPointNumbers(points);
    }

    /** Shows (or replaces) the lines of a trend main-chart index. */
    public void setMainIndexData(String indexName, IndexResult result) {
        // A new curve set takes the price line's current shown count and starts at point 0 to line
        // up with the minutes. Unlike the price lines, its minimum point count is left unchanged.
        if (indexName == null) return;
        CurveSet curveSet = mainIndexes.get(indexName);
        if (curveSet == null) {
            curveSet = new CurveSet(getContext());
            curveSet.setDec(dec);
            if (assistInterface != null) {
                curveSet.setSpaceMultipleProvider(assistInterface);
                curveSet.setBitmapResourceProvider(assistInterface);
                curveSet.setBrokenLineHandler(assistInterface);
                curveSet.setDivideScaleHandler(assistInterface);
            }
            curveSet.setIndexResultDataHandler(IndexResultDataHandlerFactory.Companion.create(indexName));
            int points = priceLine.getShowPointNums();
            curveSet.setDefaultShowPointNumbers(points);
            curveSet.setShowPointNumber(points);
            curveSet.setDrawPointIndex(0);
            mainIndexes.put(indexName, curveSet);
            chartViewImp.addContainer(curveSet);
        }
        // A null result adds the curve set without data and leaves the index out of the title.
        if (result != null) {
            mainResults.put(indexName, result);
            curveSet.setIndexData(result, indexName);
        }
        updateTitle(-1);
        invalidateChart();
    }

    public void removeMainIndex(String indexName) {
        CurveSet curveSet = mainIndexes.remove(indexName);
        mainResults.remove(indexName);
        if (curveSet != null) chartViewImp.removeContainer(curveSet);
        updateTitle(-1);
        invalidateChart();
    }

    public List<String> getMainIndexNames() {
        return new ArrayList<>(mainIndexes.keySet());
    }

    @Override
    protected String getTitleIndexName() {
        return mainIndexes.isEmpty() ? null : mainIndexes.keySet().iterator().next();
    }

    @Override
    public void updateTitle(int dataIndex) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Joins the titles of the indexes that have results, in the order they were first added,
        // separated by three spaces.
        for (Map.Entry<String, IndexResult> e : mainResults.entrySet()) {
            if (sb.length() > 0) sb.append("   ");
            sb.append(buildIndexTitle(e.getKey(), e.getValue(), dataIndex));
        }
        setTitle(sb);
    }

    /**
     * The y range: centred on the previous close, wide enough for every price, average and index
     * value of the day.
     */
    private float[] calculateRange(int drawPointIndex, int showPointNums) {
        // NaN marks a bound not yet found. Each source below only widens max and min, and NaN
        // values are skipped.
        float max = Float.NaN;
        float min = Float.NaN;
        float[] p = priceLine.getWindowExtremum();
        float[] a = averageLine.getWindowExtremum();
        for (float[] e : new float[][]{p, a}) {
            if (!Float.isNaN(e[0]) && (Float.isNaN(max) || e[0] > max)) max = e[0];
            if (!Float.isNaN(e[1]) && (Float.isNaN(min) || e[1] < min)) min = e[1];
        }
        for (CurveSet curveSet : mainIndexes.values()) {
            // Hidden curve sets and those with no visible data are skipped; calculateData runs
            // before getYMax and getYMin are read.
            if (!curveSet.isShow() || !curveSet.hasVisibleData()) continue;
            curveSet.calculateData();
            float cMax = curveSet.getYMax();
            float cMin = curveSet.getYMin();
            if (!Float.isNaN(cMax) && (Float.isNaN(max) || cMax > max)) max = cMax;
            if (!Float.isNaN(cMin) && (Float.isNaN(min) || cMin < min)) min = cMin;
        }
        // The provider's max and min prices count only when positive, so a 0 or NaN from the
        // provider never pulls the range to zero.
        if (provider != null) {
            double pMax = provider.getMaxPrice();
            double pMin = provider.getMinPrice();
            if (!Double.isNaN(pMax) && pMax > 0 && (Float.isNaN(max) || pMax > max)) max = (float) pMax;
            if (!Double.isNaN(pMin) && pMin > 0 && (Float.isNaN(min) || pMin < min)) min = (float) pMin;
        }
        // Without a previous close, the range is the data span plus 5 % at each end. Max 12 and
        // min 10 give {12.1, 9.9}. A flat span at 5 becomes 0.1 wide, giving {5.005, 4.995}. With
        // no data at all, null is returned.
        if (Double.isNaN(lastClose) || lastClose <= 0) {
            if (Float.isNaN(max) || Float.isNaN(min)) return null;
            float range = max - min;
            if (range <= 0) range = Math.max(Math.abs(max) * 0.02f, 0.01f);
            return new float[]{max + range * 0.05f, min - range * 0.05f};
        }
        // With a previous close, the larger distance to either bound is used on both sides so the
        // close sits in the middle. Close 10, max 10.3 and min 9.8 give d 0.3, then 0.315 after
        // the 5 % margin, and the range {10.315, 9.685}.
        float lc = (float) lastClose;
        float d = 0;
        if (!Float.isNaN(max)) d = Math.max(d, Math.abs(max - lc));
        if (!Float.isNaN(min)) d = Math.max(d, Math.abs(lc - min));
        // A flat day still shows a 1 % band.
        if (d <= 0) d = lc * 0.01f;
        // The 5 % margin keeps the extreme prices off the top and bottom edges; a flat day at
        // close 10 ends as {10.105, 9.895}.
        d *= 1.05f;
        return new float[]{lc + d, lc - d};
    }

    /**
     * The previous-close line.
     */
    private class LastCloseLine extends BaseViewContainer {
        private final Paint paint = new Paint();
        private final Path path = new Path();

        LastCloseLine() {
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setColor(Color.GRAY);
            paint.setPathEffect(new DashPathEffect(new float[]{8f, 6f}, 0f));
        }

        @Override
        public void draw(Canvas canvas) {
            // Nothing is drawn without a positive previous close. Otherwise a dashed horizontal
            // path at the close's y runs from the left padding across the chart width.
            if (canvas == null || Double.isNaN(lastClose) || lastClose <= 0) return;
            float y = getY(lastClose);
            path.reset();
            path.moveTo(paddingStart, y);
            path.lineTo(paddingStart + getNewCoordinateWidth(), y);
            canvas.drawPath(path, paint);
        }

        /**
         * The line has no data of its own and ignores window changes, but it reports the price
         * line's shown count so that it follows the same window.
         */
        @Override
        public int getDataSize() {
            return 0;
        }

        @Override
        public int getDrawPointIndex() {
            return 0;
        }

        @Override
        public void setDrawPointIndex(int drawPointIndex) {
        }

        @Override
        public int getShowPointNums() {
            return priceLine.getShowPointNums();
        }

        @Override
        public int getMinPointNumbers() {
            return 0;
        }

        @Override
        public int getDefaultShowPointNumbers() {
            return 0;
        }

        @Override
        public void setDefaultShowPointNumbers(int defaultShowPointNumbers) {
        }
    }

    /**
     * Prices on the left and changes against the previous close on the right, in the up or down
     * colour; times are left to the caller's adapter.
     */
    private class DefaultTrendScaleAdapter extends Coordinates.CoordinateScaleAdapter<String> {
        /**
         * Maps a scale position to a price in linear steps from yMax at position 0 down to yMin at
         * position total - 1. With yMax 10.315, yMin 9.685 and three positions, this gives 10.315,
         * 10.0 and 9.685; with one position or fewer, yMax is used.
         */
        private float valueAt(int position, int total) {
            float yMax = chartViewImp.getYMax();
            float yMin = chartViewImp.getYMin();
            if (total <= 1) return yMax;
            return yMax - (yMax - yMin) * position / (total - 1);
        }

        @Override
        public String getYLeftScaleString(List<String> dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalYScaleNum) {
            // The price text is empty when the coordinates have no data; the change text is empty
            // then too, or when there is no previous close.
            if (dataList == null || dataList.isEmpty()) return "";
            return String.format(Locale.US, "%." + Math.max(0, dec) + "f", valueAt(scalePosition, totalYScaleNum));
        }

        @Override
        public String getYRightScaleString(List<String> dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalYScaleNum) {
            if (dataList == null || dataList.isEmpty() || Double.isNaN(lastClose) || lastClose <= 0) return "";
            // Change against the previous close in percent with two decimals: 10.315 against 10
            // gives 3.15%.
            double pct = (valueAt(scalePosition, totalYScaleNum) - lastClose) / lastClose * 100d;
            return String.format(Locale.US, "%.2f%%", pct);
        }

        @Override
        public String getXBottomScaleString(List<String> dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalXScaleNum) {
            return "";
        }

        /**
         * Prices within 1e-6 of the previous close take the even colour, higher ones the up colour
         * and lower ones the down colour. With no previous close, Integer.MAX_VALUE is returned as
         * the colour.
         */
        private int colorAt(int position, int total) {
            if (Double.isNaN(lastClose)) return Integer.MAX_VALUE;
            float v = valueAt(position, total);
            if (Math.abs(v - lastClose) < 1e-6) return evenColor;
            return v > lastClose ? upColor : downColor;
        }

        @Override
        protected int getYLeftScaleColor(List<String> dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalYScaleNum) {
            return colorAt(scalePosition, totalYScaleNum);
        }

        @Override
        protected int getYRightScaleColor(List<String> dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalYScaleNum) {
            return colorAt(scalePosition, totalYScaleNum);
        }
    }
}
