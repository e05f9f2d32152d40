/*
 * Builds and shows a small wait dialog: a vertical box with a rounded, translucent black
 * background holding a white indeterminate spinner and one line of text. showLoginDialog passes
 * the loading string with cancelable false to show, which builds the views, wraps them in an
 * AlertDialog with a transparent, undimmed window, and shows it. The window width is fixed only
 * after showing. The dialog is returned already showing, so the caller keeps it and dismisses it
 * when the work ends.
 */
package com.cyvivio.app.widget.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyvivio.R;

import net.valvarex.toolkit.UIUtils;

/**
 * Small dark box with a spinner and a text, shown while something runs (for example login).
 */
public class LoadingDialog {

    /**
     * Shows the login wait box. It cannot be dismissed by the user; the caller closes it.
     */
    public static AlertDialog showLoginDialog(Context context) {
        // With cancelable false, neither the back key nor a tap outside closes it, so only the
        // caller's dismiss does.
        return show(context, context.getString(R.string.loading_msg), false);
    }

    private static AlertDialog show(Context context, CharSequence text, boolean cancelable) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = UIUtils.dp2px(context, 20);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        // The colour is ARGB: alpha 0xCC (204 of 255) over black, so the screen shows faintly
        // through the box.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(UIUtils.dp2px(context, 8));
        box.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.WHITE));
        int size = UIUtils.dp2px(context, 36);
        box.addView(progressBar, new LinearLayout.LayoutParams(size, size));

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = UIUtils.dp2px(context, 10);
        box.addView(textView, textParams);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(box)
                .setCancelable(cancelable)
                .create();
        // Outside touches are governed separately from setCancelable, so both are set from the
        // same flag.
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        // getWindow can return null; then the dialog still shows, only with the default frame, dim
        // and width.
        if (window != null) {
            // A transparent window background hides the default dialog frame, so only the rounded
            // box is visible; a dim amount of 0 leaves the screen behind undarkened.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        dialog.show();
        // The width is set after show() because the dialog's window layout is set up when it is
        // shown, and an earlier setLayout can be replaced.
        if (window != null) {
            window.setLayout(UIUtils.dp2px(context, 130), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
