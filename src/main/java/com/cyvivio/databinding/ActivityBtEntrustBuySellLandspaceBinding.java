/*
 * Inflates the activity_bt_entrust_buy_sell_landspace layout and exposes thirteen of its child
 * views as typed final fields, next to the root ConstraintLayout. Both inflate overloads end in
 * bind, which can also be called on a view tree inflated elsewhere. bind resolves every id before
 * it builds the object, so a binding either has every field set or is never created. Each call
 * returns a new binding over the given tree, and instances share no state.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.main.market.feature.widget.BtEntrustBuySellView;

/**
 * Immutable once built: every field is final and is assigned once by the private constructor,
 * which only bind calls.
 */
public final class ActivityBtEntrustBuySellLandspaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIconId;

  @NonNull
  public final LinearLayout bottomLayoutId;

  /**
   * The five cycle RadioButton fields below are looked up from the root by their own ids, not
   * reached through this group.
   */
  @NonNull
  public final RadioGroup btCycleDayGroupId;

  /**
   * findChildViewById is generic, so the declared field type sets the cast. If the layout holds a
   * different view class under this id, the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final BtEntrustBuySellView buySellViewId;

  @NonNull
  public final RadioButton cycleDay10Id;

  @NonNull
  public final RadioButton cycleDay20Id;

  @NonNull
  public final RadioButton cycleDay30Id;

  @NonNull
  public final RadioButton cycleDay5Id;

  @NonNull
  public final RadioButton cycleTodayId;

  @NonNull
  public final LinearLayout headTitleLayoutId;

  @NonNull
  public final FrameLayout loadingLayoutId;

  @NonNull
  public final TextView stockCodeId;

  @NonNull
  public final TextView stockNameId;

  /**
   * Private so that an instance exists only after bind has checked every lookup.
   */
  private ActivityBtEntrustBuySellLandspaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backIconId, @NonNull LinearLayout bottomLayoutId,
      @NonNull RadioGroup btCycleDayGroupId, @NonNull BtEntrustBuySellView buySellViewId,
      @NonNull RadioButton cycleDay10Id, @NonNull RadioButton cycleDay20Id,
      @NonNull RadioButton cycleDay30Id, @NonNull RadioButton cycleDay5Id,
      @NonNull RadioButton cycleTodayId, @NonNull LinearLayout headTitleLayoutId,
      @NonNull FrameLayout loadingLayoutId, @NonNull TextView stockCodeId,
      @NonNull TextView stockNameId) {
    this.rootView = rootView;
    this.backIconId = backIconId;
    this.bottomLayoutId = bottomLayoutId;
    this.btCycleDayGroupId = btCycleDayGroupId;
    this.buySellViewId = buySellViewId;
    this.cycleDay10Id = cycleDay10Id;
    this.cycleDay20Id = cycleDay20Id;
    this.cycleDay30Id = cycleDay30Id;
    this.cycleDay5Id = cycleDay5Id;
    this.cycleTodayId = cycleTodayId;
    this.headTitleLayoutId = headTitleLayoutId;
    this.loadingLayoutId = loadingLayoutId;
    this.stockCodeId = stockCodeId;
    this.stockNameId = stockNameId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the inflater cannot derive layout
   * params for the root, and nothing is attached.
   */
  @NonNull
  public static ActivityBtEntrustBuySellLandspaceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBtEntrustBuySellLandspaceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so it returns the layout's own root rather than the parent.
    // The parent is still passed so the root gets layout params generated for that container.
    View root = inflater.inflate(R.layout.activity_bt_entrust_buy_sell_landspace, parent, false);
    // Attaching is done by hand after inflation. With attachToParent true, parent must be non-null
    // for addView to work.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBtEntrustBuySellLandspaceBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id for the error message.
    int id;
    // The labelled block is the single exit for every failed lookup. Because id always holds the
    // last id tried, a break leaves it naming the first missing view, and later views are never
    // looked up.
    missingId: {
      // Lookups run in a fixed order. If both back_icon_id and stock_name_id were missing, the
      // error would name back_icon_id, because it is tried first.
      id = dz.astock.huiyangzhg.R.id.back_icon_id;
      ImageView backIconId = ViewBindings.findChildViewById(rootView, id);
      if (backIconId == null) {
        break missingId;
      }

      id = R.id.bottom_layout_id;
      LinearLayout bottomLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayoutId == null) {
        break missingId;
      }

      id = R.id.bt_cycle_day_group_id;
      RadioGroup btCycleDayGroupId = ViewBindings.findChildViewById(rootView, id);
      if (btCycleDayGroupId == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.buySellViewId;
      BtEntrustBuySellView buySellViewId = ViewBindings.findChildViewById(rootView, id);
      if (buySellViewId == null) {
        break missingId;
      }

      id = R.id.cycle_day10_id;
      RadioButton cycleDay10Id = ViewBindings.findChildViewById(rootView, id);
      if (cycleDay10Id == null) {
        break missingId;
      }

      id = R.id.cycle_day20_id;
      RadioButton cycleDay20Id = ViewBindings.findChildViewById(rootView, id);
      if (cycleDay20Id == null) {
        break missingId;
      }

      id = R.id.cycle_day30_id;
      RadioButton cycleDay30Id = ViewBindings.findChildViewById(rootView, id);
      if (cycleDay30Id == null) {
        break missingId;
      }

      id = R.id.cycle_day5_id;
      RadioButton cycleDay5Id = ViewBindings.findChildViewById(rootView, id);
      if (cycleDay5Id == null) {
        break missingId;
      }

      id = R.id.cycle_today_id;
      RadioButton cycleTodayId = ViewBindings.findChildViewById(rootView, id);
      if (cycleTodayId == null) {
        break missingId;
      }

      id = R.id.head_title_layout_id;
      LinearLayout headTitleLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (headTitleLayoutId == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.loading_layout_id;
      FrameLayout loadingLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayoutId == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.stock_code_id;
      TextView stockCodeId = ViewBindings.findChildViewById(rootView, id);
      if (stockCodeId == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.stock_name_id;
      TextView stockNameId = ViewBindings.findChildViewById(rootView, id);
      if (stockNameId == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast requires the layout root to be
      // a ConstraintLayout.
      return new ActivityBtEntrustBuySellLandspaceBinding((ConstraintLayout) rootView, backIconId,
          bottomLayoutId, btCycleDayGroupId, buySellViewId, cycleDay10Id, cycleDay20Id,
          cycleDay30Id, cycleDay5Id, cycleTodayId, headTitleLayoutId, loadingLayoutId, stockCodeId,
          stockNameId);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
