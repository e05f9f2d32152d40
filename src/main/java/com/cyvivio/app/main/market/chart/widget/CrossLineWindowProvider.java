package com.cyvivio.app.main.market.chart.widget;

import android.view.View;

/**
 * What a chart needs from its screen to show the cross-hair's detail window.
 */
public interface CrossLineWindowProvider {
    /** Shows or hides the screen's trend detail window. */
    void changeTrendSWindowState(boolean isShow);

    /** Screen y the detail window's bottom is placed at. */
    int getYAxis();

    /** The view the detail window is shown over. */
    View getParent();
}
