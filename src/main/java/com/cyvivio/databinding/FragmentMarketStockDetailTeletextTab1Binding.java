/*
 * Binds a teletext tab layout with a ProportionLayout, a no-data TextView, and two LinearLayout
 * blocks that each hold a rate TextView and a rate-title TextView. inflate creates the view tree
 * from its layout and delegates to bind. bind resolves the eight required children in declaration
 * order and passes them, with the LinearLayout root, to the private constructor. Lookups stop at
 * the first missing child, whose resource name is then resolved and reported in a
 * NullPointerException, so a returned binding never carries a null view.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.main.market.widget.ProportionLayout;

public final class FragmentMarketStockDetailTeletextTab1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProportionLayout proportionId;

  @NonNull
  public final TextView statsNoDataId;

  @NonNull
  public final LinearLayout teletextTab1BuyLayoutId;

  @NonNull
  public final TextView teletextTab1BuyRateId;

  @NonNull
  public final TextView teletextTab1BuyRateTitleId;

  @NonNull
  public final LinearLayout teletextTab1SellLayoutId;

  @NonNull
  public final TextView teletextTab1SellRateId;

  @NonNull
  public final TextView teletextTab1SellRateTitleId;

  /**
   * Called only from bind once all eight lookups have succeeded; it stores the references without
   * further checks.
   */
  private FragmentMarketStockDetailTeletextTab1Binding(@NonNull LinearLayout rootView,
      @NonNull ProportionLayout proportionId, @NonNull TextView statsNoDataId,
      @NonNull LinearLayout teletextTab1BuyLayoutId, @NonNull TextView teletextTab1BuyRateId,
      @NonNull TextView teletextTab1BuyRateTitleId,
      @NonNull LinearLayout teletextTab1SellLayoutId, @NonNull TextView teletextTab1SellRateId,
      @NonNull TextView teletextTab1SellRateTitleId) {
    this.rootView = rootView;
    this.proportionId = proportionId;
    this.statsNoDataId = statsNoDataId;
    this.teletextTab1BuyLayoutId = teletextTab1BuyLayoutId;
    this.teletextTab1BuyRateId = teletextTab1BuyRateId;
    this.teletextTab1BuyRateTitleId = teletextTab1BuyRateTitleId;
    this.teletextTab1SellLayoutId = teletextTab1SellLayoutId;
    this.teletextTab1SellRateId = teletextTab1SellRateId;
    this.teletextTab1SellRateTitleId = teletextTab1SellRateTitleId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketStockDetailTeletextTab1Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false): there is no parent, so the root gets no layout
    // parameters and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketStockDetailTeletextTab1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the inflated root that bind expects. When a
    // parent is given, its layout parameters are still applied to that root.
    View root = inflater.inflate(R.layout.fragment_market_stock_detail_teletext_tab1, parent, false);
    if (attachToParent) {
      // Attaching after inflation lets bind still receive the inflated root; a null parent here
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketStockDetailTeletextTab1Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so after a break, id names exactly the view that
    // was absent. For example, if the first two views are found and teletext_tab1_buy_layout_id is
    // not, the exception names that third id.
    missingId: {
      id = R.id.proportion_id;
      ProportionLayout proportionId = ViewBindings.findChildViewById(rootView, id);
      if (proportionId == null) {
        break missingId;
      }

      id = R.id.stats_no_data_id;
      TextView statsNoDataId = ViewBindings.findChildViewById(rootView, id);
      if (statsNoDataId == null) {
        break missingId;
      }

      id = R.id.teletext_tab1_buy_layout_id;
      LinearLayout teletextTab1BuyLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (teletextTab1BuyLayoutId == null) {
        break missingId;
      }

      id = R.id.teletext_tab1_buy_rate_id;
      TextView teletextTab1BuyRateId = ViewBindings.findChildViewById(rootView, id);
      if (teletextTab1BuyRateId == null) {
        break missingId;
      }

      id = R.id.teletext_tab1_buy_rate_title_id;
      TextView teletextTab1BuyRateTitleId = ViewBindings.findChildViewById(rootView, id);
      if (teletextTab1BuyRateTitleId == null) {
        break missingId;
      }

      id = R.id.teletext_tab1_sell_layout_id;
      LinearLayout teletextTab1SellLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (teletextTab1SellLayoutId == null) {
        break missingId;
      }

      id = R.id.teletext_tab1_sell_rate_id;
      TextView teletextTab1SellRateId = ViewBindings.findChildViewById(rootView, id);
      if (teletextTab1SellRateId == null) {
        break missingId;
      }

      id = R.id.teletext_tab1_sell_rate_title_id;
      TextView teletextTab1SellRateTitleId = ViewBindings.findChildViewById(rootView, id);
      if (teletextTab1SellRateTitleId == null) {
        break missingId;
      }

      return new FragmentMarketStockDetailTeletextTab1Binding((LinearLayout) rootView, proportionId,
          statsNoDataId, teletextTab1BuyLayoutId, teletextTab1BuyRateId, teletextTab1BuyRateTitleId,
          teletextTab1SellLayoutId, teletextTab1SellRateId, teletextTab1SellRateTitleId);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
