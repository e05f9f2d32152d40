package com.cyvivio.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose background is drawn by an AbsCustomCanvas, below the text.
 */
public class CustomBgTextView extends AppCompatTextView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AbsCustomCanvas mAbsCustomCanvas;

    public CustomBgTextView(Context context) {
        super(context);
    }

    public CustomBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAbsCustomCanvas(AbsCustomCanvas canvas) {
        this.mAbsCustomCanvas = canvas;
        invalidate();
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
