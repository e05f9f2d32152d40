/*
 * Binds the views of the teletext stock-detail layout to typed final fields, so callers need no
 * findViewById lookups. Either inflate overload inflates the layout and hands its root to bind.
 * bind looks up six required child views in a fixed order and builds the binding only when all of
 * them are found. The first absent view stops the lookup and becomes a NullPointerException naming
 * its resource id, so a returned binding holds only non-null views.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.widget.UnderlineTextView;

public final class FragmentMarketStockDetailTeletextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UnderlineTextView item1Id;

  @NonNull
  public final UnderlineTextView item2Id;

  @NonNull
  public final UnderlineTextView item3Id;

  @NonNull
  public final UnderlineTextView item4Id;

  @NonNull
  public final TextView teletextBuyLevel2Id;

  @NonNull
  public final ViewFlipper viewFlipperId;

  /**
   * Private, so instances come only from bind after every view has been checked; the fields are
   * final and never reassigned.
   */
  private FragmentMarketStockDetailTeletextBinding(@NonNull LinearLayout rootView,
      @NonNull UnderlineTextView item1Id, @NonNull UnderlineTextView item2Id,
      @NonNull UnderlineTextView item3Id, @NonNull UnderlineTextView item4Id,
      @NonNull TextView teletextBuyLevel2Id, @NonNull ViewFlipper viewFlipperId) {
    this.rootView = rootView;
    this.item1Id = item1Id;
    this.item2Id = item2Id;
    this.item3Id = item3Id;
    this.item4Id = item4Id;
    this.teletextBuyLevel2Id = teletextBuyLevel2Id;
    this.viewFlipperId = viewFlipperId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketStockDetailTeletextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketStockDetailTeletextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent. The
    // parent, if given, still supplies layout parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_market_stock_detail_teletext, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketStockDetailTeletextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.item1_id;
      UnderlineTextView item1Id = ViewBindings.findChildViewById(rootView, id);
      if (item1Id == null) {
        break missingId;
      }

      id = R.id.item2_id;
      UnderlineTextView item2Id = ViewBindings.findChildViewById(rootView, id);
      if (item2Id == null) {
        break missingId;
      }

      id = R.id.item3_id;
      UnderlineTextView item3Id = ViewBindings.findChildViewById(rootView, id);
      if (item3Id == null) {
        break missingId;
      }

      id = R.id.item4_id;
      UnderlineTextView item4Id = ViewBindings.findChildViewById(rootView, id);
      if (item4Id == null) {
        break missingId;
      }

      id = R.id.teletext_buy_level2_id;
      TextView teletextBuyLevel2Id = ViewBindings.findChildViewById(rootView, id);
      if (teletextBuyLevel2Id == null) {
        break missingId;
      }

      id = R.id.view_flipper_id;
      ViewFlipper viewFlipperId = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipperId == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentMarketStockDetailTeletextBinding((LinearLayout) rootView, item1Id,
          item2Id, item3Id, item4Id, teletextBuyLevel2Id, viewFlipperId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
