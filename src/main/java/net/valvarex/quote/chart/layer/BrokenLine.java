package net.valvarex.quote.chart.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A curve through the values of the visible points. It is broken where a point has no value or
 * where a break index is set, and can fill the area under it.
 */
public class BrokenLine extends AbsStringLine {

    private final Paint fillPaint = new Paint();
    private final Paint circlePaint = new Paint();
    private final Path path = new Path();
    private final Path fillPath = new Path();
    private final Set<Integer> breakIndex = new HashSet<>();
    private boolean isFill = false;
    private int fillColor = Color.TRANSPARENT;
    private boolean needDrawCircle = false;
    private int circleColor = Color.RED;
    /** The curve starts at the left edge instead of the first slot's centre (trend lines). */
    private boolean alignStart = false;

    public BrokenLine() {
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    public void setFill(boolean fill) {
        this.isFill = fill;
    }

    /** Colour of the area under the curve; it fades to transparent at the bottom. */
    public void setFillColor(int color) {
        this.fillColor = color;
    }

    /**
     * Data indexes that have no value (the index gave none there); the curve is broken around
     * them.
     */
    public void setBreakIndex(List<Integer> breakIndex) {
        this.breakIndex.clear();
        if (breakIndex != null) this.breakIndex.addAll(breakIndex);
    }

    @Override
    protected boolean isSkipped(int index) {
        return breakIndex.contains(index);
    }

    /** Marks the last point with a dot. */
    public void setNeedDrawCircle(boolean need) {
        this.needDrawCircle = need;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public void setAlignStart(boolean alignStart) {
        this.alignStart = alignStart;
    }

    /** x of a slot's point. */
    public float getPointX(int slot) {
        if (alignStart) {
            int show = getShowPointNums();
            float width = getNewCoordinateWidth();
            return show <= 1 ? paddingStart : paddingStart + width * slot / (show - 1);
        }
        return getSlotCenterX(slot);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (canvas == null || !isShow() || dataList.isEmpty()) return;
        path.reset();
        fillPath.reset();
        boolean started = false;
        float firstX = 0;
        float lastX = 0;
        float lastY = 0;
        float bottom = getNewCoordinateHeight();
        int count = getVisibleCount();
        for (int slot = 0; slot < count; slot++) {
            int i = drawPointIndex + slot;
            float v = getValue(i);
            if (Float.isNaN(v)) {
                if (started) closeFill(lastX, bottom);
                started = false;
                continue;
            }
            float x = getPointX(slot);
            float y = getY(v);
            if (!started) {
                path.moveTo(x, y);
                if (isFill) {
                    fillPath.moveTo(x, bottom);
                    fillPath.lineTo(x, y);
                }
                firstX = x;
                started = true;
            } else {
                path.lineTo(x, y);
                if (isFill) fillPath.lineTo(x, y);
            }
            lastX = x;
            lastY = y;
        }
        if (started && isFill) closeFill(lastX, bottom);
        if (isFill && fillColor != Color.TRANSPARENT) {
            fillPaint.setShader(new LinearGradient(0, paddingTop, 0, bottom, fillColor,
                    fillColor & 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawPath(fillPath, fillPaint);
        }
        canvas.drawPath(path, linePaint);
        if (needDrawCircle && lastX > 0 && firstX >= 0) {
            circlePaint.setColor(circleColor);
            canvas.drawCircle(lastX, lastY, Math.max(3f, lineStrokeWidth * 2f), circlePaint);
        }
        notifyCoordinateChange(canvas, drawPointIndex, getShowPointNums());
    }

    private void closeFill(float lastX, float bottom) {
        if (!isFill) return;
        fillPath.lineTo(lastX, bottom);
        fillPath.close();
    }
}
