/*
 * Binds the views of the item_us_bs_tick_data_wrap layout: a RelativeLayout holding a divider, a
 * RecyclerView, and a buy group and a sell group, each with a LinearLayout and three text views.
 * Callers either call inflate, which builds the view tree and passes it to bind, or call bind on a
 * tree they already hold. bind looks up every required child by resource id and builds the object
 * only once all ten are found, so each public field is set once in the private constructor and is
 * never null afterwards.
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

public final class ItemUsBsTickDataWrapBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the same RelativeLayout that was
   * passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divideId;

  @NonNull
  public final LinearLayout itemUsBsTickBuyLayoutId;

  @NonNull
  public final TextView itemUsBsTickBuyPriceId;

  @NonNull
  public final TextView itemUsBsTickBuyTitleId;

  @NonNull
  public final TextView itemUsBsTickBuyVolumeId;

  @NonNull
  public final LinearLayout itemUsBsTickSellLayoutId;

  @NonNull
  public final TextView itemUsBsTickSellPriceId;

  @NonNull
  public final TextView itemUsBsTickSellTitleId;

  @NonNull
  public final TextView itemUsBsTickSellVolumeId;

  @NonNull
  public final RecyclerView recycleViewId;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ItemUsBsTickDataWrapBinding(@NonNull RelativeLayout rootView, @NonNull View divideId,
      @NonNull LinearLayout itemUsBsTickBuyLayoutId, @NonNull TextView itemUsBsTickBuyPriceId,
      @NonNull TextView itemUsBsTickBuyTitleId, @NonNull TextView itemUsBsTickBuyVolumeId,
      @NonNull LinearLayout itemUsBsTickSellLayoutId, @NonNull TextView itemUsBsTickSellPriceId,
      @NonNull TextView itemUsBsTickSellTitleId, @NonNull TextView itemUsBsTickSellVolumeId,
      @NonNull RecyclerView recycleViewId) {
    this.rootView = rootView;
    this.divideId = divideId;
    this.itemUsBsTickBuyLayoutId = itemUsBsTickBuyLayoutId;
    this.itemUsBsTickBuyPriceId = itemUsBsTickBuyPriceId;
    this.itemUsBsTickBuyTitleId = itemUsBsTickBuyTitleId;
    this.itemUsBsTickBuyVolumeId = itemUsBsTickBuyVolumeId;
    this.itemUsBsTickSellLayoutId = itemUsBsTickSellLayoutId;
    this.itemUsBsTickSellPriceId = itemUsBsTickSellPriceId;
    this.itemUsBsTickSellTitleId = itemUsBsTickSellTitleId;
    this.itemUsBsTickSellVolumeId = itemUsBsTickSellVolumeId;
    this.recycleViewId = recycleViewId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUsBsTickDataWrapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until it is
    // added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUsBsTickDataWrapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed, with attach set to false, so the inflater can build layout
    // params for the root from it; the view is attached by hand below only when asked.
    View root = inflater.inflate(R.layout.item_us_bs_tick_data_wrap, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUsBsTickDataWrapBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the ID that was not found.
    int id;
    // Each lookup stores its id before searching, and a null result breaks out of this block,
    // skipping the constructor. For example, if divide_id is found but
    // item_us_bs_tick_buy_layout_id is not, the break leaves id at the buy layout id and the
    // exception below names it. Lookups run in this fixed order, so only the first missing view is
    // reported and the later ones are never searched.
    missingId: {
      id = R.id.divide_id;
      View divideId = ViewBindings.findChildViewById(rootView, id);
      if (divideId == null) {
        break missingId;
      }

      id = R.id.item_us_bs_tick_buy_layout_id;
      LinearLayout itemUsBsTickBuyLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (itemUsBsTickBuyLayoutId == null) {
        break missingId;
      }

      id = R.id.item_us_bs_tick_buy_price_id;
      TextView itemUsBsTickBuyPriceId = ViewBindings.findChildViewById(rootView, id);
      if (itemUsBsTickBuyPriceId == null) {
        break missingId;
      }

      id = R.id.item_us_bs_tick_buy_title_id;
      TextView itemUsBsTickBuyTitleId = ViewBindings.findChildViewById(rootView, id);
      if (itemUsBsTickBuyTitleId == null) {
        break missingId;
      }

      id = R.id.item_us_bs_tick_buy_volume_id;
      TextView itemUsBsTickBuyVolumeId = ViewBindings.findChildViewById(rootView, id);
      if (itemUsBsTickBuyVolumeId == null) {
        break missingId;
      }

      id = R.id.item_us_bs_tick_sell_layout_id;
      LinearLayout itemUsBsTickSellLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (itemUsBsTickSellLayoutId == null) {
        break missingId;
      }

      id = R.id.item_us_bs_tick_sell_price_id;
      TextView itemUsBsTickSellPriceId = ViewBindings.findChildViewById(rootView, id);
      if (itemUsBsTickSellPriceId == null) {
        break missingId;
      }

      id = R.id.item_us_bs_tick_sell_title_id;
      TextView itemUsBsTickSellTitleId = ViewBindings.findChildViewById(rootView, id);
      if (itemUsBsTickSellTitleId == null) {
        break missingId;
      }

      id = R.id.item_us_bs_tick_sell_volume_id;
      TextView itemUsBsTickSellVolumeId = ViewBindings.findChildViewById(rootView, id);
      if (itemUsBsTickSellVolumeId == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.recycle_view_id;
      RecyclerView recycleViewId = ViewBindings.findChildViewById(rootView, id);
      if (recycleViewId == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // root passed in is not a RelativeLayout.
      return new ItemUsBsTickDataWrapBinding((RelativeLayout) rootView, divideId,
          itemUsBsTickBuyLayoutId, itemUsBsTickBuyPriceId, itemUsBsTickBuyTitleId,
          itemUsBsTickBuyVolumeId, itemUsBsTickSellLayoutId, itemUsBsTickSellPriceId,
          itemUsBsTickSellTitleId, itemUsBsTickSellVolumeId, recycleViewId);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
