package com.cyvivio.app.main.market.chart.helper;

import android.content.Context;
import android.view.View;

import com.cyvivio.R;
import com.cyvivio.app.widget.dialog.ElementPopupWindow;

/**
 * The list of minute cycles (1 to 120 minutes) shown under a chart's "minute" button; the current
 * cycle is marked. Landscape charts get a narrower list.
 */
public class IndexMinutePopupWindow extends ElementPopupWindow {

    private static final int[] MINUTE_TEXTS = {
            R.string.chart_1minute2, R.string.chart_3minute2, R.string.chart_5minute2,
            R.string.chart_15minute2, R.string.chart_30minute2, R.string.chart_60minute2,
            R.string.chart_120minute2};

    /**
     * @param orientation 0 portrait, 1 landscape
     */
    public IndexMinutePopupWindow(Context context, int orientation) {
        super(context);
        popupWidth = orientation == 1 ? 90 : 100;
    }

    /** The cycle texts in list order. */
    public String[] getMinuteTexts() {
        String[] items = new String[MINUTE_TEXTS.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = getContext().getString(MINUTE_TEXTS[i]);
        }
        return items;
    }

    /**
     * Shows the cycles under anchor with currentText marked.
     */
    public void show(View anchor, String currentText, OnItemSelectedCallback callback) {
        show(anchor, getMinuteTexts(), currentText, callback);
    }
}
