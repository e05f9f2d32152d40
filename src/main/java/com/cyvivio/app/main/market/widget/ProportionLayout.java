package com.cyvivio.app.main.market.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A buy / neutral / sell bar: three segments whose widths follow the given weights, drawn in three
 * colours, with an optional value text at each end (left = buy, right = sell).
 */
public class ProportionLayout extends LinearLayout {

    private final TextView mLeftView;
    private final TextView mRightView;
    private final BarView mBarView;

    public ProportionLayout(Context context) {
        this(context, null);
    }

    public ProportionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftView = createText(context, Gravity.START | Gravity.CENTER_VERTICAL);
        mRightView = createText(context, Gravity.END | Gravity.CENTER_VERTICAL);
        mBarView = new BarView(context);
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        LayoutParams barParams = new LayoutParams(0, dp(6), 1f);
        barParams.gravity = Gravity.CENTER_VERTICAL;
        addView(mBarView, barParams);
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setMinimumHeight(dp(6));
    }

    private TextView createText(Context context, int gravity) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv.setGravity(gravity);
        tv.setSingleLine();
        tv.setPadding(dp(2), 0, dp(2), 0);
        return tv;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Weights of the left (buy), middle (neutral) and right (sell) segments. */
    public void setProportion(int left, int middle, int right) {
        mBarView.left = Math.max(0, left);
        mBarView.middle = Math.max(0, middle);
        mBarView.right = Math.max(0, right);
        mBarView.invalidate();
    }

    /** Colours of the left, middle and right segments (and of the end texts). */
    public void setColors(int left, int middle, int right) {
        mBarView.colors[0] = left;
        mBarView.colors[1] = middle;
        mBarView.colors[2] = right;
        mLeftView.setTextColor(left);
        mRightView.setTextColor(right);
        mBarView.invalidate();
    }

    /** Shows or hides the value texts at both ends. */
    public void setLeftRightViewEnable(boolean enable) {
        int visibility = enable ? View.VISIBLE : View.GONE;
        mLeftView.setVisibility(visibility);
        mRightView.setVisibility(visibility);
    }

    /** Sets the end texts and shows them. */
    public void setLeftRightValue(String left, String right) {
        mLeftView.setText(left);
        mRightView.setText(right);
        setLeftRightViewEnable(true);
    }

    /** Removes any drawable from the end texts. */
    public void setTextViewDrawableDisable() {
        mLeftView.setCompoundDrawables(null, null, null, null);
        mRightView.setCompoundDrawables(null, null, null, null);
    }

    /** Rounded bar ends or square ones. */
    public void setRoundRect(boolean round) {
        mBarView.round = round;
        mBarView.invalidate();
    }

    private static class BarView extends View {
        int left = 50, middle = 0, right = 50;
        final int[] colors = {Color.RED, Color.GRAY, Color.GREEN};
        boolean round = true;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        BarView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float height = getHeight();
            int total = left + middle + right;
            if (width <= 0 || height <= 0) return;
            float radius = round ? height / 2f : 0f;
            if (total <= 0) {
                paint.setColor(colors[1]);
                rect.set(getPaddingLeft(), 0, getPaddingLeft() + width, height);
                canvas.drawRoundRect(rect, radius, radius, paint);
                return;
            }
            int[] weights = {left, middle, right};
            float x = getPaddingLeft();
            for (int i = 0; i < 3; i++) {
                if (weights[i] <= 0) continue;
                float w = width * weights[i] / total;
                paint.setColor(colors[i]);
                rect.set(x, 0, x + w, height);
                canvas.drawRoundRect(rect, radius, radius, paint);
                x += w;
            }
        }
    }
}
