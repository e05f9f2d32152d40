/*
 * Shows a floating action bar for one watchlist row. Each show inflates a fresh layout, wraps it
 * in a PopupWindow, wires the delete, warning, pin-to-top and select-all buttons to the callback,
 * and shifts the bar up from the anchor. The bar's shape, a rounded body with a pointer at the
 * bottom, is painted by PopupWindowBackground with the layout's own paint, whose color initLayout
 * sets from a theme attribute.
 */
package com.cyvivio.app.main.optional.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cyvivio.R;
import com.cyvivio.app.widget.AbsCustomCanvas;
import com.cyvivio.app.widget.CustomBgLinearLayout;
import net.valvarex.toolkit.UIUtils;

public class OptionalActionPopupWindow {

    public void show(Context context, View anchor, final PopupWindowCallback callback, final int listItemPosition) {

        View contentView = createActionBarLayout(context);

        PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initLayout(popupWindow, contentView, callback, listItemPosition);

        // Focusable, together with a non-null background and outside touch, lets a tap outside or
        // the back key dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
        int popupHeight = UIUtils.dp2px(context, 60);
        int iconWidth = UIUtils.dp2px(context, 60);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Centers a bar four icons wide: at 1080px and density 3, iconWidth is 180 and xOff is
        // (1080 - 720) / 2 = 180. The offset counts from the anchor's left edge, so it centers on
        // screen only when the anchor starts at x 0.
        int xOff = (screenWidth - 4 * iconWidth) / 2;
        // The y offset lifts the popup by 1.5 bar heights, 90dp, from the anchor's bottom edge.
        popupWindow.showAsDropDown(anchor, xOff, -popupHeight - popupHeight / 2);

    }

    private View createActionBarLayout(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.popup_optional_action, null);
    }

    private void initLayout(final PopupWindow popupWindow, View contentView, final PopupWindowCallback callback, final int position) {
        // The layout root must be a CustomBgLinearLayout or this cast throws.
        CustomBgLinearLayout popupWindowLayout = (CustomBgLinearLayout) contentView;
        final PopupWindowBackground callback1 = new PopupWindowBackground();
        Paint paint = popupWindowLayout.getPaint();
        paint.setColor(UIUtils.getColorByAttr(contentView.getContext(), R.attr.popup_optional_bg));
        popupWindowLayout.setAbsCustomCanvas(callback1);

        // With a null callback the buttons get no listeners, so tapping them does nothing.
        if (callback != null) {
            // 删除
            View delete = contentView.findViewById(R.id.delete_id);
            delete.setOnClickListener(view -> {
                // Each handler reports to the callback before it dismisses the popup.
                callback.onDelete(position);
                popupWindow.dismiss();
            });

            // 提醒
            View warning = contentView.findViewById(R.id.optional_list_top_warning_id);
            warning.setOnClickListener(view -> {
                callback.onOpenWarning(position);
                popupWindow.dismiss();
            });
            // 置顶
            View toTopView = contentView.findViewById(R.id.optional_list_top_totop_id);
            toTopView.setOnClickListener(view -> {
                callback.onSetupTop(position);
                popupWindow.dismiss();
            });

            // 选择全部
            View selectAll = contentView.findViewById(R.id.select_all_id);
            selectAll.setOnClickListener(view -> {
                // Select all passes the clicked view instead of the row position.
                callback.onSelectAll(view);
                popupWindow.dismiss();
            });
        }
    }


    private static class PopupWindowBackground extends AbsCustomCanvas<String> {

        private PopupWindowBackground() {
            super("");
        }

        /**
         * Relies on measured size, so it needs a completed measure pass. At a height of 60dp the
         * body spans 0 to 55dp, and the arrow has its tip at 60dp and its 12dp base at 52dp,
         * centered at x 30dp, so the base overlaps the body and the two join.
         */
        @Override
        public void draw(Canvas canvas, Paint paint, View contentView, String t) {
            Context context = contentView.getContext();
            int cornerRadius = UIUtils.dp2px(context, 5);
            int arrowHeight = UIUtils.dp2px(context, 5);

            int width = contentView.getMeasuredWidth();
            int height = contentView.getMeasuredHeight();
            paint.setStyle(Paint.Style.FILL);

            // background
            RectF rect = new RectF();
            rect.left = 0;
            rect.right = width;
            rect.top = 0;
            rect.bottom = height - arrowHeight;
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

            // arrow
            int arrowWidth = UIUtils.dp2px(context, 6);
            int arrowHeight2 = UIUtils.dp2px(context, 8);
            int arrowPadding = UIUtils.dp2px(context, 10);
            int arrowX = arrowPadding * 3;
            Path path = new Path();
            path.moveTo(arrowX, height);
            path.lineTo(arrowX - arrowWidth, height - arrowHeight2);
            path.lineTo(arrowX + arrowWidth, height - arrowHeight2);
            path.close();

            canvas.drawPath(path, paint);
        }
    }

    /**
     * Positions are the listItemPosition given to show, passed through unchanged.
     */
    public interface PopupWindowCallback {
        /**
         * 删除
         */
        void onDelete(int listItemPosition);

        /**
         * 预警
         */
        void onOpenWarning(int listItemPosition);

        /**
         * 置顶
         */
        void onSetupTop(int listItemPosition);

        /**
         * 选择全部
         */
        void onSelectAll(View contentView);
    }
}
