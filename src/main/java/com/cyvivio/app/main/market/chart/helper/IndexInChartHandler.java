package com.cyvivio.app.main.market.chart.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvivio.R;

/**
 * The buttons laid over a chart: the full-screen (landscape) button in the chart's corner. A tap
 * reports a position to the listener: 3 opens the landscape K-line, 5 the landscape intraday
 * chart. Positions 0 (zoom out), 1 (move left), 2 (move right) and 4 (zoom in) come from the
 * chart's own zoom and move calls.
 */
public class IndexInChartHandler {

    public static final int POSITION_ZOOM_OUT = 0;
    public static final int POSITION_MOVE_LEFT = 1;
    public static final int POSITION_MOVE_RIGHT = 2;
    public static final int POSITION_LANDSCAPE_KLINE = 3;
    public static final int POSITION_ZOOM_IN = 4;
    public static final int POSITION_LANDSCAPE_TREND = 5;

    public interface OnItemCheckListener {
        void onItemChecked(int position);
    }

    /** The full-screen button may be shown at all. */
    public boolean isOpenFullScreen = true;
    /** The full-screen button, after inflate. */
    public View go2Landscape;

    private View rootView;
    private OnItemCheckListener onItemCheckListener;
    private boolean isTrend = false;
    private boolean showLandscape = true;

    /**
     * Inflates the buttons into parent and returns their root.
     */
    public View inflate(Context context, ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_index_in_chart, parent, false);
        go2Landscape = rootView.findViewById(R.id.chart_landscape_id);
        if (go2Landscape instanceof ImageView) {
            ((ImageView) go2Landscape).setImageResource(android.R.drawable.ic_menu_crop);
        }
        go2Landscape.setOnClickListener(v -> notifyChecked(isTrend ? POSITION_LANDSCAPE_TREND : POSITION_LANDSCAPE_KLINE));
        updateVisibility();
        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.onItemCheckListener = listener;
    }

    /** Whether the chart shows the intraday (true) or K-line (false) chart. */
    public void setTrend(boolean isTrend) {
        this.isTrend = isTrend;
    }

    public void showLandscapeView(boolean show) {
        this.showLandscape = show;
        updateVisibility();
    }

    /** Shows the buttons (as far as allowed). */
    public void show() {
        if (rootView != null) rootView.setVisibility(View.VISIBLE);
        updateVisibility();
    }

    public void hide() {
        if (rootView != null) rootView.setVisibility(View.GONE);
    }

    private void updateVisibility() {
        if (go2Landscape != null) {
            go2Landscape.setVisibility(isOpenFullScreen && showLandscape ? View.VISIBLE : View.GONE);
        }
    }

    /** Reports position to the listener. */
    public void notifyChecked(int position) {
        if (onItemCheckListener != null) onItemCheckListener.onItemChecked(position);
    }
}
