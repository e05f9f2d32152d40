/*
 * Draws the limit-up and limit-down counts as two polylines across one trading day. setDataList
 * copies the list and the point count, then asks for a redraw. onDraw lays down a three-line grid
 * and finds the largest count among the points it shows. It scales both lines to that count and
 * prints the count at the top left. Both lines reuse one Path and one Paint and are drawn one
 * after the other.
 */
package com.cyvivio.app.main.market.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.cyvivio.R;
import com.cyvivio.app.main.market.entity.UpEvenDown;

import net.valvarex.toolkit.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The limit-up / limit-down counts through the trading day (涨跌停对比): one line of the stocks at
 * the limit up (rising colour) and one of those at the limit down (falling colour), from the open
 * (left) to the close (right, 241 minutes), over a light grid with the highest count at the top.
 */
public class UpEvenDownLineView extends View {

    /** Points of a trading day (09:30 to 11:30 and 13:00 to 15:00, one a minute). */
    public static final int DAY_POINTS = 241;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final List<UpEvenDown> mList = new ArrayList<>();
    private int mDataCount = 0;
    private final int mUpColor;
    private final int mDownColor;

    public UpEvenDownLineView(Context context) {
        this(context, null);
    }

    public UpEvenDownLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mUpColor = UIUtils.getColorByAttr(context, R.attr.up_color);
        mDownColor = UIUtils.getColorByAttr(context, R.attr.down_color);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(UIUtils.dp2px(context, 1.2f));
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(1f);
        mGridPaint.setColor(UIUtils.getColorByAttr(context, R.attr.app_subtitle) & 0x33FFFFFF);
        mTextPaint.setColor(UIUtils.getColorByAttr(context, R.attr.app_subtitle));
        mTextPaint.setTextSize(UIUtils.dp2px(context, 9f));
    }

    /**
     * @param list      the counts, oldest first.
     * @param dataCount how many points the day has had so far (the lines end there).
     */
    public void setDataList(List<UpEvenDown> list, int dataCount) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mDataCount = dataCount;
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
        // The grid starts one text height down, leaving room for the maximum label whose baseline
        // sits at y = text size.
        float top = mTextPaint.getTextSize() + 2;
        float bottom = height - 2;
        // i = 0, 1, 2 gives the top, middle and bottom grid lines.
        for (int i = 0; i <= 2; i++) {
            float y = top + (bottom - top) * i / 2f;
            canvas.drawLine(0, y, width, y, mGridPaint);
        }
        // Only points present in both the list and the count are drawn. For example, 300 items
        // with dataCount 120 draws 120 points.
        int size = Math.min(mList.size(), mDataCount);
        if (size == 0) {
            return;
        }
        // Starting at 1 keeps the divisor above zero when every count is 0, so both lines then lie
        // on the bottom grid line.
        int max = 1;
        for (int i = 0; i < size; i++) {
            UpEvenDown item = mList.get(i);
            max = Math.max(max, Math.max(item.getRasieLimit(), item.getFallLimit()));
        }
        canvas.drawText(String.valueOf(max), 0, mTextPaint.getTextSize(), mTextPaint);
        // The x step assumes a full 241-point day unless more points arrive. With 241 points, i =
        // 120 lands at width·120/240, the middle.
        int points = Math.max(DAY_POINTS, size);
        drawLine(canvas, size, points, max, top, bottom, width, true);
        drawLine(canvas, size, points, max, top, bottom, width, false);
    }

    /**
     * The path is reset on each call, so the up line is already drawn before the down line reuses
     * the same Path.
     */
    private void drawLine(Canvas canvas, int size, int points, int max, float top, float bottom, float width, boolean up) {
        mPath.reset();
        for (int i = 0; i < size; i++) {
            UpEvenDown item = mList.get(i);
            int value = up ? item.getRasieLimit() : item.getFallLimit();
            float x = points <= 1 ? 0 : width * i / (points - 1f);
            // A value equal to max lands on the top grid line and 0 on the bottom one. For
            // example, top 29, bottom 78 and value 5 of max 10 gives y = 78 − 49·0.5 = 53.5.
            float y = bottom - (bottom - top) * value / (float) max;
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        mLinePaint.setColor(up ? mUpColor : mDownColor);
        canvas.drawPath(mPath, mLinePaint);
    }
}
