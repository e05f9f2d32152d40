package net.valvarex.quote.chart.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.valvarex.quote.chart.CUtils;

/**
 * The grid and the scale texts of a chart: latitude (horizontal) and longitude (vertical) lines
 * across the drawing area, y texts at the latitudes (left and right, inside the area) and x texts
 * under the longitudes. The texts come from a {@link CoordinateScaleAdapter}. Scale positions run
 * from the top line (0) to the bottom line and from the left edge (0) to the right edge; the
 * edges count, so 3 latitude lines give 5 y positions.
 */
public class Coordinates extends BaseViewContainer {

    /**
     * Gives the scale texts of a chart. dataList is the data of the layer the axes follow,
     * drawPointIndex and showPointNums its visible window.
     */
    public abstract static class CoordinateScaleAdapter<T> {

        /** Text of the y position on the left; "" draws nothing. */
        public abstract String getYLeftScaleString(List<T> dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalYScaleNum);

        /** Text of the y position on the right; "" draws nothing. */
        public abstract String getYRightScaleString(List<T> dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalYScaleNum);

        /** Text of the x position under the chart; "" draws nothing. */
        public abstract String getXBottomScaleString(List<T> dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalXScaleNum);

        /** Colour of a left text; Integer.MAX_VALUE keeps the axes' text colour. */
        protected int getYLeftScaleColor(List<T> dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalYScaleNum) {
            return Integer.MAX_VALUE;
        }

        /** Colour of a right text; Integer.MAX_VALUE keeps the axes' text colour. */
        protected int getYRightScaleColor(List<T> dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalYScaleNum) {
            return Integer.MAX_VALUE;
        }

        /** Fixed y texts computed elsewhere; adapters that use them override this. */
        public void setYScaleList(List<String> yScaleList) {
        }

        /** The values behind the left texts, when the adapter keeps them. */
        public List<String> getYLeftScaleValueList() {
            return null;
        }
    }

    private final Paint linePaint = new Paint();
    private final Paint textPaint = new Paint();
    private final Path dashPath = new Path();

    private int longitudeNum = 3;
    private int latitudeNum = 3;
    private boolean showLongitude = true;
    private boolean showLatitude = true;
    private boolean showYLeftScale = true;
    private boolean showYRightScale = true;
    private boolean showXBottomScale = true;
    private boolean showBorder = true;
    private boolean dashInnerLines = true;
    /** Fixed x positions of the longitude lines as fractions of the width (e.g. day ends). */
    private float[] longitudeRatios;

    private int textColor = Color.GRAY;
    private int lineColor = Color.LTGRAY;
    private float textMargin;

    @SuppressWarnings("rawtypes")
    private CoordinateScaleAdapter adapter;
    private List<?> dataList = Collections.emptyList();
    private ViewContainer scaleSource;
    private int drawPointIndex;
    private int showPointNums;

    public Coordinates() {
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1f);
        linePaint.setColor(lineColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(CUtils.sp2px(10));
        textPaint.setColor(textColor);
        textMargin = CUtils.dp2px(2);
    }

    // ---------------------------------------------------------------- settings

    @SuppressWarnings("rawtypes")
    public void setCoordinateScaleAdapter(CoordinateScaleAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("rawtypes")
    public CoordinateScaleAdapter getCoordinateScaleAdapter() {
        return adapter;
    }

    /** The layer whose data and window the texts follow. */
    public void setScaleSource(ViewContainer source) {
        this.scaleSource = source;
    }

    public ViewContainer getScaleSource() {
        return scaleSource;
    }

    public void setDataList(List<?> dataList) {
        this.dataList = dataList == null ? Collections.emptyList() : dataList;
    }

    public List<?> getDataList() {
        return dataList;
    }

    /** Inner vertical lines. */
    public void setLongitudeNum(int longitudeNum) {
        this.longitudeNum = Math.max(0, longitudeNum);
    }

    public int getLongitudeNum() {
        return longitudeNum;
    }

    /** Inner horizontal lines. */
    public void setLatitudeNum(int latitudeNum) {
        this.latitudeNum = Math.max(0, latitudeNum);
    }

    public int getLatitudeNum() {
        return latitudeNum;
    }

    /** Number of y scale positions, edges included. */
    public int getTotalYScaleNum() {
        return latitudeNum + 2;
    }

    /** Number of x scale positions, edges included. */
    public int getTotalXScaleNum() {
        return longitudeNum + 2;
    }

    /**
     * Puts the longitude lines at fixed fractions of the width (0..1) instead of evenly; null
     * goes back to even lines.
     */
    public void setLongitudeRatios(float[] ratios) {
        this.longitudeRatios = ratios;
    }

    public void setShowLongitude(boolean show) {
        this.showLongitude = show;
    }

    public void setShowLatitude(boolean show) {
        this.showLatitude = show;
    }

    public void setShowYLeftScale(boolean show) {
        this.showYLeftScale = show;
    }

    public void setShowYRightScale(boolean show) {
        this.showYRightScale = show;
    }

    public void setShowXBottomScale(boolean show) {
        this.showXBottomScale = show;
    }

    public void setShowBorder(boolean show) {
        this.showBorder = show;
    }

    public void setDashInnerLines(boolean dash) {
        this.dashInnerLines = dash;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
        linePaint.setColor(color);
    }

    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(color);
    }

    public void setTextSize(float px) {
        textPaint.setTextSize(px);
    }

    public float getTextHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** Called by the scale source after it drew a window. */
    void onWindowChanged(int drawPointIndex, int showPointNums) {
        this.drawPointIndex = drawPointIndex;
        this.showPointNums = showPointNums;
    }

    // ---------------------------------------------------------------- window (follows the source)

    @Override
    public int getDataSize() {
        return dataList.size();
    }

    @Override
    public int getDrawPointIndex() {
        return scaleSource != null ? scaleSource.getDrawPointIndex() : drawPointIndex;
    }

    @Override
    public void setDrawPointIndex(int drawPointIndex) {
        this.drawPointIndex = drawPointIndex;
    }

    @Override
    public int getShowPointNums() {
        return scaleSource != null ? scaleSource.getShowPointNums() : showPointNums;
    }

    @Override
    public void setShowPointNumber(int showPointNumber) {
        this.showPointNums = showPointNumber;
    }

    @Override
    public int getMinPointNumbers() {
        return 0;
    }

    @Override
    public int getDefaultShowPointNumbers() {
        return showPointNums;
    }

    @Override
    public void setDefaultShowPointNumbers(int defaultShowPointNumbers) {
    }

    @Override
    public void move(float difX, int scale) {
    }

    @Override
    public void zoomIn(int scale) {
    }

    @Override
    public void zoomOut(int scale) {
    }

    // ---------------------------------------------------------------- drawing

    @Override
    public void draw(Canvas canvas) {
        if (canvas == null || !isShow()) return;
        float left = paddingStart;
        float top = paddingTop;
        float right = getCoordinateWidth() - paddingEnd;
        float bottom = top + getRealCoordinateHeight();
        if (right <= left || bottom <= top) return;

        linePaint.setColor(lineColor);
        if (showBorder) {
            linePaint.setPathEffect(null);
            canvas.drawRect(left, top, right, bottom, linePaint);
        }
        int totalY = getTotalYScaleNum();
        float rowHeight = (bottom - top) / (totalY - 1);
        if (showLatitude) {
            for (int i = 1; i < totalY - 1; i++) {
                float y = top + rowHeight * i;
                drawLine(canvas, left, y, right, y);
            }
        }
        float[] xs = getLongitudeXs(left, right);
        if (showLongitude) {
            for (int i = 1; i < xs.length - 1; i++) {
                drawLine(canvas, xs[i], top, xs[i], bottom);
            }
        }
        linePaint.setPathEffect(null);
        drawScales(canvas, left, top, right, bottom, rowHeight, xs);
        super.draw(canvas);
    }

    private float[] getLongitudeXs(float left, float right) {
        float[] ratios = longitudeRatios;
        int total = ratios != null ? ratios.length + 2 : getTotalXScaleNum();
        float[] xs = new float[total];
        xs[0] = left;
        xs[total - 1] = right;
        for (int i = 1; i < total - 1; i++) {
            float ratio = ratios != null ? ratios[i - 1] : (float) i / (total - 1);
            xs[i] = left + (right - left) * ratio;
        }
        return xs;
    }

    private void drawLine(Canvas canvas, float x1, float y1, float x2, float y2) {
        if (dashInnerLines) {
            linePaint.setPathEffect(new DashPathEffect(new float[]{6f, 6f}, 0f));
            dashPath.reset();
            dashPath.moveTo(x1, y1);
            dashPath.lineTo(x2, y2);
            canvas.drawPath(dashPath, linePaint);
        } else {
            linePaint.setPathEffect(null);
            canvas.drawLine(x1, y1, x2, y2, linePaint);
        }
    }

    @SuppressWarnings("unchecked")
    private void drawScales(Canvas canvas, float left, float top, float right, float bottom, float rowHeight, float[] xs) {
        CoordinateScaleAdapter<Object> a = adapter;
        if (a == null) return;
        List<Object> data = new ArrayList<>((List<Object>) dataList);
        int index = getDrawPointIndex();
        int show = getShowPointNums();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        int totalY = getTotalYScaleNum();
        for (int i = 0; i < totalY; i++) {
            float lineY = top + rowHeight * i;
            // Texts sit under the top line, over the bottom line and centred on inner lines.
            float baseline;
            if (i == 0) {
                baseline = lineY + textMargin - fm.ascent;
            } else if (i == totalY - 1) {
                baseline = lineY - textMargin - fm.descent;
            } else {
                baseline = lineY + textHeight / 2f - fm.descent;
            }
            if (showYLeftScale) {
                String text = scaleText(true, i, totalY, data, index, show);
                if (!TextUtils.isEmpty(text)) {
                    int color = a.getYLeftScaleColor(data, index, show, i, totalY);
                    textPaint.setColor(color == Integer.MAX_VALUE ? textColor : color);
                    canvas.drawText(text, left + textMargin, baseline, textPaint);
                }
            }
            if (showYRightScale) {
                String text = scaleText(false, i, totalY, data, index, show);
                if (!TextUtils.isEmpty(text)) {
                    int color = a.getYRightScaleColor(data, index, show, i, totalY);
                    textPaint.setColor(color == Integer.MAX_VALUE ? textColor : color);
                    canvas.drawText(text, right - textMargin - textPaint.measureText(text), baseline, textPaint);
                }
            }
        }
        textPaint.setColor(textColor);
        if (showXBottomScale) {
            int totalX = xs.length;
            // Under the chart when the bottom padding has room, otherwise inside its bottom.
            float baseline = paddingBottom >= textHeight ? bottom + textMargin - fm.ascent : bottom - textMargin - fm.descent;
            for (int i = 0; i < totalX; i++) {
                String text;
                try {
                    text = a.getXBottomScaleString(data, index, show, i, totalX);
                } catch (Exception e) {
                    text = "";
                }
                if (TextUtils.isEmpty(text)) continue;
                float width = textPaint.measureText(text);
                float x = xs[i] - width / 2f;
                x = Math.max(left, Math.min(x, right - width));
                canvas.drawText(text, x, baseline, textPaint);
            }
        }
    }

    /** A y text from the adapter; an adapter error gives "". */
    @SuppressWarnings("unchecked")
    private String scaleText(boolean isLeft, int position, int total, List<Object> data, int index, int show) {
        try {
            CoordinateScaleAdapter<Object> a = adapter;
            return isLeft ? a.getYLeftScaleString(data, index, show, position, total)
                    : a.getYRightScaleString(data, index, show, position, total);
        } catch (Exception e) {
            return "";
        }
    }
}
