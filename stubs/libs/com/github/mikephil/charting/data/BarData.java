// Stand-in for MPAndroidChart 3.0.x (not served here): the bar data sets of a chart plus the look
// of their value labels and the bar width (in x units).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<IBarDataSet> mDataSets;
    private List<Integer> mValueTextColors = new ArrayList<>();
    private float mBarWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
        mValueTextColors.add(0xFF000000);
    }

    public List<IBarDataSet> getDataSets() {
        return mDataSets;
    }

    /** Colours of the value labels drawn above the bars, one per entry (repeating). */
    public void setValueTextColors(List<Integer> colors) {
        mValueTextColors = colors == null || colors.isEmpty() ? mValueTextColors : new ArrayList<>(colors);
    }

    public int getValueTextColor(int index) {
        return mValueTextColors.get(index % mValueTextColors.size());
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (IBarDataSet set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) min = Math.min(min, set.getEntryForIndex(i).getX());
        }
        // With no entries at all this stub returns 0 for the minimum and maximum, unlike
        // MPAndroidChart, which keeps its starting extremes (Float.MAX_VALUE and
        // -Float.MAX_VALUE). The stub also rescans every entry on each call instead of caching the
        // result until notifyDataChanged.
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (IBarDataSet set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) max = Math.max(max, set.getEntryForIndex(i).getX());
        }
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (IBarDataSet set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) min = Math.min(min, set.getEntryForIndex(i).getY());
        }
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (IBarDataSet set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) max = Math.max(max, set.getEntryForIndex(i).getY());
        }
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    public int getEntryCount() {
        int n = 0;
        for (IBarDataSet set : mDataSets) n += set.getEntryCount();
        return n;
    }
}
