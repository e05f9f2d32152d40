// Stands in for the maker's library class com.dztech.common.OnItemSelectedListener2 (not served). Its only user (AbstractHandler) holds it
// without calling it, so it takes the shape of OnItemSelectedListener.
package com.dztech.common;

import android.view.View;

/** Told which item of a sectioned view was selected. */
public interface OnItemSelectedListener2<T> {
    void onItemSelected(View view, T item, int position);
}
