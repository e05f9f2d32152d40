/*
 * Builds one horizontal row of five equal-width cells (time, price, change, average price and
 * volume) and fills it from one minute point. createView creates the cells and reads the theme's
 * up and down colours. bindView parses the minute's string fields into numbers and colours the
 * price and change against the inherited lastClose. createView has to run before bindView, which
 * writes to the views it assigns.
 */
package com.cyvivio.app.main.market.chart.helper;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.main.market.quotation.entity.TrendData;

import net.valvarex.toolkit.DateTimeUtils;
import net.valvarex.toolkit.NumberUtils;
import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.UIUtils;

/**
 * The intraday cross-hair strip of the portrait chart: the minute's time, price and change
 * against the previous close in their colour, the average price, and the minute's volume.
 */
public class PortraitCrossLineTrendHelper extends AbsCrossLineHelper<TrendData> {

    private TextView timeView;
    private TextView priceView;
    private TextView changeView;
    private TextView averageView;
    private TextView volumeView;
    private int upColor;
    private int downColor;

    public PortraitCrossLineTrendHelper(Context context) {
        super(context);
        // Minute points can span several days, so the time cell shows the month and day as well as
        // the hour and minute.
        timePattern = "MM-dd HH:mm";
    }

    @Override
    protected View createView(Context context) {
        upColor = UIUtils.getColorByAttr(context, R.attr.up_color);
        downColor = UIUtils.getColorByAttr(context, R.attr.down_color);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        int pad = UIUtils.dp2px(context, 6);
        root.setPadding(pad, pad / 2, pad, pad / 2);
        root.setBackgroundColor(Color.argb(235, 255, 255, 255));
        timeView = cell(context, root);
        priceView = cell(context, root);
        changeView = cell(context, root);
        averageView = cell(context, root);
        volumeView = cell(context, root);
        return root;
    }

    private static TextView cell(Context context, LinearLayout row) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv.setSingleLine(true);
        tv.setTextColor(Color.DKGRAY);
        // A width of 0 with weight 1 splits the row into five equal cells.
        row.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return tv;
    }

    @Override
    protected void bindView(TrendData data) {
        double price = NumberUtils.toDouble(data.getNowPrice());
        double average = NumberUtils.toDouble(data.getAveragePrice());
        // Price and change share one colour. It is grey when either value is NaN or the two are
        // equal, otherwise up or down; for example, 10.2 against a close of 10.0 gives upColor.
        int color = Double.isNaN(price) || Double.isNaN(lastClose) || price == lastClose ? Color.GRAY
                : price > lastClose ? upColor : downColor;
        // A server time of 0 or less leaves the time cell empty instead of formatting the epoch.
        timeView.setText(data.getServerTimeMills() > 0 ? DateTimeUtils.getTime(data.getServerTimeMills(), timePattern) : "");
        priceView.setText("价 " + QuoteUtils.getPrice(price, dec));
        priceView.setTextColor(color);
        changeView.setText(QuoteUtils.getPercentWithSign(QuoteUtils.getChangePercent(price, lastClose), 2));
        changeView.setTextColor(color);
        // The average price keeps the dark grey set in cell, because its colour is never changed.
        averageView.setText("均 " + QuoteUtils.getPrice(average, dec));
        // The minute's volume is taken from its turnover field and shown with no decimals.
        volumeView.setText("量 " + QuoteUtils.getVolume(NumberUtils.toDouble(data.getTurnover()), 0, false, null));
    }
}
