/*
 * Binds the views of the activity_market_teletext_center_left layout to typed final fields, so
 * callers reach each child view without doing their own lookups. Callers get an instance from one
 * of the two inflate methods, which inflate the layout and hand its root to bind, or they call
 * bind directly on a root they already have. bind looks up every required child id in a fixed
 * order. Only when all are found does it pass them to the private constructor; the first id that
 * cannot be found ends the lookup with a NullPointerException naming that id. An instance holds no
 * state beyond these view references.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.main.market.widget.ProportionLayout;

/**
 * Each instance is tied to one inflated view tree and its fields are final, so a new binding is
 * needed for every new inflation of the layout.
 */
public final class ActivityMarketTeletextCenterLeftBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot; bind casts the given root to
   * LinearLayout, so the layout's outermost element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amountId;

  @NonNull
  public final TextView amountTitleId;

  @NonNull
  public final TextView avgPriceId;

  @NonNull
  public final TextView avgPriceTitleId;

  /**
   * Field names follow the layout ids in camel case, e.g. buy_sell_10_layout_id becomes
   * buySell10LayoutId. The declared type must match the element type in the layout, or the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout buySell10LayoutId;

  @NonNull
  public final FrameLayout buySell10ScrollviewParentId;

  @NonNull
  public final TextView diffPriceId;

  @NonNull
  public final TextView diffPriceTitleId;

  @NonNull
  public final TextView dividendTitleId;

  @NonNull
  public final TextView eachHandStocksId;

  @NonNull
  public final TextView high52TitleId;

  @NonNull
  public final TextView high52ValueId;

  @NonNull
  public final TextView highId;

  @NonNull
  public final TextView highTitleId;

  @NonNull
  public final TextView hkHandicapBuyPrice;

  @NonNull
  public final TextView hkHandicapSellPrice;

  @NonNull
  public final TextView lastCloseId;

  @NonNull
  public final TextView lastCloseTitleId;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final View line;

  @NonNull
  public final TextView low52ValueId;

  @NonNull
  public final TextView lowId;

  @NonNull
  public final TextView lowTitleId;

  @NonNull
  public final TextView marketValueId;

  @NonNull
  public final TextView openId;

  @NonNull
  public final TextView openTitleId;

  @NonNull
  public final TextView peRatioId;

  @NonNull
  public final TextView peRatioTitleId;

  /**
   * ProportionLayout is an app-specific view, but bind requires it under proportion_five exactly
   * as it does the plain widgets.
   */
  @NonNull
  public final ProportionLayout proportionFive;

  @NonNull
  public final RecyclerView recycleViewId;

  @NonNull
  public final TextView stockNumTitleId;

  @NonNull
  public final TextView valueTitleId;

  @NonNull
  public final TextView volumeId;

  @NonNull
  public final TextView volumeTitleId;

  @NonNull
  public final TextView weekDividendId;

  private ActivityMarketTeletextCenterLeftBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amountId, @NonNull TextView amountTitleId, @NonNull TextView avgPriceId,
      @NonNull TextView avgPriceTitleId, @NonNull LinearLayout buySell10LayoutId,
      @NonNull FrameLayout buySell10ScrollviewParentId, @NonNull TextView diffPriceId,
      @NonNull TextView diffPriceTitleId, @NonNull TextView dividendTitleId,
      @NonNull TextView eachHandStocksId, @NonNull TextView high52TitleId,
      @NonNull TextView high52ValueId, @NonNull TextView highId, @NonNull TextView highTitleId,
      @NonNull TextView hkHandicapBuyPrice, @NonNull TextView hkHandicapSellPrice,
      @NonNull TextView lastCloseId, @NonNull TextView lastCloseTitleId,
      @NonNull LinearLayout layout1, @NonNull View line, @NonNull TextView low52ValueId,
      @NonNull TextView lowId, @NonNull TextView lowTitleId, @NonNull TextView marketValueId,
      @NonNull TextView openId, @NonNull TextView openTitleId, @NonNull TextView peRatioId,
      @NonNull TextView peRatioTitleId, @NonNull ProportionLayout proportionFive,
      @NonNull RecyclerView recycleViewId, @NonNull TextView stockNumTitleId,
      @NonNull TextView valueTitleId, @NonNull TextView volumeId,
      @NonNull TextView volumeTitleId, @NonNull TextView weekDividendId) {
    // Plain assignments with no checks. Parameter order must match the argument list in bind
    // exactly, since many parameters share the type TextView and a swap would compile but bind the
    // wrong view.
    this.rootView = rootView;
    this.amountId = amountId;
    this.amountTitleId = amountTitleId;
    this.avgPriceId = avgPriceId;
    this.avgPriceTitleId = avgPriceTitleId;
    this.buySell10LayoutId = buySell10LayoutId;
    this.buySell10ScrollviewParentId = buySell10ScrollviewParentId;
    this.diffPriceId = diffPriceId;
    this.diffPriceTitleId = diffPriceTitleId;
    this.dividendTitleId = dividendTitleId;
    this.eachHandStocksId = eachHandStocksId;
    this.high52TitleId = high52TitleId;
    this.high52ValueId = high52ValueId;
    this.highId = highId;
    this.highTitleId = highTitleId;
    this.hkHandicapBuyPrice = hkHandicapBuyPrice;
    this.hkHandicapSellPrice = hkHandicapSellPrice;
    this.lastCloseId = lastCloseId;
    this.lastCloseTitleId = lastCloseTitleId;
    this.layout1 = layout1;
    this.line = line;
    this.low52ValueId = low52ValueId;
    this.lowId = lowId;
    this.lowTitleId = lowTitleId;
    this.marketValueId = marketValueId;
    this.openId = openId;
    this.openTitleId = openTitleId;
    this.peRatioId = peRatioId;
    this.peRatioTitleId = peRatioTitleId;
    this.proportionFive = proportionFive;
    this.recycleViewId = recycleViewId;
    this.stockNumTitleId = stockNumTitleId;
    this.valueTitleId = valueTitleId;
    this.volumeId = volumeId;
    this.volumeTitleId = volumeTitleId;
    this.weekDividendId = weekDividendId;
  }

  /**
   * Returns the same LinearLayout that was passed to bind, typed more narrowly than the View the
   * ViewBinding interface declares, so callers can use LinearLayout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller places getRoot() itself, e.g. through setContentView.
   */
  @NonNull
  public static ActivityMarketTeletextCenterLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, since addView is then
   * called on it.
   */
  @NonNull
  public static ActivityMarketTeletextCenterLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout params for the root from it, but always asks
    // not to attach. That way the returned view is the layout's own root rather than parent, which
    // is the view bind expects.
    View root = inflater.inflate(R.layout.activity_market_teletext_center_left, parent, false);
    if (attachToParent) {
      // Attaching here after inflation gives the same placement as letting the inflater attach,
      // while root keeps pointing at the inflated view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, including one inflated elsewhere. Lookups run
   * in the order of the fields, each searching rootView's descendants; the first null leaves the
   * labeled block with id still holding the failing id.
   */
  @NonNull
  public static ActivityMarketTeletextCenterLeftBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as an early exit: each failed lookup breaks out to the throw below. The
    // block itself ends in a return, so reaching the code after it always means one id was not
    // found.
    missingId: {
      id = R.id.amount_id;
      TextView amountId = ViewBindings.findChildViewById(rootView, id);
      if (amountId == null) {
        break missingId;
      }

      // Example: if amount_id is found but amount_title_id is not, id is left equal to
      // R.id.amount_title_id and the break skips all later lookups. The message names that id, and
      // a second missing id further down is not reported until the first is resolved.
      id = R.id.amount_title_id;
      TextView amountTitleId = ViewBindings.findChildViewById(rootView, id);
      if (amountTitleId == null) {
        break missingId;
      }

      id = R.id.avg_price_id;
      TextView avgPriceId = ViewBindings.findChildViewById(rootView, id);
      if (avgPriceId == null) {
        break missingId;
      }

      id = R.id.avg_price_title_id;
      TextView avgPriceTitleId = ViewBindings.findChildViewById(rootView, id);
      if (avgPriceTitleId == null) {
        break missingId;
      }

      id = R.id.buy_sell_10_layout_id;
      LinearLayout buySell10LayoutId = ViewBindings.findChildViewById(rootView, id);
      if (buySell10LayoutId == null) {
        break missingId;
      }

      id = R.id.buy_sell_10_scrollview_parent_id;
      FrameLayout buySell10ScrollviewParentId = ViewBindings.findChildViewById(rootView, id);
      if (buySell10ScrollviewParentId == null) {
        break missingId;
      }

      id = R.id.diff_price_id;
      TextView diffPriceId = ViewBindings.findChildViewById(rootView, id);
      if (diffPriceId == null) {
        break missingId;
      }

      id = R.id.diff_price_title_id;
      TextView diffPriceTitleId = ViewBindings.findChildViewById(rootView, id);
      if (diffPriceTitleId == null) {
        break missingId;
      }

      id = R.id.dividend_title_id;
      TextView dividendTitleId = ViewBindings.findChildViewById(rootView, id);
      if (dividendTitleId == null) {
        break missingId;
      }

      id = R.id.each_hand_stocks_id;
      TextView eachHandStocksId = ViewBindings.findChildViewById(rootView, id);
      if (eachHandStocksId == null) {
        break missingId;
      }

      id = R.id.high52_title_id;
      TextView high52TitleId = ViewBindings.findChildViewById(rootView, id);
      if (high52TitleId == null) {
        break missingId;
      }

      id = R.id.high52_value_id;
      TextView high52ValueId = ViewBindings.findChildViewById(rootView, id);
      if (high52ValueId == null) {
        break missingId;
      }

      id = R.id.high_id;
      TextView highId = ViewBindings.findChildViewById(rootView, id);
      if (highId == null) {
        break missingId;
      }

      id = R.id.high_title_id;
      TextView highTitleId = ViewBindings.findChildViewById(rootView, id);
      if (highTitleId == null) {
        break missingId;
      }

      id = R.id.hk_handicap_buy_price;
      TextView hkHandicapBuyPrice = ViewBindings.findChildViewById(rootView, id);
      if (hkHandicapBuyPrice == null) {
        break missingId;
      }

      id = R.id.hk_handicap_sell_price;
      TextView hkHandicapSellPrice = ViewBindings.findChildViewById(rootView, id);
      if (hkHandicapSellPrice == null) {
        break missingId;
      }

      id = R.id.last_close_id;
      TextView lastCloseId = ViewBindings.findChildViewById(rootView, id);
      if (lastCloseId == null) {
        break missingId;
      }

      id = R.id.last_close_title_id;
      TextView lastCloseTitleId = ViewBindings.findChildViewById(rootView, id);
      if (lastCloseTitleId == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.low52_value_id;
      TextView low52ValueId = ViewBindings.findChildViewById(rootView, id);
      if (low52ValueId == null) {
        break missingId;
      }

      id = R.id.low_id;
      TextView lowId = ViewBindings.findChildViewById(rootView, id);
      if (lowId == null) {
        break missingId;
      }

      id = R.id.low_title_id;
      TextView lowTitleId = ViewBindings.findChildViewById(rootView, id);
      if (lowTitleId == null) {
        break missingId;
      }

      id = R.id.market_value_id;
      TextView marketValueId = ViewBindings.findChildViewById(rootView, id);
      if (marketValueId == null) {
        break missingId;
      }

      id = R.id.open_id;
      TextView openId = ViewBindings.findChildViewById(rootView, id);
      if (openId == null) {
        break missingId;
      }

      id = R.id.open_title_id;
      TextView openTitleId = ViewBindings.findChildViewById(rootView, id);
      if (openTitleId == null) {
        break missingId;
      }

      id = R.id.pe_ratio_id;
      TextView peRatioId = ViewBindings.findChildViewById(rootView, id);
      if (peRatioId == null) {
        break missingId;
      }

      id = R.id.pe_ratio_title_id;
      TextView peRatioTitleId = ViewBindings.findChildViewById(rootView, id);
      if (peRatioTitleId == null) {
        break missingId;
      }

      id = R.id.proportion_five;
      ProportionLayout proportionFive = ViewBindings.findChildViewById(rootView, id);
      if (proportionFive == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.recycle_view_id;
      RecyclerView recycleViewId = ViewBindings.findChildViewById(rootView, id);
      if (recycleViewId == null) {
        break missingId;
      }

      id = R.id.stock_num_title_id;
      TextView stockNumTitleId = ViewBindings.findChildViewById(rootView, id);
      if (stockNumTitleId == null) {
        break missingId;
      }

      id = R.id.value_title_id;
      TextView valueTitleId = ViewBindings.findChildViewById(rootView, id);
      if (valueTitleId == null) {
        break missingId;
      }

      id = R.id.volume_id;
      TextView volumeId = ViewBindings.findChildViewById(rootView, id);
      if (volumeId == null) {
        break missingId;
      }

      id = R.id.volume_title_id;
      TextView volumeTitleId = ViewBindings.findChildViewById(rootView, id);
      if (volumeTitleId == null) {
        break missingId;
      }

      id = R.id.week_dividend_id;
      TextView weekDividendId = ViewBindings.findChildViewById(rootView, id);
      if (weekDividendId == null) {
        break missingId;
      }

      // All lookups succeeded. The cast requires the root element to be a LinearLayout; a
      // different root type throws ClassCastException here instead of the missing-view exception.
      return new ActivityMarketTeletextCenterLeftBinding((LinearLayout) rootView, amountId,
          amountTitleId, avgPriceId, avgPriceTitleId, buySell10LayoutId, buySell10ScrollviewParentId,
          diffPriceId, diffPriceTitleId, dividendTitleId, eachHandStocksId, high52TitleId,
          high52ValueId, highId, highTitleId, hkHandicapBuyPrice, hkHandicapSellPrice, lastCloseId,
          lastCloseTitleId, layout1, line, low52ValueId, lowId, lowTitleId, marketValueId, openId,
          openTitleId, peRatioId, peRatioTitleId, proportionFive, recycleViewId, stockNumTitleId,
          valueTitleId, volumeId, volumeTitleId, weekDividendId);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
