// Stand-in for MPAndroidChart 3.0.x (not served here): the legend (one colour square and the data
// set label) drawn under the chart while enabled.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
