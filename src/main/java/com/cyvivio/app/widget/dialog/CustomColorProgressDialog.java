/*
 * Shows the platform spinner-and-message wait dialog, then recolours its spinner. After the
 * parent's onCreate has built the views, it walks the window's view tree and tints every
 * ProgressBar found with btn_blue.
 */
package com.cyvivio.app.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.cyvivio.R;

/**
 * The wait dialog (spinner and message) with its spinner drawn in the app's blue.
 */
public class CustomColorProgressDialog extends ProgressDialog {

    public CustomColorProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent builds the spinner here, so the tint pass must come after this call or it
        // finds no ProgressBar.
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            tint(getWindow().getDecorView());
        }
    }

    /**
     * Depth-first walk: a ProgressBar is tinted and not searched further, and other ViewGroups are
     * searched child by child.
     */
    private void tint(View view) {
        if (view instanceof ProgressBar) {
            ((ProgressBar) view).setIndeterminateTintList(
                    ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.btn_blue)));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tint(group.getChildAt(i));
            }
        }
    }
}
