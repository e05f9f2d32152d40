package com.cyvivio.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

/**
 * Layout of one chat message: its children are drawn on a rounded bubble (setBubbleColor; no
 * bubble while the colour is transparent).
 */
public class ChatLinearLayout extends LinearLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mRadius;
    private int mBubbleColor = 0;

    public ChatLinearLayout(Context context) {
        this(context, null);
    }

    public ChatLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        mPaint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
    }

    public void setBubbleColor(int color) {
        mBubbleColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if ((mBubbleColor >>> 24) != 0) {
            mPaint.setColor(mBubbleColor);
            mRect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
        }
        super.onDraw(canvas);
    }
}
