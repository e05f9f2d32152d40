package com.cyvivio.app.main.market.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.cyvivio.R;

import net.valvarex.toolkit.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A small minute line of one day (昨涨停 今表现): the prices so far from the open (left) to the
 * close (right, 241 minutes) between the day's lowest and highest price, in the colour of the
 * day's direction, optionally filled below with that colour fading out.
 */
public class TrendLineView extends View {

    private static final int DAY_POINTS = 241;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final Path mFillPath = new Path();
    private final List<Float> mPrices = new ArrayList<>();
    private float mMax = Float.NaN;
    private float mMin = Float.NaN;
    private int mDataCount = 0;
    private int mLineColor;
    private boolean isFill = true;

    public TrendLineView(Context context) {
        this(context, null);
    }

    public TrendLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLineColor = UIUtils.getColorByAttr(context, R.attr.up_color);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(UIUtils.dp2px(context, 1.2f));
        mFillPaint.setStyle(Paint.Style.FILL);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(1f);
        mGridPaint.setColor(UIUtils.getColorByAttr(context, R.attr.app_subtitle) & 0x33FFFFFF);
    }

    /**
     * @param prices    the minute prices so far, oldest first (numbers or their texts).
     * @param maxPrice  the top of the scale.
     * @param minPrice  the bottom of the scale.
     * @param dataCount how many points the day has had so far.
     */
    public void setDataList(List<?> prices, float maxPrice, float minPrice, int dataCount) {
        mPrices.clear();
        if (prices != null) {
            for (Object price : prices) {
                mPrices.add(toFloat(price));
            }
        }
        mMax = maxPrice;
        mMin = minPrice;
        mDataCount = dataCount;
        postInvalidate();
    }

    /** A price as a number: numbers as they are, texts parsed; anything else is NaN. */
    private static float toFloat(Object price) {
        if (price instanceof Number) {
            return ((Number) price).floatValue();
        }
        if (price != null) {
            try {
                return Float.parseFloat(price.toString().trim());
            } catch (NumberFormatException ignore) {
                // not a number
            }
        }
        return Float.NaN;
    }

    /**
     * @param color the line's colour.
     * @param fill  whether the area under the line is filled.
     */
    public void setLineFillColor(int color, boolean fill) {
        mLineColor = color;
        isFill = fill;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : UIUtils.dp2px(getContext(), 80f);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float top = 2;
        float bottom = height - 2;
        float middle = (top + bottom) / 2f;
        canvas.drawLine(0, middle, width, middle, mGridPaint);
        int size = Math.min(mPrices.size(), mDataCount);
        float max = mMax;
        float min = mMin;
        if (size == 0) {
            return;
        }
        if (Float.isNaN(max) || Float.isNaN(min) || max <= min) {
            max = -Float.MAX_VALUE;
            min = Float.MAX_VALUE;
            for (int i = 0; i < size; i++) {
                float p = mPrices.get(i);
                if (Float.isNaN(p)) continue;
                max = Math.max(max, p);
                min = Math.min(min, p);
            }
            if (max < min) return;
            if (max == min) {
                max += 1;
                min -= 1;
            }
        }
        int points = Math.max(DAY_POINTS, size);
        mPath.reset();
        mFillPath.reset();
        boolean started = false;
        float lastX = 0;
        float firstX = 0;
        for (int i = 0; i < size; i++) {
            float p = mPrices.get(i);
            if (Float.isNaN(p)) continue;
            float x = points <= 1 ? 0 : width * i / (points - 1f);
            float y = bottom - (bottom - top) * (p - min) / (max - min);
            if (!started) {
                mPath.moveTo(x, y);
                mFillPath.moveTo(x, bottom);
                mFillPath.lineTo(x, y);
                firstX = x;
                started = true;
            } else {
                mPath.lineTo(x, y);
                mFillPath.lineTo(x, y);
            }
            lastX = x;
        }
        if (!started) {
            return;
        }
        if (isFill) {
            mFillPath.lineTo(lastX, bottom);
            mFillPath.lineTo(firstX, bottom);
            mFillPath.close();
            int start = (mLineColor & 0x00FFFFFF) | 0x55000000;
            int end = mLineColor & 0x00FFFFFF;
            mFillPaint.setShader(new LinearGradient(0, top, 0, bottom, start, end, Shader.TileMode.CLAMP));
            canvas.drawPath(mFillPath, mFillPaint);
        }
        mLinePaint.setColor(mLineColor);
        canvas.drawPath(mPath, mLinePaint);
    }
}
