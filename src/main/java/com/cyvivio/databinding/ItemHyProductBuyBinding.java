/*
 * Binds the item_hy_product_buy layout, with an order button, a card, an image and two text views,
 * to typed final fields. Either inflate overload builds the view tree and calls bind, which finds
 * each required child in turn. bind returns a binding only when all five are present and the root
 * is a ConstraintLayout. Otherwise it throws, naming the first missing view.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class ItemHyProductBuyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOrder;

  @NonNull
  public final CardView cardIbvProduct;

  @NonNull
  public final ImageView ivProductImgPath;

  @NonNull
  public final TextView tvBrief;

  @NonNull
  public final TextView tvProductName;

  private ItemHyProductBuyBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOrder,
      @NonNull CardView cardIbvProduct, @NonNull ImageView ivProductImgPath,
      @NonNull TextView tvBrief, @NonNull TextView tvProductName) {
    this.rootView = rootView;
    this.btnOrder = btnOrder;
    this.cardIbvProduct = cardIbvProduct;
    this.ivProductImgPath = ivProductImgPath;
    this.tvBrief = tvBrief;
    this.tvProductName = tvProductName;
  }

  /**
   * Exposes the root ConstraintLayout, for example as the item view of a list adapter.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHyProductBuyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHyProductBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with the parent only for LayoutParams, never attached by the inflater.
    // It is added afterwards only when attachToParent is true, and a null parent at that point
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.item_hy_product_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHyProductBuyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks here with id left at the view just searched for. So if btnOrder is
    // absent, the error names btnOrder even when tvBrief is also absent, because lookups stop at
    // the first miss.
    missingId: {
      id = R.id.btnOrder;
      Button btnOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnOrder == null) {
        break missingId;
      }

      id = R.id.card_ibv_product;
      CardView cardIbvProduct = ViewBindings.findChildViewById(rootView, id);
      if (cardIbvProduct == null) {
        break missingId;
      }

      id = R.id.ivProductImgPath;
      ImageView ivProductImgPath = ViewBindings.findChildViewById(rootView, id);
      if (ivProductImgPath == null) {
        break missingId;
      }

      id = R.id.tvBrief;
      TextView tvBrief = ViewBindings.findChildViewById(rootView, id);
      if (tvBrief == null) {
        break missingId;
      }

      // This id is taken from dz.astock.huiyangzhg.R rather than com.cyvivio.R. A view with that
      // id value must exist in the layout.
      id = dz.astock.huiyangzhg.R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      // Every lookup succeeded. Casting the root throws ClassCastException if the layout's root is
      // not a ConstraintLayout.
      return new ItemHyProductBuyBinding((ConstraintLayout) rootView, btnOrder, cardIbvProduct,
          ivProductImgPath, tvBrief, tvProductName);
    }
    // The resource name of the missing id becomes part of the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
