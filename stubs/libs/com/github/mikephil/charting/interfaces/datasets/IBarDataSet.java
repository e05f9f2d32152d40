// Stand-in for MPAndroidChart 3.0.x (not served here): what the bar chart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {
    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** Colour of the bar at this entry index (colours repeat when there are fewer than entries). */
    int getColor(int index);

    String getLabel();
}
