/*
 * Binds a layout whose only view is a TextView, so the binding holds that TextView twice: as the
 * root and as recyclerViewItemTvId. No id lookup is needed; bind only checks for null and casts.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivio.R;

public final class ItemMarketItemTabRecyclerViewItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView recyclerViewItemTvId;

  private ItemMarketItemTabRecyclerViewItemBinding(@NonNull TextView rootView,
      @NonNull TextView recyclerViewItemTvId) {
    this.rootView = rootView;
    this.recyclerViewItemTvId = recyclerViewItemTvId;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketItemTabRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketItemTabRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent. Adding the view to parent happens only when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_market_item_tab_recycler_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketItemTabRecyclerViewItemBinding bind(@NonNull View rootView) {
    // This check is needed because with no child lookups nothing else here rejects a null root.
    // Casting null succeeds, and the binding would silently hold nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView recyclerViewItemTvId = (TextView) rootView;

    return new ItemMarketItemTabRecyclerViewItemBinding((TextView) rootView,
        recyclerViewItemTvId);
  }
}
