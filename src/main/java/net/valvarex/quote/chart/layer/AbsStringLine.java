package net.valvarex.quote.chart.layer;

import android.graphics.Color;
import android.graphics.Paint;

import net.valvarex.quote.chart.CUtils;

/**
 * A series of values given as texts, one per point. A text that is no number, NaN or the
 * engine's "no value" mark (1.40737488355327E14 or more) is a point without value.
 */
public abstract class AbsStringLine extends AbsDataLine<String> {

    protected final Paint linePaint = new Paint();
    protected int lineColor = Color.parseColor("#d79e15");
    protected float lineStrokeWidth = 1.5f;
    protected boolean skipZeroPoint = false;

    protected AbsStringLine() {
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineStrokeWidth);
        linePaint.setColor(lineColor);
    }

    public void setLineColor(int color) {
        this.lineColor = color;
        linePaint.setColor(color);
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineStrokeWidth(float width) {
        this.lineStrokeWidth = width;
        linePaint.setStrokeWidth(width);
    }

    public float getLineStrokeWidth() {
        return lineStrokeWidth;
    }

    /** Points whose value is 0 count as without value. */
    public void setSkipZeroPoint(boolean skip) {
        this.skipZeroPoint = skip;
    }

    /** The value of data index i, NaN when it has none. */
    public float getValue(int index) {
        if (index < 0 || index >= dataList.size() || isSkipped(index)) return Float.NaN;
        return toValue(dataList.get(index));
    }

    protected float toValue(String text) {
        float v = CUtils.parseFloat(text);
        if (Float.isNaN(v) || Float.isInfinite(v) || v >= 1.40737488355327E14f) return Float.NaN;
        if (skipZeroPoint && v == 0f) return Float.NaN;
        return v;
    }

    @Override
    protected float getMaxValue(String bean) {
        return toValue(bean);
    }

    @Override
    protected float getMinValue(String bean) {
        return toValue(bean);
    }
}
