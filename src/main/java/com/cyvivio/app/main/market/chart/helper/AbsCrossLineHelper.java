package com.cyvivio.app.main.market.chart.helper;

import android.content.Context;
import android.view.View;

/**
 * The detail strip shown while the cross-hair is on a chart: it is made once (inflate) and filled
 * with the data under the cross-hair (updateView).
 *
 * @param <T> the data of one point
 */
public abstract class AbsCrossLineHelper<T> {
    protected final Context context;
    protected int marketId;
    protected int dec = 2;
    protected double lastClose = Double.NaN;
    protected String timePattern = "yyyy-MM-dd E";
    private View view;

    protected AbsCrossLineHelper(Context context) {
        this.context = context;
    }

    public void setMarketId(int marketId, int dec) {
        this.marketId = marketId;
        this.dec = dec;
    }

    /** The previous close changes are measured against when the data carries none. */
    public void setLastClose(double lastClose) {
        this.lastClose = lastClose;
    }

    /** How times are written. */
    public void setTimePattern(String timePattern) {
        this.timePattern = timePattern;
    }

    /** The strip's view, made on first use. */
    public View inflate() {
        if (view == null) view = createView(context);
        return view;
    }

    /** Fills the strip with data; null data leaves it as it is. */
    public void updateView(T data) {
        if (data == null) return;
        inflate();
        bindView(data);
    }

    protected abstract View createView(Context context);

    protected abstract void bindView(T data);
}
