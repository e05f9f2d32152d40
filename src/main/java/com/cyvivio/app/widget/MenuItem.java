/*
 * Builds a vertical menu item: a FrameLayout that holds the icon with a small round dot laid over
 * its top-end corner, above a single-line title. The icon pair, the text colours and the checked
 * flag live in fields, and each setter that changes them calls updateState. updateState chooses
 * the checked or normal icon and colour and copies the flag into the view's selected state. The
 * dot does not follow the checked state; only showRedPoint and clearRedPoint change it.
 */
package com.cyvivio.app.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.valvarex.toolkit.UIUtils;

/**
 * One item of the NavigationMenu: an icon above a title, both switching to their checked look
 * with setChecked, and a red dot for news (showRedPoint / clearRedPoint).
 */
public class MenuItem extends LinearLayout {

    private final ImageView mIconView;
    private final View mRedPoint;
    private final TextView mTextView;
    /**
     * When true, mIcon and mIconChecked hold theme attribute ids, which updateState resolves to
     * drawables each time it runs.
     */
    private boolean isAttrIcons = false;
    /**
     * 0 means no icon, and updateState then clears the image.
     */
    private int mIcon;
    private int mIconChecked;
    private int mTextNormalColor;
    private int mTextSelectedColor;
    private boolean isChecked = false;

    public MenuItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // A FrameLayout lets the dot overlap the icon instead of pushing it aside.
        FrameLayout iconLayout = new FrameLayout(context);
        mIconView = new ImageView(context);
        mIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconLayout.addView(mIconView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mRedPoint = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFF74141);
        mRedPoint.setBackground(dot);
        // A 7dp square; with the OVAL shape it draws as a circle.
        int size = UIUtils.dp2px(context, 7);
        iconLayout.addView(mRedPoint, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        // Hidden until showRedPoint.
        mRedPoint.setVisibility(GONE);
        addView(iconLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setSingleLine(true);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Leaves a 2dp gap between the icon and the title.
        textParams.topMargin = UIUtils.dp2px(context, 2);
        addView(mTextView, textParams);
    }

    /**
     * @param isAttrIcons true when icon and iconChecked are theme attributes naming the drawables.
     */
    public void setImageResource(boolean isAttrIcons, int icon, int iconChecked) {
        this.isAttrIcons = isAttrIcons;
        this.mIcon = icon;
        this.mIconChecked = iconChecked;
        // Applies the new icons at once, using the current checked state.
        updateState();
    }

    public void setTextColor(int normalColor, int selectedColor) {
        this.mTextNormalColor = normalColor;
        this.mTextSelectedColor = selectedColor;
        updateState();
    }

    public void setTextSizePixel(float size) {
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    /**
     * Size of the icon in pixels (or LayoutParams.WRAP_CONTENT).
     */
    public void setImageSize(int width, int height) {
        // The cast holds because the constructor added mIconView to a FrameLayout with
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIconView.getLayoutParams();
        params.width = width;
        params.height = height;
        mIconView.setLayoutParams(params);
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
        updateState();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void showRedPoint() {
        mRedPoint.setVisibility(VISIBLE);
    }

    public void clearRedPoint() {
        mRedPoint.setVisibility(GONE);
    }

    private void updateState() {
        int icon = isChecked ? mIconChecked : mIcon;
        // Only a nonzero attribute is resolved, so 0 keeps meaning no icon.
        if (isAttrIcons && icon != 0) {
            icon = UIUtils.getResourceIdByAttr(getContext(), icon);
        }
        if (icon != 0) {
            mIconView.setImageResource(icon);
        } else {
            mIconView.setImageDrawable(null);
        }
        mTextView.setTextColor(isChecked ? mTextSelectedColor : mTextNormalColor);
        // ViewGroup passes the selected state on to its children, so state-list drawables or
        // colours on the icon and title can follow the checked state.
        setSelected(isChecked);
    }
}
