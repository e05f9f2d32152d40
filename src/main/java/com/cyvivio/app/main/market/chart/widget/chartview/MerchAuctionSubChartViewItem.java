/*
 * Draws one stacked bar per auction item in equal-width slots: matched volume from the bottom and
 * unmatched volume above it. Both are scaled so the largest combined volume reaches rect.top.
 * updateData replaces the items that draw reads, and the item takes no touches.
 */
package com.cyvivio.app.main.market.chart.widget.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.cyvivio.R;
import com.cyvivio.app.main.market.entity.MerchAuctionData;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.chart.view.ChartViewChildProvider;
import net.valvarex.toolkit.UIUtils;

/**
 * The call auction under the intraday volume: a grey bar of matched volume per auction point and,
 * on top of it, the unmatched volume in the colour of its side (buy up, sell down).
 */
public class MerchAuctionSubChartViewItem implements ChartViewChildProvider {

    /**
     * One paint is shared by every bar, and its colour is reset before each rectangle.
     */
    private final Paint paint = new Paint();
    private final Paint gridPaint = new Paint();
    private final List<MerchAuctionData.MerchAuctionItem> items = new ArrayList<>();
    private final int upColor;
    private final int downColor;

    public MerchAuctionSubChartViewItem(Context context) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{6f, 6f}, 0f));
        upColor = UIUtils.getColorByAttr(context, R.attr.up_color);
        downColor = UIUtils.getColorByAttr(context, R.attr.down_color);
    }

    @Override
    public void setYAxisMinMax(float yMin, float yMax) {
        // The bars use their own range.
    }

    @Override
    public void updateData(Object data) {
        // Cleared first, so null or other data empties the list and gives a zero width weight.
        items.clear();
        if (data instanceof MerchAuctionData) items.addAll(((MerchAuctionData) data).getList());
    }

    @Override
    public float getWidthWeight() {
        return items.isEmpty() ? 0f : 0.2f;
    }

    @Override
    public void draw(Canvas canvas, RectF rect) {
        canvas.drawRect(rect, gridPaint);
        if (items.isEmpty()) return;
        double max = 0;
        for (MerchAuctionData.MerchAuctionItem item : items) {
            // The scale uses the matched plus unmatched volume, so the tallest stack reaches
            // rect.top.
            max = Math.max(max, item.getMatchVolume() + item.getUnmatchVolume());
        }
        // With zero total volume only the frame is drawn, which also avoids dividing by zero.
        if (max <= 0) return;
        // For example, width 100 with 4 items gives slot 25, bar 17.5, and item 1 centred at left
        // + 37.5. The bar width never falls below 1 pixel.
        float slot = rect.width() / items.size();
        float barWidth = Math.max(1f, slot * 0.7f);
        for (int i = 0; i < items.size(); i++) {
            MerchAuctionData.MerchAuctionItem item = items.get(i);
            float cx = rect.left + slot * i + slot / 2f;
            float matchTop = rect.bottom - (float) (item.getMatchVolume() / max) * rect.height();
            paint.setColor(Color.GRAY);
            canvas.drawRect(cx - barWidth / 2f, matchTop, cx + barWidth / 2f, rect.bottom, paint);
            float unmatchTop = matchTop - (float) (item.getUnmatchVolume() / max) * rect.height();
            // A direction of 0 counts as up.
            paint.setColor(item.getDirection() >= 0 ? upColor : downColor);
            canvas.drawRect(cx - barWidth / 2f, unmatchTop, cx + barWidth / 2f, matchTop, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, RectF rect) {
        // The bars consume no touch and show no cross line.
        return false;
    }

    @Override
    public void onCrossLineDismiss() {
    }
}
