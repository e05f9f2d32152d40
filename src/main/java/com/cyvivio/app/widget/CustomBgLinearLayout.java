package com.cyvivio.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose background is drawn by an AbsCustomCanvas with this layout's paint (set its
 * colour through getPaint()).
 */
public class CustomBgLinearLayout extends LinearLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AbsCustomCanvas mAbsCustomCanvas;

    public CustomBgLinearLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public CustomBgLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public CustomBgLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setAbsCustomCanvas(AbsCustomCanvas canvas) {
        this.mAbsCustomCanvas = canvas;
        invalidate();
    }

    public Paint getPaint() {
        return mPaint;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onDraw(Canvas canvas) {
        if (mAbsCustomCanvas != null) {
            mAbsCustomCanvas.draw(canvas, mPaint, this, mAbsCustomCanvas.getData());
        }
        super.onDraw(canvas);
    }
}
