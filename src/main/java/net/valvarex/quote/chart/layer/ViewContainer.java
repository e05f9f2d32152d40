package net.valvarex.quote.chart.layer;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One drawable layer of a chart (candles, a curve, bars, the axes...). A layer draws inside the
 * rectangle its chart gives it, less its padding, and maps values between YMin (bottom) and YMax
 * (top). Layers can hold child layers that are drawn after them.
 */
public abstract class ViewContainer {

    /**
     * Gives the y range of the visible window: {max, min}. Used instead of the layer's own data
     * when set, so several layers can share one range.
     */
    public interface ZoomAndMoveCalculateInterface {
        float[] onCalculateMaxMin(int drawPointIndex, int showPointNums);
    }

    /**
     * Told whenever the y range of a layer changes.
     */
    public interface OnCoordinateChangeListener {
        void onCoordinateChanged(float YMax, float YMin);
    }

    /** Top of the y axis (value drawn at the top of the drawing area). */
    protected float YMax = 0f;
    /** Bottom of the y axis. */
    protected float YMin = 0f;
    /** Highest data value of the visible window, before margins are added. */
    protected float maxDataValue = 0f;
    /** Lowest data value of the visible window. */
    protected float minDataValue = 0f;

    protected int paddingStart;
    protected int paddingTop;
    protected int paddingEnd;
    protected int paddingBottom;

    /** The layer computes its own y range from its data in calculateData. */
    protected boolean isCalculateDataExtremum = true;
    protected ZoomAndMoveCalculateInterface mZoomAndMoveCalculateInterface;
    protected OnCoordinateChangeListener mOnCoordinateChangeListener;

    /** Decimals of the values, used for texts. */
    protected int dec = 2;

    private boolean isShow = true;
    private final List<ViewContainer> childrenList = new CopyOnWriteArrayList<>();
    private InjectionObject injectionObject;
    private Coordinates coordinates;
    private int coordinateWidth;
    private int coordinateHeight;

    // ---------------------------------------------------------------- size and children

    /**
     * Sets the size of the rectangle the layer draws in; children get the same size.
     */
    public void setCoordinateSize(int width, int height) {
        this.coordinateWidth = width;
        this.coordinateHeight = height;
        for (ViewContainer child : childrenList) child.setCoordinateSize(width, height);
    }

    public int getCoordinateWidth() {
        return coordinateWidth;
    }

    public int getCoordinateHeight() {
        return coordinateHeight;
    }

    /** Width of the drawing area, the layer's width less its start and end padding. */
    public float getNewCoordinateWidth() {
        return Math.max(0, coordinateWidth - paddingStart - paddingEnd);
    }

    /** Bottom edge of the drawing area (the layer's height less the bottom padding). */
    public float getNewCoordinateHeight() {
        return Math.max(0, coordinateHeight - paddingBottom);
    }

    /** Height of the drawing area, the layer's height less its top and bottom padding. */
    public float getRealCoordinateHeight() {
        return Math.max(0, coordinateHeight - paddingTop - paddingBottom);
    }

    public void setPadding(int paddingStart, int paddingTop, int paddingEnd, int paddingBottom) {
        this.paddingStart = paddingStart;
        this.paddingTop = paddingTop;
        this.paddingEnd = paddingEnd;
        this.paddingBottom = paddingBottom;
        for (ViewContainer child : childrenList) {
            child.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
        }
    }

    public int getPaddingStartValue() {
        return paddingStart;
    }

    public int getPaddingTopValue() {
        return paddingTop;
    }

    public int getPaddingEndValue() {
        return paddingEnd;
    }

    public int getPaddingBottomValue() {
        return paddingBottom;
    }

    public void addChildren(ViewContainer child) {
        if (child != null && !childrenList.contains(child)) {
            childrenList.add(child);
            child.setCoordinateSize(coordinateWidth, coordinateHeight);
            if (child.coordinates == null) child.coordinates = coordinates;
        }
    }

    public void removeChildren(ViewContainer child) {
        childrenList.remove(child);
    }

    public void removeAllChildren() {
        childrenList.clear();
    }

    public List<ViewContainer> getChildrenList() {
        return childrenList;
    }

    /** A copy of the children list. */
    public List<ViewContainer> copyChildrenList() {
        return new ArrayList<>(childrenList);
    }

    // ---------------------------------------------------------------- y range

    public float getYMax() {
        return YMax;
    }

    public void setYMax(float YMax) {
        this.YMax = YMax;
    }

    public float getYMin() {
        return YMin;
    }

    public void setYMin(float YMin) {
        this.YMin = YMin;
    }

    public float getMaxDataValue() {
        return maxDataValue;
    }

    public void setMaxDataValue(float maxDataValue) {
        this.maxDataValue = maxDataValue;
    }

    public float getMinDataValue() {
        return minDataValue;
    }

    public void setMinDataValue(float minDataValue) {
        this.minDataValue = minDataValue;
    }

    public void setCalculateDataExtremum(boolean isCalculateDataExtremum) {
        this.isCalculateDataExtremum = isCalculateDataExtremum;
    }

    /** Whether calculateData computes the y range from the layer's own data. */
    public boolean calculatesDataExtremum() {
        return isCalculateDataExtremum;
    }

    public void setZoomAndMoveCalculateInterface(ZoomAndMoveCalculateInterface zoomAndMoveCalculateInterface) {
        this.mZoomAndMoveCalculateInterface = zoomAndMoveCalculateInterface;
    }

    public void setOnCoordinateChangeListener(OnCoordinateChangeListener listener) {
        this.mOnCoordinateChangeListener = listener;
    }

    /**
     * Maps a value to a y pixel: YMax at the top of the drawing area, YMin at its bottom.
     */
    public float getY(double value) {
        float range = YMax - YMin;
        float height = getRealCoordinateHeight();
        if (range == 0 || Float.isNaN(range)) return paddingTop + height / 2f;
        return (float) ((1d - (value - YMin) / range) * height + paddingTop);
    }

    /**
     * Maps a y pixel back to the value drawn there.
     */
    public float getValueByY(float y) {
        float height = getRealCoordinateHeight();
        if (height <= 0) return YMin;
        return YMax - (y - paddingTop) / height * (YMax - YMin);
    }

    // ---------------------------------------------------------------- state

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public int getDec() {
        return dec;
    }

    public void setDec(int dec) {
        this.dec = dec;
    }

    public InjectionObject getInjectionObject() {
        return injectionObject;
    }

    public void setInjectionObject(InjectionObject injectionObject) {
        this.injectionObject = injectionObject;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
        for (ViewContainer child : childrenList) child.setCoordinates(coordinates);
    }

    // ---------------------------------------------------------------- the visible window

    public abstract int getDataSize();

    public abstract int getDrawPointIndex();

    public abstract void setDrawPointIndex(int drawPointIndex);

    public abstract int getShowPointNums();

    public abstract void setShowPointNumber(int showPointNumber);

    public abstract int getMinPointNumbers();

    public abstract void setMinPointNumbers(int minPointNumbers);

    public abstract int getDefaultShowPointNumbers();

    public abstract void setDefaultShowPointNumbers(int defaultShowPointNumbers);

    /** Width of one point slot in pixels. */
    public float getPxWidth() {
        int show = getShowPointNums();
        return show <= 0 ? 0 : getNewCoordinateWidth() / show;
    }

    /** Follows a one-finger drag. */
    public abstract void move(MotionEvent event);

    /**
     * Moves the window: a positive difX (finger moved left) shows later points, a negative one
     * earlier points; scale is the number of points per step.
     */
    public abstract void move(float difX, int scale);

    /** Follows a two-finger pinch. */
    public abstract void zoom(MotionEvent event);

    /** Shows fewer points (scale steps). */
    public abstract void zoomIn(int scale);

    /** Shows more points (scale steps). */
    public abstract void zoomOut(int scale);

    /** Recomputes the y range of the visible window. */
    public abstract void calculateData();

    /**
     * Draws the visible children. Subclasses call this first and then draw themselves on top.
     */
    public void draw(Canvas canvas) {
        drawChildren(canvas);
    }

    /** Draws the visible children. */
    protected void drawChildren(Canvas canvas) {
        for (ViewContainer child : childrenList) {
            if (child.isShow()) child.draw(canvas);
        }
    }
}
