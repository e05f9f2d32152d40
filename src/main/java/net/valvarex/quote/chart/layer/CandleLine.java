package net.valvarex.quote.chart.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.valvarex.quote.chart.CUtils;

/**
 * K-line candles: a body from open to close and a wick from low to high per point, in the up,
 * down or even colour. The highest high and lowest low of the window are marked with their
 * price. Dragging past the first candle asks the scroll listener for older data.
 */
public class CandleLine extends AbsDataLine<CandleLine.CandleLineBean> implements ICandleLineConnector {

    /**
     * One candle.
     */
    public static class CandleLineBean implements net.valvarex.toolkit.listener.KeyMark {
        private int index;
        private float openPrice;
        private float heightPrice;
        private float lowPrice;
        private float closePrice;
        private double volume;
        private double amount;
        private float yesterdayPrice;
        private String time;
        private long timeMills;
        private int type;

        public CandleLineBean() {
        }

        public CandleLineBean(CandleLineBean other) {
            copy(other);
        }

        public void copy(CandleLineBean o) {
            if (o == null) return;
            index = o.index;
            openPrice = o.openPrice;
            heightPrice = o.heightPrice;
            lowPrice = o.lowPrice;
            closePrice = o.closePrice;
            volume = o.volume;
            amount = o.amount;
            yesterdayPrice = o.yesterdayPrice;
            time = o.time;
            timeMills = o.timeMills;
            type = o.type;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public float getOpenPrice() {
            return openPrice;
        }

        public void setOpenPrice(float openPrice) {
            this.openPrice = openPrice;
        }

        /** The high price. */
        public float getHeightPrice() {
            return heightPrice;
        }

        public void setHeightPrice(float heightPrice) {
            this.heightPrice = heightPrice;
        }

        public float getLowPrice() {
            return lowPrice;
        }

        public void setLowPrice(float lowPrice) {
            this.lowPrice = lowPrice;
        }

        public float getClosePrice() {
            return closePrice;
        }

        public void setClosePrice(float closePrice) {
            this.closePrice = closePrice;
        }

        public double getVolume() {
            return volume;
        }

        public void setVolume(double volume) {
            this.volume = volume;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        /** Close of the previous candle. */
        public float getYesterdayPrice() {
            return yesterdayPrice;
        }

        public void setYesterdayPrice(float yesterdayPrice) {
            this.yesterdayPrice = yesterdayPrice;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /** The candle's time formatted with pattern; "" without a time. */
        public String getTime(String pattern) {
            if (timeMills <= 0) return time == null ? "" : time;
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMills));
        }

        public long getTimeMills() {
            return timeMills;
        }

        public void setTimeMills(long timeMills) {
            this.timeMills = timeMills;
        }

        /** The quote server's type of the candle: the decimals of its prices. */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /** The candle in one line for logs: time, open, high, low, close and volume. */
        public String getShowString() {
            return time + " o=" + openPrice + " h=" + heightPrice + " l=" + lowPrice + " c=" + closePrice + " v=" + volume;
        }

        /** 1 close above open, -1 below, 0 equal. */
        public int getDirection() {
            return Float.compare(closePrice, openPrice);
        }

        /** Change of the close against the previous close. */
        public float getChange() {
            return closePrice - yesterdayPrice;
        }

        /** Change in percent; 0 without a previous close. */
        public float getChangePercent() {
            return yesterdayPrice == 0 ? 0 : (closePrice - yesterdayPrice) / yesterdayPrice * 100f;
        }

        @Override
        public String toString() {
            return "CandleLineBean{" + time + " o=" + openPrice + " h=" + heightPrice + " l=" + lowPrice
                    + " c=" + closePrice + " v=" + volume + "}";
        }

        /** The candle's time: two candles of one period share it (the time text, else the millis). */
        @Override
        public String getKey() {
            return time != null && !time.isEmpty() ? time : String.valueOf(timeMills);
        }
    }

    /**
     * Told when the window was dragged to the first candle, so older candles can be loaded.
     */
    public interface OnCandleLineScrollListener {
        void scrollEnd();
    }

    private final Paint paint = new Paint();
    private final Paint textPaint = new Paint();
    private int upColor = Color.parseColor("#ff322e");
    private int downColor = Color.parseColor("#2eb82e");
    private int evenColor = Color.GRAY;
    private boolean isFill = false;
    private boolean isDash = false;
    private boolean showMaxMin = true;
    /** Share of a slot left empty between candles. */
    private float spaceRate = 0.2f;
    private OnCandleLineScrollListener onCandleLineScrollListener;
    private boolean isScrollEndNotified = false;
    private boolean canScrollMore = true;

    public CandleLine() {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.5f);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(CUtils.sp2px(10));
        textPaint.setColor(Color.GRAY);
        minPointNums = 20;
    }

    public void setColor(int upColor, int evenColor, int downColor) {
        this.upColor = upColor;
        this.evenColor = evenColor;
        this.downColor = downColor;
    }

    public void setUpColor(int upColor) {
        this.upColor = upColor;
    }

    public void setDownColor(int downColor) {
        this.downColor = downColor;
    }

    public void setEvenColor(int evenColor) {
        this.evenColor = evenColor;
    }

    public int getUpColor() {
        return upColor;
    }

    public int getDownColor() {
        return downColor;
    }

    public int getEvenColor() {
        return evenColor;
    }

    /** true fills every body; false leaves rising bodies hollow. */
    public void setFill(boolean fill) {
        this.isFill = fill;
    }

    public void setDashPathEffect(boolean dash) {
        this.isDash = dash;
    }

    public void setShowMaxMin(boolean show) {
        this.showMaxMin = show;
    }

    public void setMaxMinTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setSpaceRate(float spaceRate) {
        this.spaceRate = Math.max(0f, Math.min(0.9f, spaceRate));
    }

    public void setOnCandleLineScrollListener(OnCandleLineScrollListener listener) {
        this.onCandleLineScrollListener = listener;
    }

    public OnCandleLineScrollListener getOnCandleLineScrollListener() {
        return onCandleLineScrollListener;
    }

    /** Stops asking for older data until new data is set (there is none left). */
    public void cancelScroll() {
        canScrollMore = false;
    }

    /** Allows asking for older data again after a finished or failed load. */
    public void resetScroll() {
        isScrollEndNotified = false;
        canScrollMore = true;
    }

    @Override
    public void setDataList(List<? extends CandleLineBean> list) {
        int oldSize = dataList.size();
        CandleLineBean oldFirst = dataList.isEmpty() ? null : dataList.get(0);
        super.setDataList(list);
        // Older candles put in front keep the candles on screen where they were.
        if (oldFirst != null && dataList.size() > oldSize && !dataList.isEmpty()
                && dataList.get(0).getTimeMills() < oldFirst.getTimeMills() && drawPointIndex < getMaxDrawPointIndex()) {
            drawPointIndex = Math.min(getMaxDrawPointIndex(), drawPointIndex + dataList.size() - oldSize);
        }
        isScrollEndNotified = false;
        ChartConfigHolder.connect(this);
    }

    /** The colour a candle is drawn with. */
    public int getColorOf(CandleLineBean bean) {
        int d = bean.getDirection();
        if (d == 0) {
            // A flat candle takes the direction against the previous close.
            float change = bean.getClosePrice() - bean.getYesterdayPrice();
            if (bean.getYesterdayPrice() == 0 || change == 0) return evenColor;
            return change > 0 ? upColor : downColor;
        }
        return d > 0 ? upColor : downColor;
    }

    @Override
    public Connector getConnector() {
        int size = dataList.size();
        if (size == 0) return null;
        double[] ups = new double[size];
        int[] colors = new int[size];
        for (int i = 0; i < size; i++) {
            CandleLineBean bean = dataList.get(i);
            colors[i] = getColorOf(bean);
            ups[i] = colors[i] == upColor ? 1 : colors[i] == downColor ? -1 : 0;
        }
        return new Connector(ups, colors);
    }

    @Override
    protected float getMaxValue(CandleLineBean bean) {
        float v = bean.getHeightPrice();
        return v > 0 ? v : Float.NaN;
    }

    @Override
    protected float getMinValue(CandleLineBean bean) {
        float v = bean.getLowPrice();
        // A suspended day has a low of 0 and is not part of the range.
        return v > 0 ? v : Float.NaN;
    }

    /** Whether a candle has prices to draw; a candle without any (all 0) is skipped. */
    protected boolean isDrawable(CandleLineBean bean) {
        return bean.getHeightPrice() > 0 || bean.getLowPrice() > 0;
    }

    @Override
    public void move(float difX, int scale) {
        int before = drawPointIndex;
        super.move(difX, scale);
        if (difX < 0 && before == 0 && drawPointIndex == 0) {
            notifyScrollEnd();
        }
    }

    private void notifyScrollEnd() {
        if (!canScrollMore || isScrollEndNotified || onCandleLineScrollListener == null || dataList.isEmpty()) return;
        isScrollEndNotified = true;
        onCandleLineScrollListener.scrollEnd();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (canvas == null || !isShow() || dataList.isEmpty()) return;
        ChartConfigHolder.connect(this);
        float px = getPxWidth();
        float bodyWidth = Math.max(1f, px * (1f - spaceRate));
        int count = getVisibleCount();
        int maxIndex = -1;
        int minIndex = -1;
        paint.setPathEffect(isDash ? new DashPathEffect(new float[]{4f, 4f}, 0f) : null);
        for (int slot = 0; slot < count; slot++) {
            int i = drawPointIndex + slot;
            CandleLineBean bean = dataList.get(i);
            if (!isDrawable(bean)) continue;
            float cx = getSlotCenterX(slot);
            float yHigh = getY(bean.getHeightPrice());
            float yLow = getY(bean.getLowPrice());
            float yOpen = getY(bean.getOpenPrice());
            float yClose = getY(bean.getClosePrice());
            int color = getColorOf(bean);
            paint.setColor(color);
            float top = Math.min(yOpen, yClose);
            float bottom = Math.max(yOpen, yClose);
            // Wick above and below the body.
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(cx, yHigh, cx, top, paint);
            canvas.drawLine(cx, bottom, cx, yLow, paint);
            if (bottom - top < 1f) {
                canvas.drawLine(cx - bodyWidth / 2f, top, cx + bodyWidth / 2f, top, paint);
            } else {
                boolean hollow = !isFill && bean.getDirection() > 0;
                paint.setStyle(hollow ? Paint.Style.STROKE : Paint.Style.FILL);
                canvas.drawRect(cx - bodyWidth / 2f, top, cx + bodyWidth / 2f, bottom, paint);
            }
            if (maxIndex < 0 || bean.getHeightPrice() > dataList.get(maxIndex).getHeightPrice()) maxIndex = i;
            if (!Float.isNaN(getMinValue(bean)) && (minIndex < 0 || bean.getLowPrice() < dataList.get(minIndex).getLowPrice())) minIndex = i;
        }
        paint.setPathEffect(null);
        if (showMaxMin && maxIndex >= 0 && minIndex >= 0) {
            drawMark(canvas, maxIndex, dataList.get(maxIndex).getHeightPrice(), true);
            drawMark(canvas, minIndex, dataList.get(minIndex).getLowPrice(), false);
        }
        notifyCoordinateChange(canvas, drawPointIndex, getShowPointNums());
    }

    /** Draws "← price" (or "price →" near the right edge) next to a high or low. */
    private void drawMark(Canvas canvas, int index, float price, boolean isHigh) {
        String text = format(price);
        if (TextUtils.isEmpty(text)) return;
        float x = getSlotCenterX(index - drawPointIndex);
        float y = getY(price);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = isHigh ? y - fm.descent : y - fm.ascent;
        baseline = Math.max(paddingTop - fm.ascent, Math.min(baseline, getNewCoordinateHeight() - fm.descent));
        float width = textPaint.measureText("← " + text);
        if (x + width > paddingStart + getNewCoordinateWidth()) {
            canvas.drawText(text + " →", x - width, baseline, textPaint);
        } else {
            canvas.drawText("← " + text, x, baseline, textPaint);
        }
    }

    private String format(float price) {
        if (Float.isNaN(price)) return "";
        return String.format(Locale.US, "%." + Math.max(0, dec) + "f", price);
    }

    /**
     * Hands the drawn candle layer to {@link net.valvarex.quote.chart.ChartConfig} so volume
     * sticks can take its colours.
     */
    private static final class ChartConfigHolder {
        static void connect(CandleLine line) {
            if (!(line instanceof TraderLine)) {
                net.valvarex.quote.chart.ChartConfig.INSTANCE.setCandleConnector(line);
            }
        }
    }
}
