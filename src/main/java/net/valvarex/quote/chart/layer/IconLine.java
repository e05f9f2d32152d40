/*
 * Draws a marker for each visible point whose value is not NaN. The marker is a bitmap when one is
 * set, otherwise a filled triangle in the line colour. An optional circle marks the value itself,
 * and an optional text sits on the far side of the marker from the value. Slot width sets the
 * marker size. The drawUp flag decides whether the marker sits below the value pointing up or
 * above it pointing down.
 */
package net.valvarex.quote.chart.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;

import net.valvarex.quote.chart.CUtils;

/**
 * An icon at the value of every visible point that has one (buy and sell signals). A signal
 * "drawn up" points up at the value from below it; otherwise it hangs above the value pointing
 * down. Without a bitmap a small triangle in the line colour is drawn; a circle can mark the
 * point itself.
 */
public class IconLine extends AbsStringLine {

    /** Style of the icon as given by the index (its DStyle). */
    public String dStyle;

    private final Paint iconPaint = new Paint();
    private final Paint circlePaint = new Paint();
    private final Paint textPaint = new Paint();
    private final Path triangle = new Path();
    /**
     * When null, draw falls back to a triangle path in lineColor.
     */
    private Bitmap bitmap;
    private boolean drawUp = true;
    private boolean needDrawCircle = false;
    private int circleColor = Color.RED;
    private String textValue = "";

    public IconLine() {
        iconPaint.setAntiAlias(true);
        iconPaint.setFilterBitmap(true);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(CUtils.sp2px(9));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setDrawUp(boolean drawUp) {
        this.drawUp = drawUp;
    }

    public boolean isDrawUp() {
        return drawUp;
    }

    public void setNeedDrawCircle(boolean needDrawCircle) {
        this.needDrawCircle = needDrawCircle;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    /** Text written beside the icon. */
    public void setTextValue(String textValue) {
        // Null is stored as an empty string, so draw can skip the text with a single isEmpty
        // check.
        this.textValue = textValue == null ? "" : textValue;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (canvas == null || !isShow() || dataList.isEmpty()) return;
        float px = getPxWidth();
        // Clamps the marker height to the slot width within 8 to 14 dp. If dp2px gives 24 and 42,
        // a 30 px slot yields 30, a 50 px slot 42, and a 10 px slot 24.
        float size = Math.max(CUtils.dp2px(8), Math.min(CUtils.dp2px(14), px));
        float gap = CUtils.dp2px(2);
        int count = getVisibleCount();
        for (int slot = 0; slot < count; slot++) {
            float v = getValue(drawPointIndex + slot);
            if (Float.isNaN(v)) continue;
            float x = getSlotCenterX(slot);
            float y = getY(v);
            if (needDrawCircle) {
                circlePaint.setColor(circleColor);
                // The radius is 1.5 times the line stroke width but never under 2 px, so the dot
                // stays visible with thin strokes.
                canvas.drawCircle(x, y, Math.max(2f, lineStrokeWidth * 1.5f), circlePaint);
            }
            // With y = 100, gap = 6 and size = 30, drawing up gives top 106, a marker spanning 106
            // to 136 below the value. Otherwise top is 64, spanning 64 to 94 above it.
            float top = drawUp ? y + gap : y - gap - size;
            if (bitmap != null) {
                // Scales the bitmap to the marker height and keeps its aspect ratio: a 40×20
                // bitmap at size 30 is 60 wide. The max(1, …) avoids dividing by a zero height.
                float w = size * bitmap.getWidth() / Math.max(1f, bitmap.getHeight());
                canvas.drawBitmap(bitmap, null, new android.graphics.RectF(x - w / 2f, top, x + w / 2f, top + size), iconPaint);
            } else {
                iconPaint.setColor(lineColor);
                iconPaint.setStyle(Paint.Style.FILL);
                triangle.reset();
                float half = size / 2f;
                // The apex is always the vertex nearest the value: at top when drawn up, at top +
                // size when hanging down.
                if (drawUp) {
                    triangle.moveTo(x, top);
                    triangle.lineTo(x - half, top + size);
                    triangle.lineTo(x + half, top + size);
                } else {
                    triangle.moveTo(x, top + size);
                    triangle.lineTo(x - half, top);
                    triangle.lineTo(x + half, top);
                }
                triangle.close();
                canvas.drawPath(triangle, iconPaint);
            }
            if (!TextUtils.isEmpty(textValue)) {
                textPaint.setColor(lineColor);
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                // Font ascent is negative, so top + size − ascent puts the text's top edge at the
                // marker's bottom. top − descent puts its bottom edge at the marker's top. Either
                // way the text sits beyond the marker, away from the value.
                float baseline = drawUp ? top + size - fm.ascent : top - fm.descent;
                canvas.drawText(textValue, x - textPaint.measureText(textValue) / 2f, baseline, textPaint);
            }
        }
        notifyCoordinateChange(canvas, drawPointIndex, getShowPointNums());
    }
}
