package net.valvarex.quote.chart.layer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A layer drawing one value series (or one bar per point) with its own visible window. New data
 * keeps the window at the right end when it was showing the last point.
 */
public abstract class AbsDataLine<T> extends BaseViewContainer {

    protected final List<T> dataList = new CopyOnWriteArrayList<>();
    protected int drawPointIndex = 0;
    protected int showPointNums = 0;
    protected int defaultShowPointNums = 0;
    protected int minPointNums = 20;

    /**
     * Replaces the data. The window stays at the right end when it showed the last point (or was
     * never placed).
     */
    public void setDataList(List<? extends T> list) {
        boolean atEnd = dataList.isEmpty() || drawPointIndex >= getMaxDrawPointIndex();
        dataList.clear();
        if (list != null) dataList.addAll(list);
        if (showPointNums <= 0) showPointNums = defaultShowPointNums;
        if (atEnd) {
            drawPointIndex = getMaxDrawPointIndex();
        } else {
            drawPointIndex = Math.max(0, Math.min(drawPointIndex, getMaxDrawPointIndex()));
        }
    }

    public List<T> getDataList() {
        return new ArrayList<>(dataList);
    }

    /** The point at data index i, or null. */
    public T getData(int index) {
        if (index < 0 || index >= dataList.size()) return null;
        return dataList.get(index);
    }

    @Override
    public int getDataSize() {
        return dataList.size();
    }

    @Override
    public int getDrawPointIndex() {
        return drawPointIndex;
    }

    @Override
    public void setDrawPointIndex(int drawPointIndex) {
        this.drawPointIndex = Math.max(0, drawPointIndex);
    }

    @Override
    public int getShowPointNums() {
        return showPointNums > 0 ? showPointNums : defaultShowPointNums;
    }

    @Override
    public void setShowPointNumber(int showPointNumber) {
        this.showPointNums = showPointNumber;
    }

    @Override
    public int getMinPointNumbers() {
        return minPointNums;
    }

    @Override
    public void setMinPointNumbers(int minPointNumbers) {
        this.minPointNums = minPointNumbers;
    }

    @Override
    public int getDefaultShowPointNumbers() {
        return defaultShowPointNums;
    }

    @Override
    public void setDefaultShowPointNumbers(int defaultShowPointNumbers) {
        this.defaultShowPointNums = defaultShowPointNumbers;
        if (showPointNums <= 0 || showPointNums > defaultShowPointNumbers) showPointNums = defaultShowPointNumbers;
    }

    /** Highest value of a point, NaN when it has none. */
    protected abstract float getMaxValue(T bean);

    /** Lowest value of a point, NaN when it has none. */
    protected abstract float getMinValue(T bean);

    /** Points that have no value whatever their data says. */
    protected boolean isSkipped(int index) {
        return false;
    }

    /** Number of data points in the visible window. */
    protected int getVisibleCount() {
        return Math.max(0, Math.min(getShowPointNums(), dataList.size() - drawPointIndex));
    }

    /**
     * The extremes of the visible window as {max, min}; {NaN, NaN} when the window has no value.
     */
    public float[] getWindowExtremum() {
        float max = Float.NaN;
        float min = Float.NaN;
        int end = Math.min(dataList.size(), drawPointIndex + getShowPointNums());
        for (int i = Math.max(0, drawPointIndex); i < end; i++) {
            if (isSkipped(i)) continue;
            T bean = dataList.get(i);
            float hi = getMaxValue(bean);
            float lo = getMinValue(bean);
            if (!Float.isNaN(hi) && (Float.isNaN(max) || hi > max)) max = hi;
            if (!Float.isNaN(lo) && (Float.isNaN(min) || lo < min)) min = lo;
        }
        return new float[]{max, min};
    }

    @Override
    public void calculateData() {
        if (isCalculateDataExtremum) {
            if (mZoomAndMoveCalculateInterface != null) {
                float[] data = mZoomAndMoveCalculateInterface.onCalculateMaxMin(drawPointIndex, getShowPointNums());
                if (data != null && data.length >= 2) {
                    YMax = data[0];
                    YMin = data[1];
                }
            } else {
                float[] e = getWindowExtremum();
                applyDataExtremum(e[0], e[1]);
            }
        }
        notifyCoordinateChanged();
    }
}
