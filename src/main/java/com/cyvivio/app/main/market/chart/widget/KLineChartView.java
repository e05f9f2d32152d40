/*
 * Draws a small day K-line from a list of beans. setKLineData turns each non-null bean into a
 * candle numbered by its position and hands the same candles to the candle layer and to the
 * coordinates. The beans are kept in a parallel list, so the mark layer, which holds no data of
 * its own, can read the records of each visible day through the candle layer's current window
 * (first index and count). The scale adapter labels the left axis from the chart's y range and the
 * bottom axis with dates of the visible candles. The height falls back to 220dp when the parent
 * does not fix it.
 */
package com.cyvivio.app.main.market.chart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.cyvivio.R;
import com.cyvivio.app.main.market.chart.entity.KLineBean;
import com.cyvivio.app.main.market.chart.entity.TransactionBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.valvarex.quote.chart.layer.AbsDataLine;
import net.valvarex.quote.chart.layer.CandleLine;
import net.valvarex.quote.chart.view.ChartViewImp;
import net.valvarex.toolkit.DateTimeUtils;
import net.valvarex.toolkit.UIUtils;

/**
 * A compact day K-line: candles of the given days, dates at the ends of the x axis, prices on
 * the y axis, and a labelled mark above each day that has records (榜 on the list, B bought,
 * S sold). It can be dragged, pinched and long-pressed like the big chart.
 */
public class KLineChartView extends ChartViewImp {

    private final CandleLine candleLine = new CandleLine();
    private final MarkLine markLine = new MarkLine();
    /**
     * Non-null beans in candle order: entry i here is candle i of candleLine, which MarkLine.draw
     * relies on when it reads records by window slot.
     */
    private final List<KLineBean> beans = new ArrayList<>();

    public KLineChartView(Context context) {
        this(context, null);
    }

    public KLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int up = UIUtils.getColorByAttr(context, R.attr.up_color);
        int down = UIUtils.getColorByAttr(context, R.attr.down_color);
        candleLine.setColor(up, Color.GRAY, down);
        // Starts with 60 candles on screen; pinching can go down to 20 but not below.
        candleLine.setDefaultShowPointNumbers(60);
        candleLine.setShowPointNumber(60);
        candleLine.setMinPointNumbers(20);
        // Scroll-loading is turned off from the start, the same call the detail chart makes when
        // no older candles remain.
        candleLine.cancelScroll();
        // The mark layer takes no part in the y range; its getMaxValue and getMinValue return NaN
        // as well, so the price scale comes from the candles.
        markLine.setCalculateDataExtremum(false);
        addContainer(candleLine);
        // The candle line is the master layer; MarkLine reads its window from it instead of
        // keeping one.
        setMaster(candleLine);
        putOtherContainer("mark", markLine);
        setZoomAble(true);
        setMoveAble(true);
        int pad = UIUtils.dp2px(context, 4);
        // 4dp at the sides and 16dp above and below. The 16dp top padding is also the highest a
        // mark box can rise, because draw clamps box tops to paddingTop.
        setChartPadding(pad, UIUtils.dp2px(context, 16), pad, UIUtils.dp2px(context, 16));
        getCoordinates().setLatitudeNum(3);
        getCoordinates().setLongitudeNum(3);
        // The right scale stays hidden; ScaleAdapter returns an empty string for it in any case.
        getCoordinates().setShowYRightScale(false);
        getCoordinates().setCoordinateScaleAdapter(new ScaleAdapter());
    }

    /**
     * Shows the days of list (oldest first); null entries are skipped.
     */
    public void setKLineData(List<KLineBean> list) {
        beans.clear();
        List<CandleLine.CandleLineBean> candles = new ArrayList<>();
        if (list != null) {
            // index only advances for kept beans, so candles and beans stay aligned when nulls are
            // skipped: [a, null, b] gives candles 0 and 1 and beans [a, b].
            int index = 0;
            for (KLineBean bean : list) {
                if (bean == null) continue;
                beans.add(bean);
                CandleLine.CandleLineBean c = new CandleLine.CandleLineBean();
                c.setIndex(index++);
                c.setOpenPrice(bean.getOpen());
                c.setHeightPrice(bean.getHigh());
                c.setLowPrice(bean.getLow());
                c.setClosePrice(bean.getClose());
                c.setYesterdayPrice(bean.getYesterdayPrice());
                c.setTime(bean.getDate());
                // The date string is parsed as yyyy-MM-dd; the candle keeps both the text and the
                // parsed time.
                c.setTimeMills(DateTimeUtils.getUnixTime(bean.getDate(), "yyyy-MM-dd"));
                candles.add(c);
            }
        }
        candleLine.setDataList(candles);
        // The coordinates need the same list, since the bottom scale reads dates from it.
        getCoordinates().setDataList(candles);
        // postInvalidate queues the redraw on the UI thread, so this can be called from any
        // thread.
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only a height the parent does not fix is replaced: UNSPECIFIED gives 220dp, AT_MOST
        // gives 220dp or the limit if smaller (a 150dp limit gives 150dp), and EXACTLY passes
        // through unchanged.
        if (heightMode != MeasureSpec.EXACTLY) {
            int height = UIUtils.dp2px(getContext(), 220);
            if (heightMode == MeasureSpec.AT_MOST) height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The label drawn for a record type. */
    private static String labelOf(int type) {
        // TYPE_BUY gives B, TYPE_SELL gives S, and any other record type gets the list label.
        switch (type) {
            case TransactionBean.TYPE_BUY:
                return "B";
            case TransactionBean.TYPE_SELL:
                return "S";
            default:
                return "榜";
        }
    }

    /**
     * The marks: a small box with the record's label above the day's high.
     */
    private class MarkLine extends AbsDataLine<Object> {
        private final Paint boxPaint = new Paint();
        private final Paint textPaint = new Paint();
        private final RectF box = new RectF();

        MarkLine() {
            boxPaint.setAntiAlias(true);
            boxPaint.setStyle(Paint.Style.FILL);
            textPaint.setAntiAlias(true);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(UIUtils.sp2px(getContext(), 9));
        }

        @Override
        protected float getMaxValue(Object bean) {
            // NaN for both extremes, so the mark layer adds nothing to the price range.
            return Float.NaN;
        }

        @Override
        protected float getMinValue(Object bean) {
            return Float.NaN;
        }

        @Override
        public int getDrawPointIndex() {
            // Both window methods mirror the candle layer, so slot i of the marks is the same
            // candle as slot i of the candles after any scroll or zoom.
            return candleLine.getDrawPointIndex();
        }

        @Override
        public int getShowPointNums() {
            return candleLine.getShowPointNums();
        }

        @Override
        public void draw(Canvas canvas) {
            if (canvas == null) return;
            int start = candleLine.getDrawPointIndex();
            // count stops at the end of beans: with start 50, 60 candles shown and 55 beans, only
            // slots 0 to 4 are drawn.
            int count = Math.min(candleLine.getShowPointNums(), beans.size() - start);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Full text height from ascent to descent; each box is this plus one pad tall.
            float textHeight = fm.descent - fm.ascent;
            float pad = UIUtils.dp2px(getContext(), 2);
            for (int slot = 0; slot < count; slot++) {
                KLineBean bean = beans.get(start + slot);
                List<TransactionBean> records = bean.getRecord();
                if (records == null || records.isEmpty()) continue;
                // slot is relative to the window, the same unit getPointCenterX takes, while beans
                // is indexed by start + slot.
                float x = candleLine.getPointCenterX(slot);
                // The first box ends 2dp above the day's high; y grows downwards, so smaller
                // values are higher on screen.
                float bottom = candleLine.getY(bean.getHigh()) - pad;
                for (TransactionBean record : records) {
                    String label = labelOf(record.getType());
                    float w = textPaint.measureText(label) + pad * 2;
                    // Boxes stack upwards. The top is clamped to paddingTop, so on a day near the
                    // top of the chart the later boxes overlap there instead of leaving the chart.
                    float top = Math.max(paddingTop, bottom - textHeight - pad);
                    box.set(x - w / 2f, top, x + w / 2f, top + textHeight + pad);
                    // Sell boxes take the down colour; buy and list boxes take the up colour.
                    boxPaint.setColor(record.getType() == TransactionBean.TYPE_SELL ? candleLine.getDownColor() : candleLine.getUpColor());
                    canvas.drawRoundRect(box, pad, pad, boxPaint);
                    // ascent is negative, so top + pad/2 - ascent puts the text baseline so the
                    // glyphs start half a pad below the box top.
                    canvas.drawText(label, box.left + pad, box.top + pad / 2f - fm.ascent, textPaint);
                    // The next record of the same day is drawn one pad above this box.
                    bottom = top - pad;
                }
            }
        }
    }

    /** Prices at the grid lines on the left, the first, middle and last dates at the bottom. */
    private class ScaleAdapter extends net.valvarex.quote.chart.layer.Coordinates.CoordinateScaleAdapter<CandleLine.CandleLineBean> {
        @Override
        public String getYLeftScaleString(List<CandleLine.CandleLineBean> dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalYScaleNum) {
            // No labels without data or with fewer than two scale positions; this also avoids
            // dividing by zero in totalYScaleNum - 1.
            if (dataList.isEmpty() || totalYScaleNum < 2) return "";
            // Linear from top to bottom: with yMax 12, yMin 8 and three positions, positions 0, 1
            // and 2 give 12.00, 10.00 and 8.00.
            float value = getYMax() - (getYMax() - getYMin()) * scalePosition / (totalYScaleNum - 1);
            return String.format(Locale.US, "%.2f", value);
        }

        @Override
        public String getYRightScaleString(List<CandleLine.CandleLineBean> dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalYScaleNum) {
            return "";
        }

        @Override
        public String getXBottomScaleString(List<CandleLine.CandleLineBean> dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalXScaleNum) {
            // Visible candles, cut at the end of the data: drawPointIndex 40 with 60 shown and 70
            // candles gives 30.
            int count = Math.min(showPointNums, dataList.size() - drawPointIndex);
            if (count <= 0) return "";
            int index;
            // Only the first and last positions get a date; every middle position returns empty.
            // With drawPointIndex 40 and count 60, the labels come from candles 40 and 99.
            if (scalePosition == 0) {
                index = drawPointIndex;
            } else if (scalePosition == totalXScaleNum - 1) {
                index = drawPointIndex + count - 1;
            } else {
                return "";
            }
            String time = dataList.get(index).getTime();
            return time == null ? "" : time;
        }
    }
}
