/*
 * Binds the views of the activity_market_hkoption layout to typed final fields, so callers reach
 * them without repeated lookups. Either inflate overload inflates the layout and passes the root
 * to bind. bind finds all twenty-two required children under that root and stops at the first one
 * absent; otherwise it hands them to the private constructor. An instance holds only references
 * into that one view tree, fixed at construction. Code that already has an inflated tree calls
 * bind directly.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.main.market.hkstock.hkoption.widget.OptionTableView;
import com.cyvivio.app.main.market.hkstock.hkoption.widget.StrikePriceTableView;
import com.cyvivio.app.widget.quote.SyncHorizontalScrollView;
import com.cyvivio.app.widget.quote.SyncScrollView;

import me.grantland.widget.AutofitTextView;

/**
 * Instances come only from bind because the constructor is private, so every public field is a
 * view that bind found non-null.
 */
public final class ActivityMarketHkoptionBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it is given to LinearLayout, so a layout with
   * another root type fails in bind with ClassCastException, after all child lookups have
   * succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkTrendId;

  @NonNull
  public final LinearLayout hkoptionAllSpinnerLayoutId;

  @NonNull
  public final SyncHorizontalScrollView leftBottomHorScrollLayoutId;

  @NonNull
  public final OptionTableView leftBottomTableLayoutId;

  @NonNull
  public final SyncHorizontalScrollView leftTopHorScrollLayoutId;

  @NonNull
  public final LinearLayout leftTopLayoutId;

  @NonNull
  public final TextView nameId;

  @NonNull
  public final RelativeLayout optionContentLayoutId;

  @NonNull
  public final TextView priceId;

  @NonNull
  public final SyncHorizontalScrollView rightBottomHorScrollLayoutId;

  @NonNull
  public final OptionTableView rightBottomTableLayoutId;

  @NonNull
  public final SyncHorizontalScrollView rightTopHorScrollLayoutId;

  @NonNull
  public final LinearLayout rightTopLayoutId;

  @NonNull
  public final TextView spinnerId;

  @NonNull
  public final TextView spinnerIndexId;

  @NonNull
  public final FrameLayout spinnerLayoutId;

  @NonNull
  public final TextView stockChangeId;

  @NonNull
  public final TextView stockChangePctId;

  @NonNull
  public final AutofitTextView strikePriceId;

  @NonNull
  public final StrikePriceTableView strikePriceLayoutId;

  @NonNull
  public final SyncScrollView strikePriceScrollLayoutId;

  @NonNull
  public final TextView tvLoadingId;

  /**
   * Stores each argument unchanged and does no lookup or checking itself; all validation happens
   * in bind before this is called.
   */
  private ActivityMarketHkoptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView checkTrendId, @NonNull LinearLayout hkoptionAllSpinnerLayoutId,
      @NonNull SyncHorizontalScrollView leftBottomHorScrollLayoutId,
      @NonNull OptionTableView leftBottomTableLayoutId,
      @NonNull SyncHorizontalScrollView leftTopHorScrollLayoutId,
      @NonNull LinearLayout leftTopLayoutId, @NonNull TextView nameId,
      @NonNull RelativeLayout optionContentLayoutId, @NonNull TextView priceId,
      @NonNull SyncHorizontalScrollView rightBottomHorScrollLayoutId,
      @NonNull OptionTableView rightBottomTableLayoutId,
      @NonNull SyncHorizontalScrollView rightTopHorScrollLayoutId,
      @NonNull LinearLayout rightTopLayoutId, @NonNull TextView spinnerId,
      @NonNull TextView spinnerIndexId, @NonNull FrameLayout spinnerLayoutId,
      @NonNull TextView stockChangeId, @NonNull TextView stockChangePctId,
      @NonNull AutofitTextView strikePriceId, @NonNull StrikePriceTableView strikePriceLayoutId,
      @NonNull SyncScrollView strikePriceScrollLayoutId, @NonNull TextView tvLoadingId) {
    this.rootView = rootView;
    this.checkTrendId = checkTrendId;
    this.hkoptionAllSpinnerLayoutId = hkoptionAllSpinnerLayoutId;
    this.leftBottomHorScrollLayoutId = leftBottomHorScrollLayoutId;
    this.leftBottomTableLayoutId = leftBottomTableLayoutId;
    this.leftTopHorScrollLayoutId = leftTopHorScrollLayoutId;
    this.leftTopLayoutId = leftTopLayoutId;
    this.nameId = nameId;
    this.optionContentLayoutId = optionContentLayoutId;
    this.priceId = priceId;
    this.rightBottomHorScrollLayoutId = rightBottomHorScrollLayoutId;
    this.rightBottomTableLayoutId = rightBottomTableLayoutId;
    this.rightTopHorScrollLayoutId = rightTopHorScrollLayoutId;
    this.rightTopLayoutId = rightTopLayoutId;
    this.spinnerId = spinnerId;
    this.spinnerIndexId = spinnerIndexId;
    this.spinnerLayoutId = spinnerLayoutId;
    this.stockChangeId = stockChangeId;
    this.stockChangePctId = stockChangePctId;
    this.strikePriceId = strikePriceId;
    this.strikePriceLayoutId = strikePriceLayoutId;
    this.strikePriceScrollLayoutId = strikePriceScrollLayoutId;
    this.tvLoadingId = tvLoadingId;
  }

  /**
   * Returns the same LinearLayout passed to bind, typed narrower than ViewBinding's View so
   * callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no container layout params and
   * the caller is responsible for adding it somewhere.
   */
  @NonNull
  public static ActivityMarketHkoptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarketHkoptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root, not the parent,
    // which is what bind needs; a non-null parent is still used by LayoutInflater to build the
    // root's layout params.
    View root = inflater.inflate(R.layout.activity_market_hkoption, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException;
    // the root is added as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if a required child is missing the exception is thrown
    // while the root stays added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMarketHkoptionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    // Each failed check breaks out of this labeled block past the constructor call, leaving id set
    // to the resource id just searched. Example: if both name_id and price_id are absent, name_id
    // is reported because it is checked first, and price_id is never looked up.
    missingId: {
      id = R.id.check_trend_id;
      // findChildViewById searches the root's descendants at any depth, so a matching id anywhere
      // below the root satisfies the check; the root itself is not a candidate.
      TextView checkTrendId = ViewBindings.findChildViewById(rootView, id);
      if (checkTrendId == null) {
        break missingId;
      }

      id = R.id.hkoption_all_spinner_layout_id;
      LinearLayout hkoptionAllSpinnerLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (hkoptionAllSpinnerLayoutId == null) {
        break missingId;
      }

      id = R.id.left_bottom_hor_scroll_layout_id;
      SyncHorizontalScrollView leftBottomHorScrollLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (leftBottomHorScrollLayoutId == null) {
        break missingId;
      }

      id = R.id.left_bottom_table_layout_id;
      OptionTableView leftBottomTableLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (leftBottomTableLayoutId == null) {
        break missingId;
      }

      id = R.id.left_top_hor_scroll_layout_id;
      SyncHorizontalScrollView leftTopHorScrollLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (leftTopHorScrollLayoutId == null) {
        break missingId;
      }

      id = R.id.left_top_layout_id;
      LinearLayout leftTopLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (leftTopLayoutId == null) {
        break missingId;
      }

      id = R.id.name_id;
      TextView nameId = ViewBindings.findChildViewById(rootView, id);
      if (nameId == null) {
        break missingId;
      }

      id = R.id.option_content_layout_id;
      RelativeLayout optionContentLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (optionContentLayoutId == null) {
        break missingId;
      }

      id = R.id.price_id;
      TextView priceId = ViewBindings.findChildViewById(rootView, id);
      if (priceId == null) {
        break missingId;
      }

      id = R.id.right_bottom_hor_scroll_layout_id;
      SyncHorizontalScrollView rightBottomHorScrollLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (rightBottomHorScrollLayoutId == null) {
        break missingId;
      }

      id = R.id.right_bottom_table_layout_id;
      OptionTableView rightBottomTableLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (rightBottomTableLayoutId == null) {
        break missingId;
      }

      id = R.id.right_top_hor_scroll_layout_id;
      SyncHorizontalScrollView rightTopHorScrollLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (rightTopHorScrollLayoutId == null) {
        break missingId;
      }

      id = R.id.right_top_layout_id;
      LinearLayout rightTopLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (rightTopLayoutId == null) {
        break missingId;
      }

      id = R.id.spinner_id;
      TextView spinnerId = ViewBindings.findChildViewById(rootView, id);
      if (spinnerId == null) {
        break missingId;
      }

      id = R.id.spinner_index_id;
      TextView spinnerIndexId = ViewBindings.findChildViewById(rootView, id);
      if (spinnerIndexId == null) {
        break missingId;
      }

      id = R.id.spinner_layout_id;
      FrameLayout spinnerLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayoutId == null) {
        break missingId;
      }

      id = R.id.stock_change_id;
      TextView stockChangeId = ViewBindings.findChildViewById(rootView, id);
      if (stockChangeId == null) {
        break missingId;
      }

      id = R.id.stock_change_pct_id;
      TextView stockChangePctId = ViewBindings.findChildViewById(rootView, id);
      if (stockChangePctId == null) {
        break missingId;
      }

      id = R.id.strike_price_id;
      AutofitTextView strikePriceId = ViewBindings.findChildViewById(rootView, id);
      if (strikePriceId == null) {
        break missingId;
      }

      id = R.id.strike_price_layout_id;
      StrikePriceTableView strikePriceLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (strikePriceLayoutId == null) {
        break missingId;
      }

      id = R.id.strike_price_scroll_layout_id;
      SyncScrollView strikePriceScrollLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (strikePriceScrollLayoutId == null) {
        break missingId;
      }

      id = R.id.tv_loading_id;
      TextView tvLoadingId = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingId == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned non-null; the LinearLayout cast is the
      // only check on the root's own type.
      return new ActivityMarketHkoptionBinding((LinearLayout) rootView, checkTrendId,
          hkoptionAllSpinnerLayoutId, leftBottomHorScrollLayoutId, leftBottomTableLayoutId,
          leftTopHorScrollLayoutId, leftTopLayoutId, nameId, optionContentLayoutId, priceId,
          rightBottomHorScrollLayoutId, rightBottomTableLayoutId, rightTopHorScrollLayoutId,
          rightTopLayoutId, spinnerId, spinnerIndexId, spinnerLayoutId, stockChangeId,
          stockChangePctId, strikePriceId, strikePriceLayoutId, strikePriceScrollLayoutId,
          tvLoadingId);
    }
    // Runs only after a break; getResourceName turns the numeric id into its package:type/name
    // form, so the message names the missing view rather than printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception propagates out of bind and out of both inflate overloads; nothing here catches
    // it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
