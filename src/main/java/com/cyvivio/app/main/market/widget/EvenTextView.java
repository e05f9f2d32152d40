package com.cyvivio.app.main.market.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyvivio.R;

import net.valvarex.toolkit.UIUtils;

/**
 * The middle (unchanged) part of an up / unchanged / down bar: a bar in the unchanged colour whose
 * ends slant where it meets the red (rising) part on its left or the green (falling) part on its
 * right, and are square where it has no such neighbour.
 */
public class EvenTextView extends AppCompatTextView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean hasRed = true;
    private boolean hasGreen = true;

    public EvenTextView(Context context) {
        this(context, null);
    }

    public EvenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(UIUtils.getColorByAttr(context, R.attr.even_color));
    }

    /**
     * @param hasRed   whether a rising part lies to the left.
     * @param hasGreen whether a falling part lies to the right.
     */
    public void setHasRedGreen(boolean hasRed, boolean hasGreen) {
        this.hasRed = hasRed;
        this.hasGreen = hasGreen;
        invalidate();
    }

    public void setBarColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0) {
            float slant = Math.min(height / 2f, width / 2f);
            mPath.reset();
            mPath.moveTo(hasRed ? slant : 0, 0);
            mPath.lineTo(width, 0);
            mPath.lineTo(hasGreen ? width - slant : width, height);
            mPath.lineTo(0, height);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
        super.onDraw(canvas);
    }
}
