/*
 * Binds a tab layout that holds a RecyclerView and a no-data TextView under a LinearLayout root.
 * bind looks up the two children in order. If both exist, it wraps them together with the root,
 * which is also exposed as tabRootLayoutId. The first missing child ends the lookup with a
 * NullPointerException naming its id.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class FragmentMarketStockDetailTeletextTab4Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycleViewId;

  @NonNull
  public final TextView statsNoDataId;

  @NonNull
  public final LinearLayout tabRootLayoutId;

  private FragmentMarketStockDetailTeletextTab4Binding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycleViewId, @NonNull TextView statsNoDataId,
      @NonNull LinearLayout tabRootLayoutId) {
    this.rootView = rootView;
    this.recycleViewId = recycleViewId;
    this.statsNoDataId = statsNoDataId;
    this.tabRootLayoutId = tabRootLayoutId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketStockDetailTeletextTab4Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketStockDetailTeletextTab4Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the result is the layout's root, then attaches it by hand when asked.
    // An attachToParent of true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_market_stock_detail_teletext_tab4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketStockDetailTeletextTab4Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = dz.astock.huiyangzhg.R.id.recycle_view_id;
      RecyclerView recycleViewId = ViewBindings.findChildViewById(rootView, id);
      if (recycleViewId == null) {
        break missingId;
      }

      id = R.id.stats_no_data_id;
      TextView statsNoDataId = ViewBindings.findChildViewById(rootView, id);
      if (statsNoDataId == null) {
        break missingId;
      }

      // The root is not searched for; it is the tab root itself, so it is cast and stored in two
      // fields.
      LinearLayout tabRootLayoutId = (LinearLayout) rootView;

      return new FragmentMarketStockDetailTeletextTab4Binding((LinearLayout) rootView,
          recycleViewId, statsNoDataId, tabRootLayoutId);
    }
    // id holds whichever of the two lookups returned null. For example, it is stats_no_data_id
    // when the RecyclerView was found but the label was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
