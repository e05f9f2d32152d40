package net.valvarex.quote.chart.layer;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import net.valvarex.quote.chart.CUtils;

/**
 * A layer that shows a window of its data points: from drawPointIndex, showPointNums slots wide.
 * Gives the default drag and pinch handling, which moves and resizes that window.
 */
public abstract class BaseViewContainer extends ViewContainer {

    /**
     * Empty slots allowed after the last point when the window is moved to the right end.
     */
    private int marginRightScale = 0;

    private final PointF downPoint = new PointF();
    private boolean isZooming = false;
    private float pinchDistance = 0f;

    public int getMarginRightScale() {
        return marginRightScale;
    }

    public void setMarginRightScale(int marginRightScale) {
        this.marginRightScale = Math.max(0, marginRightScale);
    }

    @Override
    public void setShowPointNumber(int showPointNumber) {
    }

    @Override
    public void setMinPointNumbers(int minPointNumbers) {
    }

    /**
     * Number of points one zoom step adds or removes: a tenth of the window, at least one, times
     * scale.
     */
    protected float scaleShowNumber(int scale) {
        float step = Math.max(1f, getShowPointNums() / 10f);
        return step * Math.max(1, scale);
    }

    /** Half of scaleShowNumber, so a zoom step keeps the window's centre. */
    protected int scaleDrawIndex(int scale) {
        return Math.max(0, (int) (scaleShowNumber(scale) / 2));
    }

    /**
     * Puts the window back in range before drawing: at least one slot wide (the default width
     * when unset) and starting between 0 and getMaxDrawPointIndex().
     */
    protected void checkParameter() {
        if (getShowPointNums() <= 0) {
            setShowPointNumber(getDefaultShowPointNumbers() > 0 ? getDefaultShowPointNumbers() : Math.max(1, getDataSize()));
        }
        int index = getDrawPointIndex();
        int clamped = Math.max(0, Math.min(index, getMaxDrawPointIndex()));
        if (clamped != index) setDrawPointIndex(clamped);
    }

    /** Largest drawPointIndex: the last point at the right edge plus marginRightScale empty slots. */
    protected int getMaxDrawPointIndex() {
        return Math.max(0, getDataSize() - getShowPointNums() + marginRightScale);
    }

    @Override
    public void move(MotionEvent event) {
        if (isZooming) return;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                float difX = downPoint.x - event.getX();
                float px = getPxWidth();
                if (px <= 0) px = 5f;
                int scale = (int) (Math.abs(difX) / px);
                if (scale >= 1) {
                    move(difX, scale);
                    calculateData();
                    downPoint.set(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void move(float difX, int scale) {
        int index = getDrawPointIndex();
        if (difX > 0) {
            index += scale;
        } else if (difX < 0) {
            index -= scale;
        }
        index = Math.min(index, getMaxDrawPointIndex());
        setDrawPointIndex(Math.max(0, index));
    }

    @Override
    public void zoom(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    isZooming = true;
                    pinchDistance = spacing(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isZooming && event.getPointerCount() >= 2) {
                    float moved = spacing(event) - pinchDistance;
                    if (Math.abs(moved) >= 10f) {
                        int scale = Math.max(1, (int) (Math.abs(moved) / 40f));
                        pinchDistance = spacing(event);
                        if (moved < 0) {
                            zoomOut(scale);
                        } else {
                            zoomIn(scale);
                        }
                        calculateData();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isZooming = false;
                break;
            default:
                break;
        }
    }

    protected boolean isZooming() {
        return isZooming;
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Shows fewer points, down to getMinPointNumbers(), keeping the window's centre.
     */
    @Override
    public void zoomIn(int scale) {
        int show = getShowPointNums();
        int min = Math.max(1, getMinPointNumbers());
        if (show <= min) return;
        int newShow = Math.max(min, show - (int) scaleShowNumber(scale));
        int index = getDrawPointIndex() + (show - newShow) / 2;
        setShowPointNumber(newShow);
        setDrawPointIndex(Math.max(0, Math.min(index, getMaxDrawPointIndex())));
    }

    /**
     * Shows more points, up to getDefaultShowPointNumbers(), keeping the window's centre.
     */
    @Override
    public void zoomOut(int scale) {
        int show = getShowPointNums();
        int max = getDefaultShowPointNumbers();
        if (max <= 0 || show >= max) return;
        int newShow = Math.min(max, show + (int) scaleShowNumber(scale));
        int index = getDrawPointIndex() - (newShow - show) / 2;
        setShowPointNumber(newShow);
        setDrawPointIndex(Math.max(0, Math.min(index, getMaxDrawPointIndex())));
    }

    /**
     * Asks the calculate interface for the range when one is set; tells the coordinate listener.
     * Layers with data override this and compute their range from it.
     */
    @Override
    public void calculateData() {
        if (isCalculateDataExtremum && mZoomAndMoveCalculateInterface != null) {
            float[] data = mZoomAndMoveCalculateInterface.onCalculateMaxMin(getDrawPointIndex(), getShowPointNums());
            if (data != null && data.length >= 2) {
                YMax = data[0];
                YMin = data[1];
            }
        } else if (isCalculateDataExtremum) {
            // A layer that only holds other layers takes the union of its visible children.
            float max = Float.NaN;
            float min = Float.NaN;
            for (ViewContainer child : getChildrenList()) {
                if (!child.isShow() || child.getDataSize() == 0) continue;
                child.calculateData();
                float cMax = child.getYMax();
                float cMin = child.getYMin();
                if (Float.isNaN(cMax) || Float.isNaN(cMin)) continue;
                if (Float.isNaN(max) || cMax > max) max = cMax;
                if (Float.isNaN(min) || cMin < min) min = cMin;
            }
            if (!Float.isNaN(max) && !Float.isNaN(min)) {
                YMax = max;
                YMin = min;
            }
        }
        notifyCoordinateChanged();
    }

    /** Whether a visible child has data. */
    public boolean hasVisibleData() {
        if (getDataSize() > 0) return true;
        for (ViewContainer child : getChildrenList()) {
            if (child.isShow() && child.getDataSize() > 0) return true;
        }
        return false;
    }

    protected void notifyCoordinateChanged() {
        if (mOnCoordinateChangeListener != null) mOnCoordinateChangeListener.onCoordinateChanged(YMax, YMin);
    }

    /**
     * Sets the y range from the data extremes of the window, adding the chart margins of
     * {@link CUtils}. Does nothing when no value was found (max < min).
     */
    protected void applyDataExtremum(float max, float min) {
        if (Float.isNaN(max) || Float.isNaN(min) || max < min) return;
        maxDataValue = max;
        minDataValue = min;
        YMax = CUtils.addMax(max, min);
        YMin = CUtils.addMin(max, min);
    }

    /**
     * Tells the chart's axes which window was just drawn, so their labels follow it.
     */
    protected void notifyCoordinateChange(Canvas canvas, int drawPointIndex, int showPointNums) {
        Coordinates coordinates = getCoordinates();
        if (coordinates != null && coordinates.getScaleSource() == this) {
            coordinates.onWindowChanged(drawPointIndex, showPointNums);
        }
    }

    /** x of the centre of slot i of the window (i counted from drawPointIndex). */
    protected float getSlotCenterX(int slot) {
        float px = getPxWidth();
        return paddingStart + px * slot + px / 2f;
    }

    /** x of the centre of slot i of the window, for drawing over the layer. */
    public float getPointCenterX(int slot) {
        return getSlotCenterX(slot);
    }

    /**
     * Slot of the window under x, from 0 to showPointNums - 1.
     */
    public int getSlotByX(float x) {
        float px = getPxWidth();
        if (px <= 0) return 0;
        int slot = (int) ((x - paddingStart) / px);
        return Math.max(0, Math.min(slot, getShowPointNums() - 1));
    }
}
