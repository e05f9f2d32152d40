/*
 * Marks each visible point whose value is not NaN with either a stroked circle or a short
 * horizontal dash, using the line's paint. Sizes follow the slot width, so marks shrink as more
 * points are shown.
 */
package net.valvarex.quote.chart.layer;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A dot (or a short dash) at the value of every visible point that has one, e.g. the SAR.
 */
public class PointLine extends AbsStringLine {

    public enum PointType {
        CIRCLE,
        DASH
    }

    private PointType pointType = PointType.CIRCLE;

    public void setPointType(PointType pointType) {
        // A null type falls back to CIRCLE, so draw never sees a null type.
        this.pointType = pointType == null ? PointType.CIRCLE : pointType;
    }

    public PointType getPointType() {
        return pointType;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (canvas == null || !isShow() || dataList.isEmpty()) return;
        float px = getPxWidth();
        // The radius is the smaller of 30% of the slot and the stroke width, floored at 1.5 px.
        // With a 10 px slot and stroke 4 that gives min(3, 4) = 3.
        float radius = Math.max(1.5f, Math.min(px * 0.3f, lineStrokeWidth));
        int count = getVisibleCount();
        for (int slot = 0; slot < count; slot++) {
            float v = getValue(drawPointIndex + slot);
            if (Float.isNaN(v)) continue;
            float x = getSlotCenterX(slot);
            float y = getY(v);
            if (pointType == PointType.DASH) {
                linePaint.setStyle(Paint.Style.STROKE);
                // The dash covers 70% of the slot, centred on the point: a 10 px slot draws from x
                // − 3.5 to x + 3.5.
                canvas.drawLine(x - px * 0.35f, y, x + px * 0.35f, y, linePaint);
            } else {
                linePaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(x, y, radius, linePaint);
            }
        }
        linePaint.setStyle(Paint.Style.STROKE);
        notifyCoordinateChange(canvas, drawPointIndex, getShowPointNums());
    }
}
