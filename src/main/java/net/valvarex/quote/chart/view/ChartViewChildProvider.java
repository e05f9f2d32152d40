package net.valvarex.quote.chart.view;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * A small chart drawn at the left of a chart and sharing its y axis (e.g. the call auction before
 * the trading minutes). The chart gives it a share of its width and draws its own layers in the
 * rest.
 */
public interface ChartViewChildProvider {

    /** The y range to draw with; NaN bounds let the child use its own data range. */
    void setYAxisMinMax(float yMin, float yMax);

    /** New data for the child. */
    void updateData(Object data);

    /** Share of the chart's width (0..1) the child takes. */
    float getWidthWeight();

    /** Draws the child into rect. */
    void draw(Canvas canvas, RectF rect);

    /**
     * A touch inside the child's rect; returns whether the child used it.
     */
    boolean onTouchEvent(MotionEvent event, RectF rect);

    /** The cross-hair of the main chart was hidden. */
    void onCrossLineDismiss();
}
