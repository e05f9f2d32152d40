/*
 * Builds a title-less dialog holding a scrollable column of tappable text rows, one for each
 * non-empty pool name. The window spans the screen width, sits at the top and is pushed down by
 * top px. Each row captures its own name and array index, and these are what the callback
 * receives.
 */
package com.cyvivio.app.main.market.feature.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvivio.R;
import net.valvarex.toolkit.UIUtils;
import net.valvarex.toolkit.listener.TCallback;

/**
 * The list of strategy pools (selection types) dropped just below the type view (its top edge at
 * {@code top} px on screen), the current one highlighted. Tapping a pool closes it and hands the
 * pool's name to the callback with code 0 and its position as the message.
 */
public class SjStrategyPoolsDialog extends Dialog {

    public SjStrategyPoolsDialog(Context context, int top, String[] items, String checkedItem,
                                 TCallback<String> callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int normalColor = UIUtils.getColorByAttr(context, R.attr.quote_list_item_title);
        int checkedColor = UIUtils.getColorByAttr(context, R.attr.broker_tracking_tab_checked);
        int padding = UIUtils.dp2px(context, 12f);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(UIUtils.getColorByAttr(context, R.attr.app_background));
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                final String item = items[i];
                // Empty or null names get no row but keep their index, so positions are array
                // positions: for {"A", "", "C"}, tapping C reports "2".
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                final int position = i;
                TextView view = new TextView(context);
                view.setText(item);
                view.setTextSize(15f);
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setPadding(padding * 2, padding, padding * 2, padding);
                // The current pool is matched by text. Null items never get this far, so a null
                // checkedItem highlights nothing.
                view.setTextColor(TextUtils.equals(item, checkedItem) ? checkedColor : normalColor);
                view.setOnClickListener(v -> {
                    dismiss();
                    if (callback != null) {
                        callback.nextStep(item, 0, String.valueOf(position));
                    }
                });
                layout.addView(view, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // The scroll view keeps rows reachable when the list is taller than the window.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);
        setContentView(scrollView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.TOP);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // A negative top is treated as 0; with TOP gravity, y moves the window down from the
            // screen's top edge.
            lp.y = Math.max(0, top);
            window.setAttributes(lp);
        }
    }
}
