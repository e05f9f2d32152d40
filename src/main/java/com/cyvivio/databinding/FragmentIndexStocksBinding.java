/*
 * Gives typed access to the views of the fragment_index_stocks layout so callers need no
 * findViewById calls. Either inflate overload builds the view tree and hands its root to bind.
 * bind looks up seven required children by ID in a fixed order and constructs the binding only
 * when every one is found. The first absent view stops the process with a NullPointerException
 * naming its resource. getRoot returns the same RelativeLayout that bind received.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class FragmentIndexStocksBinding implements ViewBinding {
  /**
   * Outermost view of the layout; bind casts the view it is given to RelativeLayout, so the
   * layout's root element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout indexStocksTitleLayoutId;

  @NonNull
  public final TextView priceId;

  @NonNull
  public final RelativeLayout priceLayoutId;

  @NonNull
  public final RecyclerView recycleViewId;

  @NonNull
  public final TextView stockChangePctId;

  @NonNull
  public final RelativeLayout stockChangePctLayoutId;

  @NonNull
  public final TextView tvLoadingId;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentIndexStocksBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout indexStocksTitleLayoutId, @NonNull TextView priceId,
      @NonNull RelativeLayout priceLayoutId, @NonNull RecyclerView recycleViewId,
      @NonNull TextView stockChangePctId, @NonNull RelativeLayout stockChangePctLayoutId,
      @NonNull TextView tvLoadingId) {
    this.rootView = rootView;
    this.indexStocksTitleLayoutId = indexStocksTitleLayoutId;
    this.priceId = priceId;
    this.priceLayoutId = priceLayoutId;
    this.recycleViewId = recycleViewId;
    this.stockChangePctId = stockChangePctId;
    this.stockChangePctLayoutId = stockChangePctLayoutId;
    this.tvLoadingId = tvLoadingId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndexStocksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndexStocksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params that suit it. Attaching
    // stays false here and is done by addView below, so the root handed to bind is always the
    // inflated view itself. With attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.fragment_index_stocks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndexStocksBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so when a lookup fails and breaks out of this block it
    // still holds the ID of the missing view for the message below.
    missingId: {
      id = R.id.index_stocks_title_layout_id;
      LinearLayout indexStocksTitleLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (indexStocksTitleLayoutId == null) {
        break missingId;
      }

      id = R.id.price_id;
      TextView priceId = ViewBindings.findChildViewById(rootView, id);
      if (priceId == null) {
        break missingId;
      }

      id = R.id.price_layout_id;
      RelativeLayout priceLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (priceLayoutId == null) {
        break missingId;
      }

      // This constant comes from another package's R class rather than com.cyvivio.R; the search
      // still runs only under rootView.
      id = dz.astock.huiyangzhg.R.id.recycle_view_id;
      RecyclerView recycleViewId = ViewBindings.findChildViewById(rootView, id);
      if (recycleViewId == null) {
        break missingId;
      }

      id = R.id.stock_change_pct_id;
      TextView stockChangePctId = ViewBindings.findChildViewById(rootView, id);
      if (stockChangePctId == null) {
        break missingId;
      }

      id = R.id.stock_change_pct_layout_id;
      RelativeLayout stockChangePctLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (stockChangePctLayoutId == null) {
        break missingId;
      }

      id = R.id.tv_loading_id;
      TextView tvLoadingId = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingId == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new FragmentIndexStocksBinding((RelativeLayout) rootView, indexStocksTitleLayoutId,
          priceId, priceLayoutId, recycleViewId, stockChangePctId, stockChangePctLayoutId,
          tvLoadingId);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so a missing price
    // view yields a name ending in id/price_id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
