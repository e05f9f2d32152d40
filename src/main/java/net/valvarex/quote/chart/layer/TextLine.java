/*
 * Writes the same text, centred above the value, at each visible point whose value is not NaN, in
 * the line colour. Each text is clamped to stay inside the drawing area horizontally and
 * vertically, so labels at the edges are shifted rather than cut.
 */
package net.valvarex.quote.chart.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import net.valvarex.quote.chart.CUtils;

/**
 * A text (e.g. "B" or "卖") written at the value of every visible point that has one.
 */
public class TextLine extends AbsStringLine {

    private final Paint textPaint = new Paint();
    private String textValue = "";

    public TextLine() {
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(CUtils.sp2px(10));
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue == null ? "" : textValue;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextSize(float px) {
        textPaint.setTextSize(px);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // An empty text means nothing to draw, so the whole pass is skipped.
        if (canvas == null || !isShow() || dataList.isEmpty() || TextUtils.isEmpty(textValue)) return;
        textPaint.setColor(lineColor);
        float width = textPaint.measureText(textValue);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float left = paddingStart;
        float right = paddingStart + getNewCoordinateWidth();
        int count = getVisibleCount();
        for (int slot = 0; slot < count; slot++) {
            float v = getValue(drawPointIndex + slot);
            if (Float.isNaN(v)) continue;
            float x = getSlotCenterX(slot) - width / 2f;
            // Keeps the text between the area's left edge and right − width. With left 10, right
            // 310, width 20 and a centre of 305, x = 295 is pulled back to 290. When the text is
            // wider than the area, it starts at left.
            x = Math.max(left, Math.min(x, right - width));
            // Subtracting the descent puts the bottom of the glyphs on the value's y.
            float baseline = getY(v) - fm.descent;
            // The lower bound keeps the text's top at or below paddingTop, and the upper bound
            // keeps its bottom above the area's bottom edge. When both cannot hold, the top bound
            // wins.
            baseline = Math.max(paddingTop - fm.ascent, Math.min(baseline, getNewCoordinateHeight() - fm.descent));
            canvas.drawText(textValue, x, baseline, textPaint);
        }
        notifyCoordinateChange(canvas, drawPointIndex, getShowPointNums());
    }
}
