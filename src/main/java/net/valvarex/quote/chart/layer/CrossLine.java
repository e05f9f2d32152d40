/*
 * Draws a cross-hair that snaps to the points of a source layer. moveTo turns a touch x into a
 * slot of the source's visible window and caps it at the last visible point. It caches that
 * point's value, shows the layer and calls the listener when the slot changes or the cross-hair
 * appears; dismiss hides it and calls the listener. The window values come from the source, and
 * move and zoom do nothing here. draw uses the cached slot, value and touch y to place the lines
 * and the value and time boxes.
 */
package net.valvarex.quote.chart.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import java.util.Locale;

import net.valvarex.quote.chart.CUtils;

/**
 * The cross-hair shown while a finger rests on a chart: a vertical line through the centre of the
 * touched point (longitude), a horizontal line (latitude) at the point's value or at the finger,
 * and boxes with that value on the left and the point's time at the bottom.
 */
public class CrossLine extends BaseViewContainer {

    /**
     * moveTo calls onCrossLineMove only on a new slot or when the cross-hair was hidden, so
     * holding a finger still on one point does not repeat calls; dismiss calls onCrossLineDismiss
     * only if the cross-hair was showing.
     */
    public interface OnCrossLineMoveListener {
        /**
         * The cross-hair moved to slot position of the visible window; the data index is
         * position + displayCount (displayCount is the window's first data index).
         */
        void onCrossLineMove(int position, int displayCount);

        void onCrossLineDismiss();
    }

    /**
     * Gives the texts of the cross-hair; returning null keeps the default text.
     */
    public interface CrossLineTextProvider {
        /** Text of the value box for value. */
        String getValueText(float value);

        /** Text of the time box for data index. */
        String getTimeText(int dataIndex);
    }

    private final Paint linePaint = new Paint();
    private final Paint boxPaint = new Paint();
    private final Paint textPaint = new Paint();
    private final RectF box = new RectF();

    private boolean showLongitude = true;
    private boolean showLatitude = true;
    private boolean showPrice = true;
    private boolean showTime = true;
    /** The horizontal line follows the finger instead of the point's value. */
    private boolean followFinger = false;
    /**
     * Kept alongside setShow; getDataIndex, moveTo's change check and draw all read this flag.
     */
    private boolean isShowing = false;

    private BaseViewContainer source;
    private OnCrossLineMoveListener listener;
    private CrossLineTextProvider textProvider;
    /**
     * Slot is the position inside the visible window and is -1 while hidden. Value is read once in
     * moveTo; it is NaN when the point has no data or the source type is not handled.
     */
    private int slot = -1;
    private float touchY;
    private float value = Float.NaN;

    public CrossLine() {
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(1f);
        linePaint.setColor(Color.DKGRAY);
        boxPaint.setAntiAlias(true);
        boxPaint.setStyle(Paint.Style.FILL);
        boxPaint.setColor(Color.DKGRAY);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(CUtils.sp2px(10));
        // Starts hidden; the first moveTo shows it.
        setShow(false);
    }

    public void setShowLongitude(boolean show) {
        this.showLongitude = show;
    }

    public void setShowLatitude(boolean show) {
        this.showLatitude = show;
    }

    public void setShowPrice(boolean show) {
        this.showPrice = show;
    }

    public void setShowTime(boolean show) {
        this.showTime = show;
    }

    public void setFollowFinger(boolean follow) {
        this.followFinger = follow;
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
    }

    public void setBoxColor(int color) {
        boxPaint.setColor(color);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    /** The layer whose points the cross-hair snaps to. */
    public void setSource(BaseViewContainer source) {
        this.source = source;
    }

    public BaseViewContainer getSource() {
        return source;
    }

    public void setOnCrossLineMoveListener(OnCrossLineMoveListener listener) {
        this.listener = listener;
    }

    public OnCrossLineMoveListener getOnCrossLineMoveListener() {
        return listener;
    }

    public void setCrossLineTextProvider(CrossLineTextProvider provider) {
        this.textProvider = provider;
    }

    public boolean isShowing() {
        return isShowing;
    }

    /** Data index under the cross-hair, -1 when hidden. */
    public int getDataIndex() {
        if (!isShowing || source == null) return -1;
        // Uses the source's current first index, so if the window scrolls after moveTo, the index
        // moves with it.
        return source.getDrawPointIndex() + slot;
    }

    /**
     * Puts the cross-hair on the point under x (and y for the horizontal line) and tells the
     * listener when the point changed.
     */
    public void moveTo(float x, float y) {
        BaseViewContainer s = source;
        if (s == null || s.getDataSize() == 0) return;
        int newSlot = s.getSlotByX(x);
        // Counts the points actually drawn. For example, with dataSize 100, drawPointIndex 70 and
        // showPointNums 60, visible is min(60, 30) = 30, so the slot is capped at 29, which is
        // data index 99.
        int visible = Math.max(0, Math.min(s.getShowPointNums(), s.getDataSize() - s.getDrawPointIndex()));
        if (visible <= 0) return;
        newSlot = Math.min(newSlot, visible - 1);
        // Clamped to the drawing area, so the line that follows the finger and getValueByY stay
        // inside the chart.
        touchY = Math.max(paddingTop, Math.min(y, paddingTop + getRealCoordinateHeight()));
        // Worked out before slot is overwritten, because the comparison needs the old slot.
        boolean changed = newSlot != slot || !isShowing;
        slot = newSlot;
        value = valueOfSlot(s, newSlot);
        isShowing = true;
        setShow(true);
        if (changed && listener != null) {
            listener.onCrossLineMove(slot, s.getDrawPointIndex());
        }
    }

    /** Hides the cross-hair and tells the listener. */
    public void dismiss() {
        if (!isShowing) return;
        isShowing = false;
        slot = -1;
        setShow(false);
        if (listener != null) listener.onCrossLineDismiss();
    }

    /**
     * A candle gives its close, a string line its value and a histogram its high. Any other source
     * gives NaN, and draw then falls back to the finger's y.
     */
    private float valueOfSlot(BaseViewContainer s, int slot) {
        int index = s.getDrawPointIndex() + slot;
        if (s instanceof CandleLine) {
            CandleLine.CandleLineBean bean = ((CandleLine) s).getData(index);
            return bean == null ? Float.NaN : bean.getClosePrice();
        }
        if (s instanceof AbsStringLine) {
            return ((AbsStringLine) s).getValue(index);
        }
        if (s instanceof Histogram) {
            Histogram.HistogramBean bean = ((Histogram) s).getData(index);
            return bean == null ? Float.NaN : bean.high;
        }
        return Float.NaN;
    }

    /**
     * A BrokenLine gives its own point x; other sources give the centre of the slot. Without a
     * source, x is 0.
     */
    private float getX() {
        BaseViewContainer s = source;
        if (s instanceof BrokenLine) return ((BrokenLine) s).getPointX(slot);
        return s == null ? 0 : s.getSlotCenterX(slot);
    }

    // ---------------------------------------------------------------- window (the source's)

    @Override
    public int getDataSize() {
        // All window values come from the source. The setters and move and zoom are empty, so
        // gestures move only the source and the cross-hair follows it.
        return source == null ? 0 : source.getDataSize();
    }

    @Override
    public int getDrawPointIndex() {
        return source == null ? 0 : source.getDrawPointIndex();
    }

    @Override
    public void setDrawPointIndex(int drawPointIndex) {
    }

    @Override
    public int getShowPointNums() {
        return source == null ? 0 : source.getShowPointNums();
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
        // Nothing is drawn while hidden, without a source, or before a slot was chosen.
        if (canvas == null || !isShowing || source == null || slot < 0) return;
        float left = paddingStart;
        float right = paddingStart + getNewCoordinateWidth();
        float top = paddingTop;
        float bottom = paddingTop + getRealCoordinateHeight();
        float x = getX();
        // When following the finger, or when no value was found, the line sits at touchY and the
        // box shows the value converted back from that y. Otherwise the line sits at the point's
        // value.
        float y = followFinger || Float.isNaN(value) ? touchY : source.getY(value);
        float shownValue = followFinger || Float.isNaN(value) ? source.getValueByY(touchY) : value;
        if (showLongitude) canvas.drawLine(x, top, x, bottom, linePaint);
        // The source value can lie off the visible scale, so the horizontal line and the value box
        // are drawn only when y falls inside the area.
        if (showLatitude && y >= top && y <= bottom) canvas.drawLine(left, y, right, y, linePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float pad = CUtils.dp2px(2);
        if (showPrice && showLatitude && y >= top && y <= bottom) {
            String text = textProvider != null ? textProvider.getValueText(shownValue) : null;
            // Uses the source's decimals, with a negative count taken as 0. For example, 2
            // decimals turn 12.3 into "12.30"; Locale.US keeps the dot as the decimal mark.
            if (text == null) text = String.format(Locale.US, "%." + Math.max(0, source.getDec()) + "f", shownValue);
            float w = textPaint.measureText(text) + pad * 2;
            // The value box sits at the side away from the finger.
            float boxLeft = x < (left + right) / 2f ? right - w : left;
            // Centred on y, but clamped so the whole box stays between top and bottom.
            float boxTop = Math.max(top, Math.min(y - textHeight / 2f - pad, bottom - textHeight - pad * 2));
            box.set(boxLeft, boxTop, boxLeft + w, boxTop + textHeight + pad * 2);
            canvas.drawRect(box, boxPaint);
            canvas.drawText(text, boxLeft + pad, boxTop + pad - fm.ascent, textPaint);
        }
        if (showTime) {
            int index = source.getDrawPointIndex() + slot;
            String text = textProvider != null ? textProvider.getTimeText(index) : null;
            // With no provider text, only a CandleLine source falls back to its bean's time.
            // Otherwise the text stays null and no time box is drawn.
            if (text == null && source instanceof CandleLine) {
                CandleLine.CandleLineBean bean = ((CandleLine) source).getData(index);
                text = bean == null ? null : bean.getTime();
            }
            if (!TextUtils.isEmpty(text)) {
                float w = textPaint.measureText(text) + pad * 2;
                // Centred on x, but clamped so the box never passes the left or right edge.
                float boxLeft = Math.max(left, Math.min(x - w / 2f, right - w));
                // The time box sits inside the area, resting on its bottom edge.
                float boxTop = bottom - textHeight - pad * 2;
                box.set(boxLeft, boxTop, boxLeft + w, bottom);
                canvas.drawRect(box, boxPaint);
                canvas.drawText(text, boxLeft + pad, boxTop + pad - fm.ascent, textPaint);
            }
        }
    }
}
