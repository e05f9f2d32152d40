package net.valvarex.quote.chart.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

/**
 * Bars, one per point, from a low to a high value (volume, or an index's sticks). A bar takes its
 * own colour when it has one, otherwise the up, even or down colour by its direction.
 */
public class Histogram extends AbsDataLine<Histogram.HistogramBean> {

    /**
     * One bar.
     */
    public static class HistogramBean {
        /** 1 up, -1 down, 0 even. */
        public double isUp;
        /** Colour of the bar; 0 takes the colour of its direction. */
        public int color;
        public float high;
        public float low;
        public String eData;
        public String indexName;

        public HistogramBean(double isUp, int color, float high, float low, String eData, String indexName) {
            this.isUp = isUp;
            this.color = color;
            this.high = high;
            this.low = low;
            this.eData = eData;
            this.indexName = indexName;
        }

        /** A volume bar from 0 to value. */
        public HistogramBean(double isUp, int color, float value) {
            this(isUp, color, Math.max(0, value), Math.min(0, value), null, null);
        }

        public float getHigh() {
            return high;
        }

        public float getLow() {
            return low;
        }

        public int getColor() {
            return color;
        }

        public double getIsUp() {
            return isUp;
        }

        /** The bar's size, high less low. */
        public float getValue() {
            return high - low;
        }
    }

    private final Paint paint = new Paint();
    private int upColor = Color.parseColor("#ff322e");
    private int evenColor = Color.GRAY;
    private int downColor = Color.parseColor("#2eb82e");
    private boolean isFill = true;
    private boolean isDash = false;
    private boolean isTurnover = false;
    private boolean skipZeroPoint = false;
    /** 0 draws thin sticks; a positive value draws bars that many times a third of a slot wide. */
    private float spaceMultiple = 0f;

    public Histogram() {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.5f);
    }

    public void setColor(int upColor, int evenColor, int downColor) {
        this.upColor = upColor;
        this.evenColor = evenColor;
        this.downColor = downColor;
    }

    public void setFill(boolean fill) {
        this.isFill = fill;
    }

    public void setDashPathEffect(boolean dash) {
        this.isDash = dash;
    }

    /** Volume bars: as wide as candles, always from 0 up. */
    public void setTurnover(boolean turnover) {
        this.isTurnover = turnover;
    }

    public boolean isTurnover() {
        return isTurnover;
    }

    /** Bars with high and low both 0 are not drawn. */
    public void setSkipZeroPoint(boolean skip) {
        this.skipZeroPoint = skip;
    }

    public void setSpaceMultiple(float spaceMultiple) {
        this.spaceMultiple = Math.max(0f, spaceMultiple);
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public int getColorOf(HistogramBean bean) {
        if (bean.color != 0) return bean.color;
        if (bean.isUp > 0) return upColor;
        if (bean.isUp < 0) return downColor;
        return evenColor;
    }

    @Override
    protected float getMaxValue(HistogramBean bean) {
        if (skipZeroPoint && bean.high == 0 && bean.low == 0) return Float.NaN;
        return isTurnover ? Math.max(0, bean.high) : bean.high;
    }

    @Override
    protected float getMinValue(HistogramBean bean) {
        if (skipZeroPoint && bean.high == 0 && bean.low == 0) return Float.NaN;
        return isTurnover ? 0 : bean.low;
    }

    @Override
    public void calculateData() {
        super.calculateData();
        // Volume starts at the bottom edge: no margin under 0.
        if (isCalculateDataExtremum && mZoomAndMoveCalculateInterface == null && isTurnover && YMin < 0) {
            YMin = 0;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (canvas == null || !isShow() || dataList.isEmpty()) return;
        float px = getPxWidth();
        float barWidth;
        if (isTurnover) {
            barWidth = Math.max(1f, px * 0.8f);
        } else if (spaceMultiple > 0) {
            barWidth = Math.max(1f, Math.min(px, px / 3f * spaceMultiple));
        } else {
            barWidth = 0f;
        }
        paint.setPathEffect(isDash ? new DashPathEffect(new float[]{4f, 4f}, 0f) : null);
        int count = getVisibleCount();
        for (int slot = 0; slot < count; slot++) {
            HistogramBean bean = dataList.get(drawPointIndex + slot);
            if (bean == null) continue;
            if (skipZeroPoint && bean.high == 0 && bean.low == 0) continue;
            float cx = getSlotCenterX(slot);
            float yTop = getY(bean.high);
            float yBottom = getY(isTurnover ? Math.max(0, Math.max(YMin, bean.low)) : bean.low);
            paint.setColor(getColorOf(bean));
            if (barWidth <= 0) {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(cx, yTop, cx, yBottom, paint);
            } else {
                paint.setStyle(isFill ? Paint.Style.FILL : Paint.Style.STROKE);
                float bottom = Math.max(yBottom, yTop + 1f);
                canvas.drawRect(cx - barWidth / 2f, yTop, cx + barWidth / 2f, bottom, paint);
            }
        }
        paint.setPathEffect(null);
        notifyCoordinateChange(canvas, drawPointIndex, getShowPointNums());
    }
}
