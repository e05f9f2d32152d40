/*
 * Updates a counter label after every edit with the input's length over a fixed maximum, such as
 * "12/50".
 */
package com.cyvivio.app.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Shows "count/maxLength" of an input in a TextView as the user types.
 */
public class ShowCountTextWatcher implements TextWatcher {
    private final TextView countView;
    private final int maxLength;

    public ShowCountTextWatcher(TextView countView, int maxLength) {
        this.countView = countView;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // maxLength is only shown, not enforced; without a count view nothing is done.
        if (countView != null) {
            // Counts code points, so an emoji stored as two chars counts once; a null text counts
            // as 0.
            int length = s == null ? 0 : Character.codePointCount(s, 0, s.length());
            countView.setText(length + "/" + maxLength);
        }
    }
}
