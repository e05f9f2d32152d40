/*
 * Draws the auction items as one price path and handles touches on it. updateData replaces the
 * item list, and setYAxisMinMax may supply the host's price range; when that range is unusable,
 * range() builds one from the prices. draw maps each item's index to x and its price to y within
 * that range. ACTION_DOWN or ACTION_MOVE stores the nearest index in touchIndex, which the next
 * draw marks; up, cancel or onCrossLineDismiss clears it and shows the window again.
 */
package com.cyvivio.app.main.market.chart.widget.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.cyvivio.app.main.market.chart.widget.CrossLineWindowProvider;
import com.cyvivio.app.main.market.entity.MerchAuctionData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.valvarex.quote.chart.view.ChartViewChildProvider;
import net.valvarex.toolkit.DateTimeUtils;
import net.valvarex.toolkit.UIUtils;

/**
 * The call auction drawn left of the intraday chart: the indicative price of each auction point
 * on the chart's price axis, with the auction's start and end times under it. A touch marks the
 * nearest point and writes its price and time; the screen's trend detail window is hidden
 * meanwhile.
 */
public class MerchAuctionChartViewItem implements ChartViewChildProvider {

    /**
     * Space kept under the plot for the time labels: the plot's bottom edge is rect.bottom minus
     * this.
     */
    private final int bottomPadding;
    private final Paint linePaint = new Paint();
    private final Paint gridPaint = new Paint();
    private final Paint textPaint = new Paint();
    private final Path path = new Path();
    private final List<MerchAuctionData.MerchAuctionItem> items = new ArrayList<>();
    private CrossLineWindowProvider crossLineWindowProvider;
    private int marketId;
    /**
     * Decimals used for the touched price; draw treats a negative value as 0.
     */
    private int dec = 2;
    private double lastClose = Double.NaN;
    /**
     * NaN until the host calls setYAxisMinMax; range() then derives its own bounds.
     */
    private float yMin = Float.NaN;
    private float yMax = Float.NaN;
    /**
     * Index of the touched item, or -1 for none; touches set it and draw reads it.
     */
    private int touchIndex = -1;

    public MerchAuctionChartViewItem(Context context, int bottomPadding) {
        this.bottomPadding = bottomPadding;
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f);
        linePaint.setColor(Color.parseColor("#3a7bd5"));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{6f, 6f}, 0f));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(UIUtils.sp2px(context, 9));
        textPaint.setColor(Color.GRAY);
    }

    public void setMarketId(int marketId, int dec) {
        this.marketId = marketId;
        this.dec = dec;
    }

    public void setLastClose(double lastClose) {
        this.lastClose = lastClose;
    }

    public void setCrossLineWindowProvider(CrossLineWindowProvider provider) {
        this.crossLineWindowProvider = provider;
    }

    @Override
    public void setYAxisMinMax(float yMin, float yMax) {
        this.yMin = yMin;
        this.yMax = yMax;
    }

    @Override
    public void updateData(Object data) {
        // Cleared before the type check, so null or other data leaves no items; the width weight
        // is then 0 and draw paints only the frame.
        items.clear();
        if (data instanceof MerchAuctionData) {
            MerchAuctionData auction = (MerchAuctionData) data;
            items.addAll(auction.getList());
            // A NaN previous close keeps the value from setLastClose.
            if (!Double.isNaN(auction.getPrevClose())) lastClose = auction.getPrevClose();
        }
    }

    @Override
    public float getWidthWeight() {
        return items.isEmpty() ? 0f : 0.2f;
    }

    /**
     * Uses the host range when both ends are set and max > min; otherwise it pads the price span
     * by the larger of 10% of the spread or 0.5% of |max|. For prices 10.0 and 10.5, d = max(0.05,
     * 0.0525) = 0.0525, giving [9.9475, 10.5525]; a single price 10 gives [9.95, 10.05]. Returns
     * null if every price is NaN.
     */
    private float[] range() {
        float min = yMin;
        float max = yMax;
        if (Float.isNaN(min) || Float.isNaN(max) || max <= min) {
            min = Float.NaN;
            max = Float.NaN;
            for (MerchAuctionData.MerchAuctionItem item : items) {
                float p = (float) item.getPrice();
                if (Float.isNaN(p)) continue;
                if (Float.isNaN(max) || p > max) max = p;
                if (Float.isNaN(min) || p < min) min = p;
            }
            if (Float.isNaN(min)) return null;
            float d = Math.max((max - min) * 0.1f, Math.abs(max) * 0.005f);
            min -= d;
            max += d;
        }
        return new float[]{min, max};
    }

    private float x(RectF rect, int index) {
        // n is at least 1, so a single item sits at rect.left. With 5 items and width 101, index 2
        // maps to left + 100 * 2 / 4 = left + 50.
        int n = Math.max(1, items.size() - 1);
        return rect.left + (rect.width() - 1) * index / n;
    }

    @Override
    public void draw(Canvas canvas, RectF rect) {
        float bottom = rect.bottom - bottomPadding;
        canvas.drawRect(rect.left, rect.top, rect.right, bottom, gridPaint);
        float[] r = range();
        // The frame is drawn even when there is nothing to plot.
        if (r == null || items.isEmpty()) return;
        float height = bottom - rect.top;
        path.reset();
        boolean started = false;
        for (int i = 0; i < items.size(); i++) {
            double price = items.get(i).getPrice();
            // NaN prices are skipped, so the path joins the valid points on either side with a
            // straight line.
            if (Double.isNaN(price)) continue;
            // r[0] maps to the plot bottom and r[1] to rect.top.
            float y = rect.top + (1f - ((float) price - r[0]) / (r[1] - r[0])) * height;
            if (started) {
                path.lineTo(x(rect, i), y);
            } else {
                path.moveTo(x(rect, i), y);
                started = true;
            }
        }
        canvas.drawPath(path, linePaint);
        // The early return guarantees items is non-empty here. Subtracting the ascent puts the top
        // of the text at the plot bottom.
        String first = time(items.get(0).getTime());
        String last = time(items.get(items.size() - 1).getTime());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(first, rect.left, bottom - fm.ascent, textPaint);
        canvas.drawText(last, rect.right - textPaint.measureText(last), bottom - fm.ascent, textPaint);
        // Bounds are checked because updateData can shrink the list while touchIndex is still set.
        if (touchIndex >= 0 && touchIndex < items.size()) {
            float tx = x(rect, touchIndex);
            canvas.drawLine(tx, rect.top, tx, bottom, textPaint);
            MerchAuctionData.MerchAuctionItem item = items.get(touchIndex);
            // Locale.US keeps '.' as the decimal separator; for example, with dec 2, a price of
            // 10.456 is written as 10.46.
            String text = time(item.getTime()) + " " + String.format(Locale.US, "%." + Math.max(0, dec) + "f", item.getPrice());
            canvas.drawText(text, rect.left, rect.top - fm.ascent, textPaint);
        }
    }

    private static String time(long seconds) {
        // Seconds become milliseconds, and a non-positive time gives an empty label.
        return seconds <= 0 ? "" : DateTimeUtils.getTime(seconds * 1000L, "HH:mm");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, RectF rect) {
        // With no items, the event is not consumed.
        if (items.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int n = Math.max(1, items.size() - 1);
                // This rounds x to the nearest index. With 5 items, width 100 and x = left + 60,
                // 0.6 * 4 = 2.4 rounds to 2. Math.max guards against a zero width.
                touchIndex = Math.round((event.getX() - rect.left) / Math.max(1f, rect.width()) * n);
                touchIndex = Math.max(0, Math.min(items.size() - 1, touchIndex));
                if (crossLineWindowProvider != null) crossLineWindowProvider.changeTrendSWindowState(false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onCrossLineDismiss();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onCrossLineDismiss() {
        touchIndex = -1;
        if (crossLineWindowProvider != null) crossLineWindowProvider.changeTrendSWindowState(true);
    }
}
