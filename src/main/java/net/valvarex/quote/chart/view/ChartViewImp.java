/*
 * Draws a chart from layers that share one coordinate system, one y range and one point window,
 * and turns touches into window moves, zooms and cross-hair moves. Layers go into one of three
 * groups, and each is set up with the shared coordinates, padding and size. The first data layer
 * that is a BaseViewContainer becomes the master; the other data layers copy its draw index and
 * point count through syncWindow. Each onDraw resizes the layers, syncs the window, recomputes the
 * y range and then draws, with the whole chart shifted right by the width a child provider takes.
 * Drags, pinches, move, zoomIn and zoomOut report the new window to the window listeners, while
 * setWindow and showCrossLineAt let a linked chart follow without that report.
 */
package net.valvarex.quote.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.valvarex.quote.chart.layer.BaseViewContainer;
import net.valvarex.quote.chart.layer.Coordinates;
import net.valvarex.quote.chart.layer.CrossLine;
import net.valvarex.quote.chart.layer.ViewContainer;

/**
 * The drawing surface of a chart: the grid, the data layers, extra layers and the cross-hair,
 * drawn in that order. All data layers share one y range (the union of the ranges of the layers
 * that compute one) and one window, which the master layer (the first data layer unless set)
 * leads: a drag moves it, a pinch zooms it, a long press shows the cross-hair and a tap hides it.
 */
public class ChartViewImp extends View {

    /** Told when the window of the chart moved or was zoomed by the user. */
    public interface OnWindowChangeListener {
        /**
         * Gets the master's draw index and point count after each drag, pinch step, move, zoomIn
         * or zoomOut; setWindow does not call it.
         */
        void onWindowChanged(int drawPointIndex, int showPointNums);
    }

    /** Gives a fixed y range instead of the layers' union: {max, min}. */
    public interface RangeCalculator {
        /**
         * Returns {max, min}. A null result, one shorter than 2, or a NaN in either slot makes
         * calculateRange fall back to the union of the data layers' ranges.
         */
        float[] calculate(int drawPointIndex, int showPointNums);
    }

    private final Coordinates coordinates = new Coordinates();
    private final CrossLine crossLine = new CrossLine();
    /**
     * Iteration walks a snapshot, so adding or removing a layer during a draw or range loop does
     * not throw.
     */
    private final List<ViewContainer> dataContainers = new CopyOnWriteArrayList<>();
    /**
     * Keyed by name in insertion order, which is also their drawing order; putting a layer under
     * an existing name replaces the old one in its old place.
     */
    private final Map<String, ViewContainer> bottomContainers = new LinkedHashMap<>();
    private final Map<String, ViewContainer> otherContainers = new LinkedHashMap<>();
    private final List<OnWindowChangeListener> windowListeners = new CopyOnWriteArrayList<>();
    /**
     * Reused by onDraw and onTouchEvent, and both set it to the child's strip before using it.
     */
    private final RectF childRect = new RectF();

    /**
     * Null when no BaseViewContainer is among the data layers; then the window getters return 0
     * and gestures, move and zoom do nothing.
     */
    private BaseViewContainer master;
    private RangeCalculator rangeCalculator;
    private ChartViewChildProvider childProvider;
    /**
     * Decimals handed to every layer by setDec; 2 until set.
     */
    private int dec = 2;
    /**
     * The last range calculateRange accepted. It stays at 0..0 until a range is found and is kept
     * when a later pass finds none.
     */
    private float yMax = 0f;
    private float yMin = 0f;
    private int chartPaddingStart, chartPaddingTop, chartPaddingEnd, chartPaddingBottom;

    private boolean touchAble = true;
    private boolean zoomAble = false;
    private boolean moveAble = false;
    private boolean crossLineAble = true;
    /**
     * isZooming is set by a second finger while zoom is allowed, and isLongPressed by a long
     * press. Both are reset on down, up and cancel, and together they pick which branch
     * ACTION_MOVE takes.
     */
    private boolean isZooming = false;
    private boolean isLongPressed = false;
    private final GestureDetector gestureDetector;

    public ChartViewImp(Context context) {
        this(context, null);
    }

    public ChartViewImp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartViewImp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        coordinates.setCoordinates(coordinates);
        crossLine.setCoordinates(coordinates);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // No cross-hair appears when it is disabled or the master has no points.
                // isLongPressed lets the following ACTION_MOVE events drag the cross-hair instead
                // of the window.
                if (!crossLineAble || master == null || master.getDataSize() == 0) return;
                isLongPressed = true;
                // Keeps a scrolling parent from taking the drag that follows, so the cross-hair
                // can follow the finger; this is released on up or cancel.
                disallowParentIntercept(true);
                moveCrossLine(e.getX(), e.getY());
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap while the cross-hair shows only hides it; otherwise the tap counts as a
                // click of the view.
                if (crossLine.isShowing()) {
                    hideCrossLine();
                    return true;
                }
                return performClick();
            }
        });
        gestureDetector.setIsLongpressEnabled(true);
    }

    // ---------------------------------------------------------------- layers

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public CrossLine getCrossLine() {
        return crossLine;
    }

    /** Adds a data layer, drawn after the ones added before. */
    public void addContainer(ViewContainer container) {
        // A null or already added layer is ignored, so no layer is drawn twice in this group.
        if (container == null || dataContainers.contains(container)) return;
        setup(container);
        dataContainers.add(container);
        // The first BaseViewContainer added becomes master; later ones only follow its window.
        if (master == null && container instanceof BaseViewContainer) setMaster((BaseViewContainer) container);
    }

    /** Adds a data layer at position index of the drawing order. */
    public void addContainer(int index, ViewContainer container) {
        if (container == null || dataContainers.contains(container)) return;
        setup(container);
        // The index is clamped to 0..size. With 3 layers, 10 becomes 3 (appended) and -2 becomes 0
        // (drawn first).
        dataContainers.add(Math.max(0, Math.min(index, dataContainers.size())), container);
        if (master == null && container instanceof BaseViewContainer) setMaster((BaseViewContainer) container);
    }

    public void removeContainer(ViewContainer container) {
        dataContainers.remove(container);
        // Removing the master hands the role to the first remaining BaseViewContainer in drawing
        // order; if none is left, the master stays null.
        if (container == master) {
            master = null;
            for (ViewContainer c : dataContainers) {
                if (c instanceof BaseViewContainer) {
                    setMaster((BaseViewContainer) c);
                    break;
                }
            }
        }
    }

    public List<ViewContainer> getContainers() {
        // A copy, so changing the returned list does not change the layers.
        return new ArrayList<>(dataContainers);
    }

    /** A layer drawn behind the data layers (after the grid). */
    public void putBottomContainer(String name, ViewContainer container) {
        // A null layer removes the one stored under name.
        if (container == null) {
            bottomContainers.remove(name);
            return;
        }
        setup(container);
        bottomContainers.put(name, container);
    }

    /** A layer drawn over the data layers. */
    public void putOtherContainer(String name, ViewContainer container) {
        if (container == null) {
            otherContainers.remove(name);
            return;
        }
        setup(container);
        otherContainers.put(name, container);
    }

    public ViewContainer getOtherContainer(String name) {
        return otherContainers.get(name);
    }

    /**
     * Gives a new layer the current coordinates, padding and chart size. Before the first layout
     * the size is 0 x 0, until onSizeChanged or onDraw passes the real one.
     */
    private void setup(ViewContainer container) {
        container.setCoordinates(coordinates);
        container.setPadding(chartPaddingStart, chartPaddingTop, chartPaddingEnd, chartPaddingBottom);
        container.setCoordinateSize(getChartWidth(), getHeight());
    }

    /** The layer whose window leads the others and the cross-hair. */
    public void setMaster(BaseViewContainer master) {
        // The cross-hair and the coordinates also follow this layer, so all three change together.
        this.master = master;
        crossLine.setSource(master);
        coordinates.setScaleSource(master);
    }

    public BaseViewContainer getMaster() {
        return master;
    }

    public void setRangeCalculator(RangeCalculator rangeCalculator) {
        this.rangeCalculator = rangeCalculator;
    }

    public void setChartViewChildProvider(ChartViewChildProvider provider) {
        // The child's width share changes the chart width, so the layers get their new size at
        // once.
        this.childProvider = provider;
        updateSizes();
        postInvalidate();
    }

    public ChartViewChildProvider getChartViewChildProvider() {
        return childProvider;
    }

    // ---------------------------------------------------------------- settings

    public void setChartPadding(int start, int top, int end, int bottom) {
        chartPaddingStart = start;
        chartPaddingTop = top;
        chartPaddingEnd = end;
        chartPaddingBottom = bottom;
        // Every layer, the coordinates and cross-hair included, gets the same padding;
        // showCrossLineAt also uses the start padding to place the cross-hair.
        for (ViewContainer c : allContainers()) c.setPadding(start, top, end, bottom);
        postInvalidate();
    }

    public int getChartPaddingStart() {
        return chartPaddingStart;
    }

    public int getChartPaddingTop() {
        return chartPaddingTop;
    }

    public int getChartPaddingEnd() {
        return chartPaddingEnd;
    }

    public int getChartPaddingBottom() {
        return chartPaddingBottom;
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
        // Turning touch off also hides a shown cross-hair, since with touch off no tap reaches the
        // code that would hide it.
        if (!touchAble) hideCrossLine();
    }

    public boolean isTouchAble() {
        return touchAble;
    }

    public void setZoomAble(boolean zoomAble) {
        this.zoomAble = zoomAble;
    }

    public void setMoveAble(boolean moveAble) {
        this.moveAble = moveAble;
    }

    public void setCrossLineAble(boolean crossLineAble) {
        this.crossLineAble = crossLineAble;
        if (!crossLineAble) hideCrossLine();
    }

    public void setDec(int dec) {
        this.dec = dec;
        for (ViewContainer c : allContainers()) c.setDec(dec);
    }

    /** Decimals of the chart's values. */
    public int getDec() {
        return dec;
    }

    /** The number of points a screen holds; the window is reset to it. */
    public void setDefaultShowPointNumbers(int number) {
        // Each data layer gets the number both as its default and as its current count; syncWindow
        // then copies the master's window to the rest.
        for (ViewContainer c : dataContainers) {
            c.setDefaultShowPointNumbers(number);
            c.setShowPointNumber(number);
        }
        syncWindow();
    }

    public void setMinPointNumbers(int number) {
        for (ViewContainer c : dataContainers) c.setMinPointNumbers(number);
    }

    public void addOnWindowChangeListener(OnWindowChangeListener listener) {
        if (listener != null && !windowListeners.contains(listener)) windowListeners.add(listener);
    }

    public void removeOnWindowChangeListener(OnWindowChangeListener listener) {
        windowListeners.remove(listener);
    }

    // ---------------------------------------------------------------- window and range

    public int getDrawPointIndex() {
        return master == null ? 0 : master.getDrawPointIndex();
    }

    public int getShowPointNums() {
        return master == null ? 0 : master.getShowPointNums();
    }

    /** Puts every data layer on the window (from a linked chart). */
    public void setWindow(int drawPointIndex, int showPointNums) {
        // A showPointNums of 0 or less keeps each layer's count but still sets the index.
        // Listeners are not called.
        for (ViewContainer c : dataContainers) {
            if (showPointNums > 0) c.setShowPointNumber(showPointNums);
            c.setDrawPointIndex(drawPointIndex);
        }
        postInvalidate();
    }

    /** Gives every data layer the master's window. */
    public void syncWindow() {
        if (master == null) return;
        int index = master.getDrawPointIndex();
        int show = master.getShowPointNums();
        for (ViewContainer c : dataContainers) {
            // The master already holds the window, so only the other layers copy it.
            if (c == master) continue;
            c.setShowPointNumber(show);
            c.setDrawPointIndex(index);
        }
    }

    private void notifyWindowChanged() {
        // Reads the master's window after the change, so listeners get the final values.
        int index = getDrawPointIndex();
        int show = getShowPointNums();
        for (OnWindowChangeListener l : windowListeners) l.onWindowChanged(index, show);
    }

    /** Moves the window by scale points (positive: later points). */
    public void move(int scale) {
        if (master == null || scale == 0) return;
        // The master moves first, then the others copy it, the listeners hear of it and a redraw
        // is posted; zoomIn and zoomOut follow the same order with a step of 1.
        master.move(scale, Math.abs(scale));
        syncWindow();
        notifyWindowChanged();
        postInvalidate();
    }

    public void zoomIn() {
        if (master == null) return;
        master.zoomIn(1);
        syncWindow();
        notifyWindowChanged();
        postInvalidate();
    }

    public void zoomOut() {
        if (master == null) return;
        master.zoomOut(1);
        syncWindow();
        notifyWindowChanged();
        postInvalidate();
    }

    public float getYMax() {
        return yMax;
    }

    public float getYMin() {
        return yMin;
    }

    /** Recomputes the shared y range and gives it to every layer. */
    public void calculateRange() {
        // NaN marks "no bound yet"; either the calculator or the first layer with a range replaces
        // it.
        float max = Float.NaN;
        float min = Float.NaN;
        int index = getDrawPointIndex();
        int show = getShowPointNums();
        if (rangeCalculator != null) {
            float[] r = rangeCalculator.calculate(index, show);
            if (r != null && r.length >= 2) {
                max = r[0];
                min = r[1];
            }
        }
        // The union pass skips hidden layers, layers that don't compute extremes,
        // BaseViewContainers with nothing visible, and layers whose range is NaN or exactly 0..0.
        // For example, layers at 10..20 and 12..25 give 10..25.
        if (Float.isNaN(max) || Float.isNaN(min)) {
            for (ViewContainer c : dataContainers) {
                if (!c.isShow() || !c.calculatesDataExtremum()) continue;
                if (c instanceof BaseViewContainer && !((BaseViewContainer) c).hasVisibleData()) continue;
                c.calculateData();
                float cMax = c.getYMax();
                float cMin = c.getYMin();
                if (Float.isNaN(cMax) || Float.isNaN(cMin) || (cMax == 0 && cMin == 0)) continue;
                if (Float.isNaN(max) || cMax > max) max = cMax;
                if (Float.isNaN(min) || cMin < min) min = cMin;
            }
        }
        // When no range is found, the old range is kept and no layer is told.
        if (Float.isNaN(max) || Float.isNaN(min)) return;
        yMax = max;
        yMin = min;
        // Every layer, not only the data layers, gets the range, so the grid and cross-hair scale
        // with the data; the child gets it in min, max order.
        for (ViewContainer c : allContainers()) {
            c.setYMax(max);
            c.setYMin(min);
        }
        if (childProvider != null) childProvider.setYAxisMinMax(min, max);
    }

    private List<ViewContainer> allContainers() {
        // The order matches the drawing order: coordinates, bottom, data, other, cross-hair. A new
        // list is built on each call.
        List<ViewContainer> list = new ArrayList<>();
        list.add(coordinates);
        list.addAll(bottomContainers.values());
        list.addAll(dataContainers);
        list.addAll(otherContainers.values());
        list.add(crossLine);
        return list;
    }

    // ---------------------------------------------------------------- cross-hair

    private void moveCrossLine(float x, float y) {
        // Layers draw shifted right by the child's width, so a touch x is moved into chart
        // coordinates first. With width 1000 and weight 0.2, x 350 becomes 150.
        float offset = childOffset();
        crossLine.moveTo(x - offset, y);
        invalidate();
    }

    /** Shows the cross-hair on slot of the window (from a linked chart), without its listener. */
    public void showCrossLineAt(int slot) {
        if (master == null || master.getDataSize() == 0) return;
        float px = master.getPxWidth();
        // The centre of the slot in chart coordinates: with padding 20, slot width 10 and slot 3,
        // x is 20 + 30 + 5 = 55.
        float x = chartPaddingStart + px * slot + px / 2f;
        CrossLine.OnCrossLineMoveListener l = crossLine.getOnCrossLineMoveListener();
        // The listener is detached during the move so a position set by a linked chart is not
        // reported back, then restored.
        crossLine.setOnCrossLineMoveListener(null);
        crossLine.moveTo(x, chartPaddingTop);
        crossLine.setOnCrossLineMoveListener(l);
        invalidate();
    }

    public void hideCrossLine() {
        // Only a shown cross-hair is dismissed, so the child hears onCrossLineDismiss once per
        // hide.
        if (crossLine.isShowing()) {
            crossLine.dismiss();
            if (childProvider != null) childProvider.onCrossLineDismiss();
            invalidate();
        }
    }

    public boolean isCrossLineShowing() {
        return crossLine.isShowing();
    }

    // ---------------------------------------------------------------- drawing

    private float childOffset() {
        if (childProvider == null) return 0;
        // The weight is clamped to 0..1. Width 1000 with weight 0.2 gives 200; a weight of 1.5
        // gives 1000 and leaves the chart 0 wide.
        return getWidth() * Math.max(0f, Math.min(1f, childProvider.getWidthWeight()));
    }

    private int getChartWidth() {
        return (int) (getWidth() - childOffset());
    }

    private void updateSizes() {
        int w = getChartWidth();
        int h = getHeight();
        for (ViewContainer c : allContainers()) c.setCoordinateSize(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateSizes();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes, window and range are redone on every frame, so data and window changes made since
        // the last draw show up without a separate call.
        updateSizes();
        syncWindow();
        calculateRange();
        float offset = childOffset();
        // The child draws in the strip left of the chart, before the canvas is shifted.
        if (childProvider != null && offset > 0) {
            childRect.set(0, 0, offset, getHeight());
            childProvider.draw(canvas, childRect);
        }
        int save = canvas.save();
        // Shifts all layers right by the child's width; restoreToCount undoes the shift after the
        // cross-hair, which is drawn last and so lies on top.
        canvas.translate(offset, 0);
        coordinates.draw(canvas);
        for (ViewContainer c : bottomContainers.values()) if (c.isShow()) c.draw(canvas);
        for (ViewContainer c : dataContainers) if (c.isShow()) c.draw(canvas);
        for (ViewContainer c : otherContainers.values()) if (c.isShow()) c.draw(canvas);
        crossLine.draw(canvas);
        canvas.restoreToCount(save);
    }

    // ---------------------------------------------------------------- touch

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch off, the view behaves as a plain View.
        if (!touchAble) return super.onTouchEvent(event);
        float offset = childOffset();
        // Touches in the child's strip go to the child first, unless a cross-hair shows. If the
        // child uses the touch, the gesture detector and window logic never see it.
        if (childProvider != null && event.getX() < offset && !crossLine.isShowing()) {
            childRect.set(0, 0, offset, getHeight());
            if (childProvider.onTouchEvent(event, childRect)) return true;
        }
        // The detector sees every other event so long press and tap work; its result is ignored.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isZooming = false;
                isLongPressed = false;
                // While a cross-hair shows, the down is not given to the master, so the window
                // stays put.
                if (master != null && !crossLine.isShowing()) master.move(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch only when zoom is allowed, and the parent may not
                // intercept while it lasts.
                if (zoomAble && master != null && event.getPointerCount() >= 2) {
                    isZooming = true;
                    disallowParentIntercept(true);
                    master.zoom(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The branches are checked in order: a long-press cross-hair drag wins over a
                // pinch, which wins over a window drag.
                if (crossLine.isShowing() && isLongPressed) {
                    moveCrossLine(event.getX(), event.getY());
                } else if (isZooming && master != null) {
                    master.zoom(event);
                    syncWindow();
                    notifyWindowChanged();
                    invalidate();
                } else if (moveAble && master != null && !crossLine.isShowing()) {
                    disallowParentIntercept(true);
                    int before = master.getDrawPointIndex();
                    master.move(event);
                    // The chart redraws and notifies only when the drag actually moved the draw
                    // index.
                    if (before != master.getDrawPointIndex()) {
                        syncWindow();
                        notifyWindowChanged();
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel also reach master.zoom; then the flags are cleared and the parent
                // may intercept again.
                if (master != null) master.zoom(event);
                isZooming = false;
                isLongPressed = false;
                disallowParentIntercept(false);
                break;
            default:
                break;
        }
        // Always consumes the event while touch is on, so the view keeps getting the rest of the
        // gesture.
        return true;
    }
}
