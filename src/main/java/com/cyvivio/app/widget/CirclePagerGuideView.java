package com.cyvivio.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Page dots under a pager: fill(count, checked) sets the number of pages, checked(position) marks
 * the current one. Page type 0 draws the current page as a short bar, type 1 as a dot in the
 * checked colour.
 */
public class CirclePagerGuideView extends View {

    /** 当前页为短横条。 */
    public static final int TYPE_BAR = 0;
    /** 当前页为圆点。 */
    public static final int TYPE_CIRCLE = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mCount = 0;
    private int mChecked = 0;
    private int mNormalColor = 0x66FFFFFF;
    private int mCheckedColor = 0xFFFFFFFF;
    private int mPageType = TYPE_BAR;
    private final int mDotSize;
    private final int mGap;

    public CirclePagerGuideView(Context context) {
        this(context, null);
    }

    public CirclePagerGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePagerGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDotSize = dp(6);
        mGap = dp(5);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private int dp(float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * @param count   number of pages.
     * @param checked the current page.
     */
    public void fill(int count, int checked) {
        mCount = Math.max(0, count);
        mChecked = checked;
        requestLayout();
        invalidate();
    }

    public void checked(int position) {
        mChecked = position;
        invalidate();
    }

    public void setColors(int normalColor, int checkedColor) {
        mNormalColor = normalColor;
        mCheckedColor = checkedColor;
        invalidate();
    }

    /**
     * @param type 0 a bar for the current page, 1 a dot.
     */
    public void setPageType(int type) {
        mPageType = type;
        requestLayout();
        invalidate();
    }

    private int checkedWidth() {
        return mPageType == TYPE_BAR ? mDotSize * 2 : mDotSize;
    }

    private int contentWidth() {
        if (mCount <= 0) {
            return 0;
        }
        return (mCount - 1) * (mDotSize + mGap) + checkedWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(contentWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(mDotSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount <= 0) {
            return;
        }
        float left = (getWidth() - contentWidth()) / 2f;
        float top = (getHeight() - mDotSize) / 2f;
        float radius = mDotSize / 2f;
        for (int i = 0; i < mCount; i++) {
            boolean isChecked = i == mChecked;
            float width = isChecked ? checkedWidth() : mDotSize;
            mPaint.setColor(isChecked ? mCheckedColor : mNormalColor);
            mRect.set(left, top, left + width, top + mDotSize);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            left += width + mGap;
        }
    }
}
