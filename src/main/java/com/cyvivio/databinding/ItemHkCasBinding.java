/*
 * Binds the views of the item_hk_cas layout, whose root must be a LinearLayout, into final public
 * fields: one ImageView and seven TextViews. Either inflate overload creates the layout and hands
 * its root to bind. bind looks up the eight child ids in turn and builds the binding only when all
 * of them are found; otherwise it throws, naming the first absent id. The constructor sets every
 * field once, so callers read the views straight from the binding without searching the tree
 * again.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class ItemHkCasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView casBsTaxisBalanceDirectionId;

  @NonNull
  public final TextView casBsTaxisBalanceId;

  @NonNull
  public final TextView casHighPriceId;

  @NonNull
  public final TextView casHighPriceTitleId;

  @NonNull
  public final TextView casLowPriceId;

  @NonNull
  public final TextView casLowPriceTitleId;

  @NonNull
  public final ImageView casMarkId;

  @NonNull
  public final TextView casPriceId;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field is ever null.
   */
  private ItemHkCasBinding(@NonNull LinearLayout rootView,
      @NonNull TextView casBsTaxisBalanceDirectionId, @NonNull TextView casBsTaxisBalanceId,
      @NonNull TextView casHighPriceId, @NonNull TextView casHighPriceTitleId,
      @NonNull TextView casLowPriceId, @NonNull TextView casLowPriceTitleId,
      @NonNull ImageView casMarkId, @NonNull TextView casPriceId) {
    this.rootView = rootView;
    this.casBsTaxisBalanceDirectionId = casBsTaxisBalanceDirectionId;
    this.casBsTaxisBalanceId = casBsTaxisBalanceId;
    this.casHighPriceId = casHighPriceId;
    this.casHighPriceTitleId = casHighPriceTitleId;
    this.casLowPriceId = casLowPriceId;
    this.casLowPriceTitleId = casLowPriceTitleId;
    this.casMarkId = casMarkId;
    this.casPriceId = casPriceId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHkCasBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the root are not turned into LayoutParams; use
    // the three-argument form when the item's container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHkCasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the View returned is the item root that bind needs,
    // not the parent. If attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_hk_cas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHkCasBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cas_bs_taxis_balance_direction_id;
      // Lookups run in this fixed order. If both cas_high_price_id and cas_price_id were absent,
      // the exception would name cas_high_price_id, because it is checked first.
      TextView casBsTaxisBalanceDirectionId = ViewBindings.findChildViewById(rootView, id);
      if (casBsTaxisBalanceDirectionId == null) {
        break missingId;
      }

      id = R.id.cas_bs_taxis_balance_id;
      TextView casBsTaxisBalanceId = ViewBindings.findChildViewById(rootView, id);
      if (casBsTaxisBalanceId == null) {
        break missingId;
      }

      id = R.id.cas_high_price_id;
      TextView casHighPriceId = ViewBindings.findChildViewById(rootView, id);
      if (casHighPriceId == null) {
        break missingId;
      }

      id = R.id.cas_high_price_title_id;
      TextView casHighPriceTitleId = ViewBindings.findChildViewById(rootView, id);
      if (casHighPriceTitleId == null) {
        break missingId;
      }

      id = R.id.cas_low_price_id;
      TextView casLowPriceId = ViewBindings.findChildViewById(rootView, id);
      if (casLowPriceId == null) {
        break missingId;
      }

      id = R.id.cas_low_price_title_id;
      TextView casLowPriceTitleId = ViewBindings.findChildViewById(rootView, id);
      if (casLowPriceTitleId == null) {
        break missingId;
      }

      id = R.id.cas_mark_id;
      ImageView casMarkId = ViewBindings.findChildViewById(rootView, id);
      if (casMarkId == null) {
        break missingId;
      }

      id = R.id.cas_price_id;
      TextView casPriceId = ViewBindings.findChildViewById(rootView, id);
      if (casPriceId == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ItemHkCasBinding((LinearLayout) rootView, casBsTaxisBalanceDirectionId,
          casBsTaxisBalanceId, casHighPriceId, casHighPriceTitleId, casLowPriceId,
          casLowPriceTitleId, casMarkId, casPriceId);
    }
    // id still holds the value set just before the failing break, so its resource name points to
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
