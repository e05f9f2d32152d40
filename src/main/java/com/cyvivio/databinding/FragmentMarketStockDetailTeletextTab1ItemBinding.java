/*
 * Binds an item layout rooted in a RelativeLayout with a mark text, a price text and a volume
 * text. Inflation goes through bind, which finds the three children in order and constructs the
 * binding. If a child is missing, bind instead throws a NullPointerException naming the first id
 * it could not find.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

import me.grantland.widget.AutofitTextView;

public final class FragmentMarketStockDetailTeletextTab1ItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AutofitTextView markId;

  @NonNull
  public final TextView priceId;

  @NonNull
  public final AutofitTextView volumeId;

  /**
   * Only bind calls this, after all three lookups have succeeded.
   */
  private FragmentMarketStockDetailTeletextTab1ItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AutofitTextView markId, @NonNull TextView priceId,
      @NonNull AutofitTextView volumeId) {
    this.rootView = rootView;
    this.markId = markId;
    this.priceId = priceId;
    this.volumeId = volumeId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketStockDetailTeletextTab1ItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketStockDetailTeletextTab1ItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the item root itself. Attaching is done separately below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_market_stock_detail_teletext_tab1_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketStockDetailTeletextTab1ItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.mark_id;
      AutofitTextView markId = ViewBindings.findChildViewById(rootView, id);
      if (markId == null) {
        break missingId;
      }

      id = R.id.price_id;
      TextView priceId = ViewBindings.findChildViewById(rootView, id);
      if (priceId == null) {
        break missingId;
      }

      id = R.id.volume_id;
      AutofitTextView volumeId = ViewBindings.findChildViewById(rootView, id);
      if (volumeId == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new FragmentMarketStockDetailTeletextTab1ItemBinding((RelativeLayout) rootView,
          markId, priceId, volumeId);
    }
    // id still holds the value set just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
