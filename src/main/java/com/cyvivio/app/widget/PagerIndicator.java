/*
 * Draws a page indicator as a centred horizontal row in one of three modes: a drawable-backed item
 * per page, a dot per page whose checked entry is a wider rounded bar, or one track that
 * highlights the current page's segment. fill() rebuilds the children from a page count and a
 * checked position, and hides the whole view when there is only one page. Colours and drawable ids
 * are plain fields read when items are built. Changes therefore take effect on the next fill, or
 * for drawables on setSelectedItem.
 */
package com.cyvivio.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvivio.R;
import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.UIUtils;

public class PagerIndicator extends LinearLayout {
    public static final int IMAGE_MODE = 0;
    public static final int RECT_CIRCLE_MODE = 1;
    public static final int RECT_ROUND_MODE = 2;

    /**
     * Default IMAGE_MODE backgrounds, read by fill and by setSelectedItem.
     */
    private int normalDrawableId = R.drawable.bg_shape_circle_gray;
    private int selectedDrawableId = R.drawable.bg_shape_circle_white;
    private int rectCircleColor;
    private int defaultColor;
    private int selectedColor;

    public PagerIndicator(Context context) {
        super(context);
        initView(context);
    }

    public PagerIndicator(Context context, int count, int checkedPosition, int mode) {
        super(context);
        initView(context, count, checkedPosition, mode);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Defaults to one page, so an inflated indicator stays hidden until fill is called with
        // more pages.
        initView(context, 1, 0, IMAGE_MODE);
    }

    private void initView(Context context, int count, int checkedPosition, int mode) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Colours must be set before fill, because the background painters take them when they are
        // built. The rect-circle colour and the track colour come from the same theme attribute.
        setRectCircleColor(BUtils.getColorByAttr(context, R.attr.indicator_rect_circle));
        setDefaultColor(BUtils.getColorByAttr(context, R.attr.indicator_rect_circle));
        setSelectedColor(BUtils.getColorByAttr(context, R.attr.blue));
        this.fill(count, checkedPosition, mode);
    }

    public void setNormalDrawableId(int normalDrawableId) {
        this.normalDrawableId = normalDrawableId;
    }

    public void setSelectedDrawableId(int selectedDrawableId) {
        this.selectedDrawableId = selectedDrawableId;
    }

    public void setRectCircleColor(int rectCircleColor) {
        this.rectCircleColor = rectCircleColor;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * Only swaps background drawables, as fill does in IMAGE_MODE; the painters set in the other
     * modes are left alone. Positions outside the children are ignored.
     */
    public void setSelectedItem(int position) {
        int count = this.getChildCount();
        if(position < count && position >= 0) {
            for(int i = 0; i < count; ++i) {
                this.getChildAt(i).setBackgroundResource(i == position?this.selectedDrawableId:this.normalDrawableId);
            }
        }

    }

    public void fill(int count, int checkedPosition, int mode) {
        this.removeAllViews();
        // Counts below 1 become 1, and an out-of-range checked position becomes 0. For example,
        // fill(0, 5, mode) builds one item checked at 0 and hides the view.
        if (count <= 0) {
            count = 1;
        }
        if (checkedPosition >= count || checkedPosition < 0) {
            checkedPosition = 0;
        }
        if (mode == RECT_ROUND_MODE) {
            // This mode uses a single child for all pages. Its painter holds the position, so
            // moving the highlight means calling fill again.
            CustomBgTextView item = createItem(mode, count, false);
            item.setAbsCustomCanvas(new RectRoundBackground(checkedPosition, count, defaultColor, selectedColor));
            this.addView(item);
        } else {
            for (int i = 0; i < count; i++) {
                boolean isChecked = (i == checkedPosition);
                CustomBgTextView item = createItem(mode, count, isChecked);

                if (mode == IMAGE_MODE) {
                    item.setBackgroundResource(isChecked ? this.selectedDrawableId : this.normalDrawableId);
                } else if (RECT_CIRCLE_MODE == mode) {
                    item.setAbsCustomCanvas(new RectCircleBackground(isChecked, rectCircleColor));
                }

                this.addView(item);
            }
        }

        // A single page hides the indicator. A later call with a larger count shows it again.
        if(count == 1) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }

    }

    private CustomBgTextView createItem(int mode, int count, boolean isChecked) {
        // mode: 0-点模式， 1-矩形-圆模式
        LayoutParams params;
        Context context = this.getContext();
        // Sizes are converted with UIUtils.dp2px: 6 dp for margin, 4 dp for a dot and 2 dp of
        // spacing on each side.
        int margin = UIUtils.dp2px(context, 6);
        int circleSize = UIUtils.dp2px(context, 4);
        int normalMargin = circleSize / 2;

        CustomBgTextView item = new CustomBgTextView(context);
        if (mode == RECT_ROUND_MODE) {
            // The track is 18 dp per page and 6 dp tall, so 4 pages give a 72 dp wide track.
            params = this.createLayoutParams(margin*3*count, margin, 0, 0, 0, 0);
        } else if(mode == RECT_CIRCLE_MODE) {
            // The checked entry is twice as wide, 8 by 4 dp, and RectCircleBackground draws it as
            // a rounded bar instead of a circle.
            params = this.createLayoutParams(isChecked ? circleSize * 2 : circleSize, circleSize,
                    normalMargin, normalMargin, normalMargin, normalMargin);
        } else {
            // Image mode uses 6 dp squares whose look comes entirely from the background
            // drawables.
            params = this.createLayoutParams(margin, margin, normalMargin, normalMargin, normalMargin, normalMargin);
        }

        item.setLayoutParams(params);
        return item;
    }

    private LayoutParams createLayoutParams(int width, int height, int left, int top, int right,
                                            int bottom) {
        LayoutParams params = new LayoutParams(width, height);
        params.leftMargin = left;
        params.rightMargin = right;
        params.topMargin = top;
        params.bottomMargin = bottom;
        return params;
    }

    /**
     * Both states fill with the same colour; only the shape and the wider checked item set them
     * apart.
     */
    private static class RectCircleBackground extends AbsCustomCanvas<String> {
        private boolean isChecked;

        RectCircleBackground(boolean isChecked, int color) {
            super("");
            this.isChecked = isChecked;
            this.setColor(color);
        }

        @Override
        public void draw(Canvas canvas, Paint paint, View view, String data) {
            int width = view.getWidth();
            int height = view.getHeight();

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mColor);

            int rectCorner = BUtils.dp2px(3);
            if (this.isChecked) {
                canvas.drawRoundRect(new RectF(0, 0, width, height), rectCorner, rectCorner, paint);
            } else {
                // The circle is centred and fits the smaller side, using integer halves of the
                // view size.
                canvas.drawCircle(width / 2, height / 2, Math.min(width, height) / 2, paint);
            }
        }
    }

    private static class RectRoundBackground extends AbsCustomCanvas<String> {
        private int defaultColor;
        private int selectedColor;
        private int position;
        private int count;

        RectRoundBackground(int position, int count, int defaultColor, int selectedColor) {
            super("");
            this.selectedColor = selectedColor;
            this.defaultColor = defaultColor;
            // These guards keep the segment arithmetic valid even when the painter is built
            // directly; a count of at least 1 avoids dividing by zero in draw.
            this.position = position>=0?position:0;
            this.count = count > 0 ? count : 1;
            this.setColor(this.defaultColor);
        }

        @Override
        public void draw(Canvas canvas, Paint paint, View view, String data) {
            int width = view.getWidth();
            int height = view.getHeight();

            //draw background
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(this.defaultColor);
            int rectCorner = BUtils.dp2px(3);
            // The whole view is first painted as the track in defaultColor.
            canvas.drawRoundRect(new RectF(0, 0, width, height), rectCorner, rectCorner, paint);

            //draw fore
            width = view.getWidth() / count;
            int left = position * width;
            paint.setColor(this.selectedColor);
            canvas.drawRoundRect(new RectF(left, 0, width * (position + 1), height), rectCorner, rectCorner, paint);
        }
    }
}
