/*
 * Gives typed access to the views of the item_market_hot_stk layout, rooted at a ConstraintLayout.
 * inflate produces the root and passes it to bind. bind finds each of the eight child views by id
 * in field order, keeping the current id in a local so that one exit point can name the first
 * missing view in its exception. When all are found, the private constructor stores them, and
 * getRoot returns the ConstraintLayout for the caller to attach.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

import me.grantland.widget.AutofitTextView;

public final class ItemMarketHotStkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divideId;

  @NonNull
  public final LinearLayout rootContentId;

  @NonNull
  public final TextView stkChangePct;

  @NonNull
  public final TextView stkPrice;

  @NonNull
  public final TextView stockCodeId;

  @NonNull
  public final RelativeLayout stockNameCodeLayoutId;

  /**
   * The view under stock_name_id must be an AutofitTextView, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final AutofitTextView stockNameId;

  @NonNull
  public final TextView tvMhsIndex;

  private ItemMarketHotStkBinding(@NonNull ConstraintLayout rootView, @NonNull View divideId,
      @NonNull LinearLayout rootContentId, @NonNull TextView stkChangePct,
      @NonNull TextView stkPrice, @NonNull TextView stockCodeId,
      @NonNull RelativeLayout stockNameCodeLayoutId, @NonNull AutofitTextView stockNameId,
      @NonNull TextView tvMhsIndex) {
    this.rootView = rootView;
    this.divideId = divideId;
    this.rootContentId = rootContentId;
    this.stkChangePct = stkChangePct;
    this.stkPrice = stkPrice;
    this.stockCodeId = stockCodeId;
    this.stockNameCodeLayoutId = stockNameCodeLayoutId;
    this.stockNameId = stockNameId;
    this.tvMhsIndex = tvMhsIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketHotStkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketHotStkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that suit parent,
    // while bind still receives the layout's own root.
    View root = inflater.inflate(R.layout.item_market_hot_stk, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketHotStkBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding its resource id.
    int id;
    missingId: {
      // The search follows field order. With divide_id and tv_mhs_index both absent, only
      // divide_id appears in the message.
      id = R.id.divide_id;
      View divideId = ViewBindings.findChildViewById(rootView, id);
      if (divideId == null) {
        break missingId;
      }

      id = R.id.root_content_id;
      LinearLayout rootContentId = ViewBindings.findChildViewById(rootView, id);
      if (rootContentId == null) {
        break missingId;
      }

      id = R.id.stk_change_pct;
      TextView stkChangePct = ViewBindings.findChildViewById(rootView, id);
      if (stkChangePct == null) {
        break missingId;
      }

      id = R.id.stk_price;
      TextView stkPrice = ViewBindings.findChildViewById(rootView, id);
      if (stkPrice == null) {
        break missingId;
      }

      // stock_code_id, and stock_name_id below, are read from another R class. Each must still
      // equal the id assigned in this layout for the lookup to succeed.
      id = dz.astock.huiyangzhg.R.id.stock_code_id;
      TextView stockCodeId = ViewBindings.findChildViewById(rootView, id);
      if (stockCodeId == null) {
        break missingId;
      }

      id = R.id.stock_name_code_layout_id;
      RelativeLayout stockNameCodeLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (stockNameCodeLayoutId == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.stock_name_id;
      AutofitTextView stockNameId = ViewBindings.findChildViewById(rootView, id);
      if (stockNameId == null) {
        break missingId;
      }

      id = R.id.tv_mhs_index;
      TextView tvMhsIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvMhsIndex == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout fails with
      // ClassCastException after all the child lookups have passed.
      return new ItemMarketHotStkBinding((ConstraintLayout) rootView, divideId, rootContentId,
          stkChangePct, stkPrice, stockCodeId, stockNameCodeLayoutId, stockNameId, tvMhsIndex);
    }
    // getResourceName turns the int id into a readable resource name. An unknown id throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
