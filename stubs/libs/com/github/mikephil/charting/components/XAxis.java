// Stand-in for MPAndroidChart 3.0.x (not served here): the horizontal axis, drawn above or below
// the bars, with one label per granularity step.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        mPosition = position == null ? XAxisPosition.TOP : position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
