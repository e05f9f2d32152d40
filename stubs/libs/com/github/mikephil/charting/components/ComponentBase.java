// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, JitPack only, not served here):
// common state of the chart parts (axes, legend, description) that callers switch on and off.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;
    /** Text size in pixels; the chart sets a density-aware default when it is attached. */
    protected float mTextSize = -1f;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextSize(float sizePx) {
        mTextSize = sizePx;
    }

    public float getTextSize() {
        return mTextSize;
    }
}
