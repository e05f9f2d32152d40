/*
 * Draws one vertical stick per visible point, from the zero line to the point's value. Sticks at
 * or above 0 take the up colour and sticks below 0 take the down colour. Each bean reports 0 as
 * one of its extremes, so the y range it asks for always reaches 0. Values failing the validity
 * check are left out of the range and are not drawn.
 */
package net.valvarex.quote.chart.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The MACD bars: a stick from 0 to the value, in the up colour above 0 and the down colour below.
 */
public class MacdHistogram extends AbsDataLine<MacdHistogram.MacdBean> {

    public static class MacdBean {
        public float value;

        public MacdBean(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }

    private final Paint paint = new Paint();
    private int upColor = Color.parseColor("#ff322e");
    private int downColor = Color.parseColor("#2eb82e");

    public MacdHistogram() {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setColor(int upColor, int downColor) {
        this.upColor = upColor;
        this.downColor = downColor;
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    /**
     * Rejects NaN, infinities and any magnitude of 1.0E14 or more. Such values would stretch or
     * break the y range.
     */
    private static boolean valid(float v) {
        return !Float.isNaN(v) && !Float.isInfinite(v) && Math.abs(v) < 1.0E14f;
    }

    @Override
    protected float getMaxValue(MacdBean bean) {
        // For value −3 the bean reports max 0 and min −3; for 2 it reports max 2 and min 0.
        return valid(bean.value) ? Math.max(0, bean.value) : Float.NaN;
    }

    @Override
    protected float getMinValue(MacdBean bean) {
        return valid(bean.value) ? Math.min(0, bean.value) : Float.NaN;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (canvas == null || !isShow() || dataList.isEmpty()) return;
        // The zero line's pixel is the same for every stick, so it is computed once per draw.
        float zero = getY(0);
        int count = getVisibleCount();
        for (int slot = 0; slot < count; slot++) {
            MacdBean bean = dataList.get(drawPointIndex + slot);
            if (bean == null || !valid(bean.value)) continue;
            float cx = getSlotCenterX(slot);
            // A value of exactly 0 takes the up colour and draws a zero-length line.
            paint.setColor(bean.value >= 0 ? upColor : downColor);
            canvas.drawLine(cx, zero, cx, getY(bean.value), paint);
        }
        notifyCoordinateChange(canvas, drawPointIndex, getShowPointNums());
    }
}
