package com.cyvivio.app.main.market.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.valvarex.toolkit.UIUtils;

/**
 * A buy / neutral / sell proportion bar (买卖力道): one bar split into three segments by weight
 * (left, centre, right), each in its own colour, with the left and right values written beside
 * it (each with a small dot of its segment's colour in front). Rounded ends by default.
 */
public class ProportionLayout extends LinearLayout {

    private final TextView mLeftView;
    private final TextView mRightView;
    private final BarView mBarView;

    private int mLeftColor = 0xFFF74141;
    private int mCenterColor = 0xFF999999;
    private int mRightColor = 0xFF28C828;
    private boolean mDrawableEnable = true;

    public ProportionLayout(Context context) {
        this(context, null);
    }

    public ProportionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mLeftView = createTextView(context);
        mRightView = createTextView(context);
        mBarView = new BarView(context);

        int margin = UIUtils.dp2px(context, 4);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftLp.rightMargin = margin;
        addView(mLeftView, leftLp);
        LayoutParams barLp = new LayoutParams(0, UIUtils.dp2px(context, 8));
        barLp.weight = 1;
        addView(mBarView, barLp);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightLp.leftMargin = margin;
        addView(mRightView, rightLp);
        updateDrawables();
    }

    private TextView createTextView(Context context) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setSingleLine();
        view.setCompoundDrawablePadding(UIUtils.dp2px(context, 2));
        return view;
    }

    /**
     * The weights of the three segments; all zero draws the centre colour over the whole bar.
     */
    public void setProportion(int left, int center, int right) {
        mBarView.setWeights(Math.max(0, left), Math.max(0, center), Math.max(0, right));
    }

    /** The texts beside the bar (for example the buy and sell shares). */
    public void setLeftRightValue(String left, String right) {
        mLeftView.setText(left);
        mRightView.setText(right);
    }

    /** Shows or hides the texts beside the bar; hidden, the bar takes the whole width. */
    public void setLeftRightViewEnable(boolean enable) {
        int visibility = enable ? View.VISIBLE : View.GONE;
        mLeftView.setVisibility(visibility);
        mRightView.setVisibility(visibility);
    }

    /** Drops the coloured dots in front of the texts beside the bar. */
    public void setTextViewDrawableDisable() {
        mDrawableEnable = false;
        updateDrawables();
    }

    /** Rounded (true, the default) or square ends of the bar. */
    public void setRoundRect(boolean roundRect) {
        mBarView.roundRect = roundRect;
        mBarView.invalidate();
    }

    /** Colours of the left, centre and right segments (the texts take the left and right ones). */
    public void setColors(int left, int center, int right) {
        mLeftColor = left;
        mCenterColor = center;
        mRightColor = right;
        mLeftView.setTextColor(left);
        mRightView.setTextColor(right);
        updateDrawables();
        mBarView.invalidate();
    }

    private void updateDrawables() {
        if (!mDrawableEnable) {
            mLeftView.setCompoundDrawables(null, null, null, null);
            mRightView.setCompoundDrawables(null, null, null, null);
            return;
        }
        mLeftView.setCompoundDrawables(createDot(mLeftColor), null, null, null);
        mRightView.setCompoundDrawables(createDot(mRightColor), null, null, null);
    }

    private GradientDrawable createDot(int color) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        int size = UIUtils.dp2px(getContext(), 6);
        dot.setBounds(0, 0, size, size);
        return dot;
    }

    /** The bar itself. */
    private class BarView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private final Path clip = new Path();
        private int left = 50;
        private int center = 0;
        private int right = 50;
        boolean roundRect = true;

        BarView(Context context) {
            super(context);
        }

        void setWeights(int left, int center, int right) {
            this.left = left;
            this.center = center;
            this.right = right;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float width = getWidth();
            float height = getHeight();
            if (width <= 0 || height <= 0) {
                return;
            }
            int save = canvas.save();
            if (roundRect) {
                clip.reset();
                rect.set(0, 0, width, height);
                clip.addRoundRect(rect, height / 2f, height / 2f, Path.Direction.CW);
                canvas.clipPath(clip);
            }
            long total = (long) left + center + right;
            if (total <= 0) {
                paint.setColor(mCenterColor);
                canvas.drawRect(0, 0, width, height, paint);
            } else {
                float x = 0;
                float leftWidth = width * left / total;
                float centerWidth = width * center / total;
                paint.setColor(mLeftColor);
                canvas.drawRect(x, 0, x + leftWidth, height, paint);
                x += leftWidth;
                paint.setColor(mCenterColor);
                canvas.drawRect(x, 0, x + centerWidth, height, paint);
                x += centerWidth;
                paint.setColor(mRightColor);
                canvas.drawRect(x, 0, width, height, paint);
            }
            canvas.restoreToCount(save);
        }
    }
}
