package com.cyvivio.app.widget.dialog;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.widget.AbsCustomCanvas;
import com.cyvivio.app.widget.CustomBgLinearLayout;

import net.valvarex.toolkit.UIUtils;

/**
 * A drop-down list of texts shown below an anchor. The current text is drawn in the selected
 * colour; a tap reports the item (its view carries the position as tag) and closes the list.
 * <p>
 * Subclasses adjust the colours, the item height and padding, the position (calculateXY) and the
 * background (createCustomCanvas).
 */
public class ElementPopupWindow extends PopupWindow {

    /** 弹窗宽度（dp）。 */
    protected int popupWidth = 120;
    /** 弹窗右边距（dp）。 */
    protected int marginRight = 0;

    private final Context mContext;
    private View mAnchor;
    private int mBackgroundColor;
    private int mDefaultTextColor;
    private int mSelectedTextColor;
    private int mDivideColor;

    public ElementPopupWindow(Context context) {
        super(context);
        mContext = context;
        mBackgroundColor = UIUtils.getColorByAttr(context, R.attr.popup_list_bg);
        mDefaultTextColor = UIUtils.getColorByAttr(context, R.attr.popup_list_normal);
        mSelectedTextColor = UIUtils.getColorByAttr(context, R.attr.popup_list_checked);
        mDivideColor = UIUtils.getColorByAttr(context, R.attr.popup_list_divide);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public Context getContext() {
        return mContext;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public void setDefaultTextColor(int color) {
        mDefaultTextColor = color;
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
    }

    public void setDivideColor(int color) {
        mDivideColor = color;
    }

    /**
     * @param marginRight distance (dp) between the list's right edge and the anchor's right edge.
     */
    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    /**
     * @param popupWidth width of the list in dp.
     */
    public void setPopupWidth(int popupWidth) {
        this.popupWidth = popupWidth;
    }

    /**
     * @return height of one item in pixels.
     */
    protected int getItemHeight() {
        return UIUtils.dp2px(mContext, 40);
    }

    /**
     * @return padding above the first and below the last item, in pixels.
     */
    protected int getPadding() {
        return 0;
    }

    /**
     * @return a custom background, or null for a plain background colour.
     */
    protected AbsCustomCanvas createCustomCanvas() {
        return null;
    }

    /**
     * Offset of the list from the anchor's bottom-left corner. By default the list's right edge
     * lies marginRight dp left of the anchor's right edge.
     */
    protected Point calculateXY(Context context) {
        int width = UIUtils.dp2px(context, popupWidth);
        int anchorWidth = mAnchor == null ? 0 : mAnchor.getWidth();
        int x = marginRight > 0 ? anchorWidth - width - UIUtils.dp2px(context, marginRight) : 0;
        return new Point(x, 0);
    }

    public void show(View anchor, String[] items, OnItemSelectedCallback callback) {
        show(anchor, items, null, callback);
    }

    /**
     * @param anchor      the list opens below this view.
     * @param items       the texts.
     * @param currentText the text shown as selected, may be null.
     * @param callback    told of the tapped item and of the dismissal.
     */
    public void show(View anchor, String[] items, String currentText, final OnItemSelectedCallback callback) {
        if (anchor == null || items == null) {
            return;
        }
        mAnchor = anchor;
        Context context = mContext;
        AbsCustomCanvas customCanvas = createCustomCanvas();
        LinearLayout layout;
        if (customCanvas != null) {
            CustomBgLinearLayout bgLayout = new CustomBgLinearLayout(context);
            bgLayout.getPaint().setColor(mBackgroundColor);
            bgLayout.setAbsCustomCanvas(customCanvas);
            layout = bgLayout;
        } else {
            layout = new LinearLayout(context);
            layout.setBackgroundColor(mBackgroundColor);
        }
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = getPadding();
        layout.setPadding(0, padding, 0, padding);

        int divideHeight = Math.max(1, UIUtils.dp2px(context, 0.5f));
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                View divide = new View(context);
                divide.setBackgroundColor(mDivideColor);
                layout.addView(divide, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, divideHeight));
            }
            final String text = items[i];
            TextView item = new TextView(context);
            item.setText(text);
            item.setTextSize(14);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(TextUtils.equals(text, currentText) ? mSelectedTextColor : mDefaultTextColor);
            item.setTag(i);
            item.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onItemClicked(v, text);
                }
                dismiss();
            });
            layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight()));
        }

        setContentView(layout);
        setWidth(UIUtils.dp2px(context, popupWidth));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOnDismissListener(() -> {
            if (callback != null) {
                callback.onDismiss();
            }
        });
        Point point = calculateXY(context);
        showAsDropDown(anchor, point.x, point.y);
    }

    /**
     * Result of the list.
     */
    public interface OnItemSelectedCallback {
        /**
         * @param view the tapped item; its tag is the item's position (Integer).
         * @param text the item's text.
         */
        void onItemClicked(View view, String text);

        void onDismiss();
    }
}
