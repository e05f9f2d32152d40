package com.cyvivio.app.main.market.feature.interfaces;

import android.widget.CompoundButton;

/**
 * Told when the check box of a list row is ticked or cleared; data carries its new state.
 */
public interface OnCheckChangeListener<T> {
    void onCheckChanged(CompoundButton view, T data);
}
