/*
 * Popup window themed for the option screen. The constructor takes its colors from theme
 * attributes, with dividers drawn in the background color so they blend in. It fixes a 35dp item
 * height and 5dp padding and moves the popup 2dp up. Its background is drawn by a custom canvas: a
 * top border line, then a fill with only the bottom corners rounded.
 */
package com.cyvivio.app.main.market.hkstock.hkoption.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import com.cyvivio.R;
import com.cyvivio.app.widget.AbsCustomCanvas;
import com.cyvivio.app.widget.dialog.ElementPopupWindow;
import net.valvarex.toolkit.UIUtils;

public class OptionPopupWindow extends ElementPopupWindow {
    private int backgroundColor;

    OptionPopupWindow(Context context) {
        super(context);
        // Stored in a field because createCustomCanvas needs it as well as the setters below.
        backgroundColor = UIUtils.getColorByAttr(context, R.attr.market_hk_option_popup_bg);
        int colorText = UIUtils.getColorByAttr(context, R.attr.market_hk_option_popup_text);
        setBackgroundColor(backgroundColor);
        setDivideColor(backgroundColor);
        setDefaultTextColor(colorText);
        setSelectedTextColor(colorText);
    }

    @Override
    protected Point calculateXY(Context context) {
        Point point = super.calculateXY(context);
        // Keeps the base x and replaces y with -2dp.
        point.y = -UIUtils.dp2px(context, 2);
        return point;
    }

    @Override
    protected int getItemHeight() {
        return UIUtils.dp2px(getContext(), 35);
    }

    @Override
    protected int getPadding() {
        return UIUtils.dp2px(getContext(), 5);
    }

    @Override
    protected AbsCustomCanvas createCustomCanvas() {
        return new OptionCustomCanvas(backgroundColor);
    }


    /**
     * mColor is inherited from AbsCustomCanvas and is set here to the popup background color.
     */
    private static class OptionCustomCanvas extends AbsCustomCanvas<String> {

        OptionCustomCanvas(int color) {
            super("");
            this.mColor = color;
        }

        @Override
        public void draw(Canvas canvas, Paint paint, View view, String s) {
            int height = view.getMeasuredHeight();
            int width = view.getMeasuredWidth();
            int border = UIUtils.dp2px(view.getContext(), 1);
            // 底部圆角半径
            int anchor = UIUtils.dp2px(view.getContext(), 4);
            int colorBorder = UIUtils.getColorByAttr(view.getContext(), R.attr.market_hk_option_popup_divide);

            // 边线
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(border);
            paint.setColor(colorBorder);
            // A stroke as thick as the border, drawn along the top edge in the divider color.
            canvas.drawLine(0, 0, width, border, paint);

            // 背景
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mColor);
            // The rectangle stops anchor pixels above the bottom, and the rounded rectangle covers
            // the last 2*anchor pixels. Its upper rounded corners are therefore hidden by the
            // rectangle, so only the bottom corners show as rounded.
            canvas.drawRect(0, border, width, height - anchor, paint);
            canvas.drawRoundRect(0, height-anchor*2, width, height, anchor, anchor, paint);
        }
    }
}
