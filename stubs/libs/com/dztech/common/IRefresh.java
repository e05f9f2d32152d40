// Stands in for the maker's library class com.dztech.common.IRefresh (not served), written from its callers.
package com.dztech.common;

import android.view.View;

/** Refreshes its content when the user pulls the given refresh layout. */
public interface IRefresh {
    void onRefresh(View refreshLayout);
}
