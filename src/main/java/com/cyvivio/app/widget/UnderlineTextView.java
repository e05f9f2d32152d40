package com.cyvivio.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tab text with an underline drawn at its bottom while the underline is visible (the tab is
 * checked). The underline is a plain colour or, after setShader, a left-to-right gradient.
 * <p>
 * Stretch modes: 0 the underline is as wide as the text, 1 as wide as the view, 2 a fixed size
 * (setFixedSize). With setTextColorList the text takes the checked colour while the underline is
 * visible.
 */
public class UnderlineTextView extends AppCompatTextView {

    /** 下划线与文字等宽。 */
    public static final int MODE_TEXT = 0;
    /** 下划线与控件等宽。 */
    public static final int MODE_VIEW = 1;
    /** 固定宽高的下划线。 */
    public static final int MODE_FIXED = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean isUnderlineVisible = false;
    private int mStretchMode = MODE_VIEW;
    private int mUnderlineColor = 0xFF2F6BFF;
    private int mShaderStart;
    private int mShaderEnd;
    private boolean hasShader = false;
    private int mFixedWidth;
    private int mUnderlineHeight;
    private Integer mNormalTextColor;
    private Integer mCheckedTextColor;

    public UnderlineTextView(Context context) {
        this(context, null);
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mUnderlineHeight = dp(2);
        mFixedWidth = dp(16);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private int dp(float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()) + 0.5f);
    }

    public void setUnderlineVisible(boolean visible) {
        this.isUnderlineVisible = visible;
        applyTextColor();
        invalidate();
    }

    public boolean isUnderlineVisible() {
        return isUnderlineVisible;
    }

    public void setUnderlineColor(int color) {
        this.mUnderlineColor = color;
        this.hasShader = false;
        invalidate();
    }

    /**
     * Draws the underline as a gradient from startColor (left) to endColor (right).
     */
    public void setShader(int startColor, int endColor) {
        this.mShaderStart = startColor;
        this.mShaderEnd = endColor;
        this.hasShader = true;
        invalidate();
    }

    /**
     * @param mode 0 text width, 1 view width, 2 fixed size.
     */
    public void setStretchMode(int mode) {
        this.mStretchMode = mode;
        invalidate();
    }

    /**
     * Size of the underline in stretch mode 2, in pixels.
     */
    public void setFixedSize(int width, int height) {
        this.mFixedWidth = width;
        this.mUnderlineHeight = height;
        invalidate();
    }

    /**
     * Text colours for the unchecked and checked (underlined) state.
     */
    public void setTextColorList(int normalColor, int checkedColor) {
        this.mNormalTextColor = normalColor;
        this.mCheckedTextColor = checkedColor;
        applyTextColor();
    }

    private void applyTextColor() {
        if (mNormalTextColor != null && mCheckedTextColor != null) {
            setTextColor(isUnderlineVisible ? mCheckedTextColor : mNormalTextColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isUnderlineVisible) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float lineWidth;
        switch (mStretchMode) {
            case MODE_TEXT:
                CharSequence text = getText();
                lineWidth = text == null ? 0 : getPaint().measureText(text.toString());
                lineWidth = Math.min(lineWidth, width - getPaddingLeft() - getPaddingRight());
                break;
            case MODE_FIXED:
                lineWidth = mFixedWidth;
                break;
            case MODE_VIEW:
            default:
                lineWidth = width;
                break;
        }
        float left = (width - lineWidth) / 2f;
        mRect.set(left, height - mUnderlineHeight, left + lineWidth, height);
        if (hasShader) {
            mPaint.setShader(new LinearGradient(mRect.left, 0, mRect.right, 0,
                    mShaderStart, mShaderEnd, Shader.TileMode.CLAMP));
        } else {
            mPaint.setShader(null);
            mPaint.setColor(mUnderlineColor);
        }
        float radius = mUnderlineHeight / 2f;
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
