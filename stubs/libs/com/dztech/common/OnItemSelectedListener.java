// Stands in for the maker's library class com.dztech.common.OnItemSelectedListener (not served), written from its callers.
package com.dztech.common;

import android.view.View;

/** Told which item of a list or menu was selected. */
public interface OnItemSelectedListener<T> {
    void onItemSelected(View view, T item, int position);
}
