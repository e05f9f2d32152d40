// Stand-in for MPAndroidChart 3.0.x (not served here): what both axes share - label count,
// granularity, the formatter that turns an axis value into label text, grid and axis line switches.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.math.BigDecimal;

public abstract class AxisBase extends ComponentBase {
    protected IAxisValueFormatter mFormatter;
    protected int mLabelCount = 6;
    protected float mGranularity = 0f;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawGridLines = true;
    protected int mAxisLineColor = 0xFF888888;
    protected int mGridColor = 0xFFDDDDDD;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mFormatter = formatter;
    }

    /** The formatter set by the caller, or one printing the value with at most two decimals. */
    public IAxisValueFormatter getValueFormatter() {
        if (mFormatter == null) {
            return (value, axis) -> new BigDecimal(Float.toString(value))
                    .setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
        }
        return mFormatter;
    }

    /** Most labels the axis draws; values are clamped to 2..25. */
    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /** Smallest step between two labels; 0 lets the axis choose freely. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    /** Label text for an axis value, through the formatter. */
    public String getFormattedLabel(float value) {
        return getValueFormatter().getFormattedValue(value, this);
    }
}
