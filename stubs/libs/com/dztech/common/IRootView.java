// Stands in for the maker's library class com.dztech.common.IRootView (not served), written from its callers.
package com.dztech.common;

import android.view.View;

/** Gives the root view of a screen. */
public interface IRootView {
    View getRootView();
}
