// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, JitPack only, not served
// here): a bar chart view. It draws the bars of its BarData (each bar in its data set colour, with
// its value above it), the x-axis labels through the axis' IAxisValueFormatter, the enabled y-axis
// labels, an optional zero line, legend and description, and grows the bars in with animateY.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.math.BigDecimal;

public class BarChart extends View {
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private BarData mData;
    private boolean mTouchEnabled = true;
    /** Share of each bar's height drawn (0..1); animateY moves it from 0 to 1. */
    private float mPhaseY = 1f;
    private ValueAnimator mAnimator;
    private String mNoDataText = "No chart data available.";

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private final RectF mBar = new RectF();

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float textSize = dp(10f);
        mDescription.setTextSize(textSize);
        mLegend.setTextSize(textSize);
        mXAxis.setTextSize(textSize);
        mAxisLeft.setTextSize(textSize);
        mAxisRight.setTextSize(textSize);
        mBarPaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(Math.max(1f, dp(1f)));
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * The flag is only stored here: this stub has no touch handling at all, whereas
     * MPAndroidChart's BarChart reacts to taps and drags for highlighting, scrolling and zooming
     * while touch is enabled.
     */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    /** Grows the bars from the zero line to their full height over durationMillis. */
    public void animateY(int durationMillis, Easing.EasingOption option) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.setInterpolator(Easing.getEasingFunctionFromOption(option));
        mAnimator.addUpdateListener(a -> {
            mPhaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        mPhaseY = 0f;
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mPhaseY = 1f;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) return;

        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12f));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, (left + right) / 2f, (top + bottom) / 2f, mTextPaint);
            return;
        }

        // Room for the parts around the bars.
        float gap = dp(4f);
        if (mLegend.isEnabled() || mDescription.isEnabled() && !mDescription.getText().isEmpty()) {
            bottom -= Math.max(mLegend.getTextSize(), mDescription.getTextSize()) + gap;
        }
        if (mXAxis.isEnabled()) {
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom -= mXAxis.getTextSize() + gap;
            else top += mXAxis.getTextSize() + gap;
        }
        // The stub always stretches the scale to include zero and pads below only when values are
        // negative; MPAndroidChart instead pads below the data minimum by the space-bottom
        // percentage, so there the lowest bar need not reach the axis bottom unless an axis
        // minimum is set.
        float yMin = Math.min(0f, mData.getYMin());
        float yMax = Math.max(0f, mData.getYMax());
        float range = yMax - yMin;
        if (range == 0f) range = 1f;
        float axisMax = yMax + range * mAxisLeft.getSpaceTop() / 100f;
        float axisMin = yMin < 0f ? yMin - range * mAxisLeft.getSpaceBottom() / 100f : yMin;
        if (mAxisLeft.isEnabled()) left += labelWidth(mAxisLeft, axisMin, axisMax) + gap;
        if (mAxisRight.isEnabled()) right -= labelWidth(mAxisRight, axisMin, axisMax) + gap;
        // The value labels above the bars need their own line of room.
        top += mXAxis.getTextSize() + gap;
        mContent.set(left, top, right, bottom);
        if (mContent.width() <= 0 || mContent.height() <= 0) return;

        float barWidth = mData.getBarWidth();
        float xMin = mData.getXMin() - barWidth / 2f;
        float xMax = mData.getXMax() + barWidth / 2f;
        float xRange = xMax - xMin == 0f ? 1f : xMax - xMin;

        // Both y axes share the left axis' scale and space settings here, while MPAndroidChart
        // scales each axis from the data sets that depend on it.
        drawYAxis(canvas, mAxisLeft, axisMin, axisMax, true);
        drawYAxis(canvas, mAxisRight, axisMin, axisMax, false);
        drawXAxis(canvas, xMin, xMax, xRange);

        float zeroY = toPixelY(0f, axisMin, axisMax);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mXAxis.getTextSize());
        int entryIndex = 0;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++, entryIndex++) {
                BarEntry e = set.getEntryForIndex(i);
                float x0 = toPixelX(e.getX() - barWidth / 2f, xMin, xRange);
                float x1 = toPixelX(e.getX() + barWidth / 2f, xMin, xRange);
                float yTop = toPixelY(e.getY() * mPhaseY, axisMin, axisMax);
                mBar.set(x0, Math.min(yTop, zeroY), x1, Math.max(yTop, zeroY));
                mBarPaint.setColor(set.getColor(i));
                canvas.drawRect(mBar, mBarPaint);
                mTextPaint.setColor(mData.getValueTextColor(entryIndex));
                String text = formatValue(e.getY());
                float ty = e.getY() >= 0 ? mBar.top - gap / 2f : mBar.bottom + mTextPaint.getTextSize();
                canvas.drawText(text, (x0 + x1) / 2f, ty, mTextPaint);
            }
        }

        // Only one zero line is drawn, coloured by the left axis when the left enables one; in
        // MPAndroidChart each axis that enables a zero line draws its own in its own colour.
        if (mAxisLeft.isDrawZeroLineEnabled() || mAxisRight.isDrawZeroLineEnabled()) {
            YAxis axis = mAxisLeft.isDrawZeroLineEnabled() ? mAxisLeft : mAxisRight;
            mLinePaint.setColor(axis.getZeroLineColor());
            canvas.drawLine(mContent.left, zeroY, mContent.right, zeroY, mLinePaint);
        }

        float textBase = getHeight() - getPaddingBottom() - gap / 2f;
        // The legend shows only the first data set's first colour and label, whereas
        // MPAndroidChart's legend has an entry for each data set.
        if (mLegend.isEnabled() && !mData.getDataSets().isEmpty()) {
            IBarDataSet first = mData.getDataSets().get(0);
            float size = mLegend.getTextSize();
            mBarPaint.setColor(first.getColor(0));
            canvas.drawRect(getPaddingLeft(), textBase - size, getPaddingLeft() + size, textBase, mBarPaint);
            if (first.getLabel() != null) {
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                mTextPaint.setTextSize(size);
                mTextPaint.setColor(mLegend.getTextColor());
                canvas.drawText(first.getLabel(), getPaddingLeft() + size + gap, textBase, mTextPaint);
            }
        }
        if (mDescription.isEnabled() && !mDescription.getText().isEmpty()) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            mTextPaint.setTextSize(mDescription.getTextSize());
            mTextPaint.setColor(mDescription.getTextColor());
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight(), textBase, mTextPaint);
        }
    }

    private void drawXAxis(Canvas canvas, float xMin, float xMax, float xRange) {
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? mContent.bottom : mContent.top;
        if (mXAxis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(0xFF888888);
            canvas.drawLine(mContent.left, axisY, mContent.right, axisY, mLinePaint);
        }
        if (!mXAxis.isEnabled()) return;
        float step = (xMax - xMin) / Math.max(1, mXAxis.getLabelCount() - 1);
        if (mXAxis.getGranularity() > 0f) {
            // Whole multiples of the granularity, never closer than it.
            step = Math.max(mXAxis.getGranularity(),
                    (float) Math.ceil(step / mXAxis.getGranularity()) * mXAxis.getGranularity());
        }
        if (step <= 0f) step = 1f;
        float first = mXAxis.getGranularity() > 0f
                ? (float) Math.ceil(xMin / step) * step : xMin;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mXAxis.getTextSize());
        mTextPaint.setColor(mXAxis.getTextColor());
        for (float v = first; v <= xMax + step / 1000f; v += step) {
            float px = toPixelX(v, xMin, xRange);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mLinePaint.setColor(0xFFDDDDDD);
                canvas.drawLine(px, mContent.top, px, mContent.bottom, mLinePaint);
            }
            String label = mXAxis.getFormattedLabel(v);
            float ty = bottom ? mContent.bottom + mXAxis.getTextSize() + dp(2f) : mContent.top - dp(4f) - mXAxis.getTextSize() - dp(2f);
            canvas.drawText(label == null ? "" : label, px, ty, mTextPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float min, float max, boolean leftSide) {
        if (!axis.isEnabled()) return;
        float x = leftSide ? mContent.left : mContent.right;
        if (axis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(0xFF888888);
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mLinePaint);
        }
        int count = axis.getLabelCount();
        mTextPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        mTextPaint.setTextSize(axis.getTextSize());
        mTextPaint.setColor(axis.getTextColor());
        for (int i = 0; i < count; i++) {
            // Labels are evenly spaced from the axis minimum to its maximum, unlike
            // MPAndroidChart, which rounds the label interval to a readable step.
            float v = min + (max - min) * i / (count - 1);
            float py = toPixelY(v, min, max);
            if (axis.isDrawGridLinesEnabled()) {
                mLinePaint.setColor(0xFFDDDDDD);
                canvas.drawLine(mContent.left, py, mContent.right, py, mLinePaint);
            }
            canvas.drawText(axis.getFormattedLabel(v), leftSide ? x - dp(4f) : x + dp(4f), py + axis.getTextSize() / 3f, mTextPaint);
        }
    }

    private float labelWidth(AxisBase axis, float min, float max) {
        mTextPaint.setTextSize(axis.getTextSize());
        return Math.max(mTextPaint.measureText(axis.getFormattedLabel(min)), mTextPaint.measureText(axis.getFormattedLabel(max)));
    }

    private float toPixelX(float x, float xMin, float xRange) {
        return mContent.left + (x - xMin) / xRange * mContent.width();
    }

    private float toPixelY(float y, float min, float max) {
        float range = max - min == 0f ? 1f : max - min;
        return mContent.bottom - (y - min) / range * mContent.height();
    }

    /** Whole values without decimals, others with one. */
    private static String formatValue(float v) {
        if (v == Math.rint(v)) return String.valueOf((long) v);
        return new BigDecimal(Float.toString(v)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
