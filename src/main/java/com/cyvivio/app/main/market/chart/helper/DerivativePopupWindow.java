package com.cyvivio.app.main.market.chart.helper;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.cyvivio.app.widget.dialog.ElementPopupWindow;

import net.valvarex.toolkit.UIUtils;

/**
 * The derivative kinds of a stock (warrants, CBBCs, options...) listed above the "derivative"
 * button of the detail screen's bottom menu.
 */
public class DerivativePopupWindow extends ElementPopupWindow {

    private int mItemCount;
    private View mAnchorView;

    public DerivativePopupWindow(Context context) {
        super(context);
        popupWidth = 100;
    }

    @Override
    public void show(View anchor, String[] items, String currentText, OnItemSelectedCallback callback) {
        mItemCount = items == null ? 0 : items.length;
        mAnchorView = anchor;
        super.show(anchor, items, currentText, callback);
    }

    /** The list opens above the button (the bottom menu has no room below), centred on it. */
    @Override
    protected Point calculateXY(Context context) {
        View anchor = mAnchorView;
        int width = UIUtils.dp2px(context, popupWidth);
        int anchorWidth = anchor == null ? 0 : anchor.getWidth();
        int anchorHeight = anchor == null ? 0 : anchor.getHeight();
        int divide = Math.max(1, UIUtils.dp2px(context, 0.5f));
        int listHeight = mItemCount * getItemHeight() + Math.max(0, mItemCount - 1) * divide + 2 * getPadding();
        return new Point((anchorWidth - width) / 2, -(anchorHeight + listHeight));
    }
}
