/*
 * Builds a vertical strip with a time line, a row of four price cells and a row of change, volume
 * and amount cells, and fills it from one candle set. createView creates the views and reads the
 * theme's up and down colours once. bindView then writes the texts and colours open, high, low,
 * close and change against a single base price. createView has to run before bindView, because
 * bindView writes to the views and colours that createView assigns.
 */
package com.cyvivio.app.main.market.chart.helper;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivio.R;

import net.valvarex.quote.chart.layer.CandleLine;
import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.UIUtils;

import com.cyvivio.app.main.market.chart.entity.CandleLineSet;

/**
 * The K-line cross-hair strip of the portrait chart: time, then open, high, low and close in the
 * colour of their change against the previous close, the change in percent, volume and amount.
 */
public class PortraitCrossLineKlineHelper extends AbsCrossLineHelper<CandleLineSet> {

    private TextView timeView;
    private TextView openView;
    private TextView highView;
    private TextView lowView;
    private TextView closeView;
    private TextView changeView;
    private TextView volumeView;
    private TextView amountView;
    private int upColor;
    private int downColor;
    private int normalColor;

    public PortraitCrossLineKlineHelper(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context) {
        // The colours are read here, so upColor and downColor stay 0 until the view has been
        // created.
        upColor = UIUtils.getColorByAttr(context, R.attr.up_color);
        downColor = UIUtils.getColorByAttr(context, R.attr.down_color);
        normalColor = Color.GRAY;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = UIUtils.dp2px(context, 6);
        root.setPadding(pad, pad / 2, pad, pad / 2);
        // An alpha of 235 out of 255 leaves the strip slightly translucent over the chart.
        root.setBackgroundColor(Color.argb(235, 255, 255, 255));
        timeView = text(context);
        root.addView(timeView);
        LinearLayout row1 = row(context);
        openView = cell(context, row1);
        highView = cell(context, row1);
        lowView = cell(context, row1);
        closeView = cell(context, row1);
        root.addView(row1);
        LinearLayout row2 = row(context);
        changeView = cell(context, row2);
        volumeView = cell(context, row2);
        amountView = cell(context, row2);
        root.addView(row2);
        return root;
    }

    private static TextView text(Context context) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv.setSingleLine(true);
        tv.setTextColor(Color.DKGRAY);
        return tv;
    }

    private static LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private static TextView cell(Context context, LinearLayout row) {
        TextView tv = text(context);
        tv.setGravity(Gravity.START);
        // A width of 0 with weight 1 gives each cell an equal share of its row: quarters in the
        // price row and thirds in the second row.
        row.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return tv;
    }

    private int colorOf(double value, double base) {
        // If either side is NaN, or the two are equal, the text is grey, so a missing price or
        // base is never shown as up or down. For example, 10.5 against a base of 10.0 gives
        // upColor and 9.8 gives downColor.
        if (Double.isNaN(value) || Double.isNaN(base) || value == base) return normalColor;
        return value > base ? upColor : downColor;
    }

    @Override
    protected void bindView(CandleLineSet data) {
        CandleLine.CandleLineBean candle = data.mCandle;
        // A set without a candle leaves the previous texts on screen.
        if (candle == null) return;
        // The set's own lastClose comes first. A positive yesterday price on the candle comes
        // next, and the inherited lastClose is the last resort. A NaN set close with a yesterday
        // price of 0 therefore falls through to lastClose.
        double base = !Double.isNaN(data.lastClose) ? data.lastClose
                : candle.getYesterdayPrice() > 0 ? candle.getYesterdayPrice() : lastClose;
        timeView.setText(candle.getTime(timePattern));
        setPrice(openView, "开", candle.getOpenPrice(), base);
        setPrice(highView, "高", candle.getHeightPrice(), base);
        setPrice(lowView, "低", candle.getLowPrice(), base);
        setPrice(closeView, "收", candle.getClosePrice(), base);
        // The change is measured against the same base that colours the prices, and its colour
        // follows the close.
        double ratio = QuoteUtils.getChangePercent(candle.getClosePrice(), base);
        changeView.setText("幅 " + QuoteUtils.getPercentWithSign(ratio, 2));
        changeView.setTextColor(colorOf(candle.getClosePrice(), base));
        // Volume and amount are shown with 2 decimals here, while the intraday strip shows volume
        // with none.
        volumeView.setText("量 " + QuoteUtils.getVolume(candle.getVolume(), 2, false, null));
        amountView.setText("额 " + QuoteUtils.getAmount(candle.getAmount(), 2, false, null));
    }

    private void setPrice(TextView view, String label, double price, double base) {
        // Each price is formatted with the inherited dec and coloured against the base given by
        // bindView.
        view.setText(label + " " + QuoteUtils.getPrice(price, dec));
        view.setTextColor(colorOf(price, base));
    }
}
