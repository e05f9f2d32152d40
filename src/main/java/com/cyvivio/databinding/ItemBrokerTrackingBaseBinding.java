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
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.widget.UnderlineTextView;

/** A view binding object for item_broker_tracking_base.xml. */
public final class ItemBrokerTrackingBaseBinding implements ViewBinding {
  /**
   * The root of the inflated layout. bind casts its argument to LinearLayout, so a root of any
   * other type throws ClassCastException, not the missing-view NullPointerException.
   */
  @NonNull
  private final LinearLayout rootView;

  /** A type-safe reference to the resource referenced by the "bt_below_cycle_divide_id" lookup key. */
  @NonNull
  public final View btBelowCycleDivideId;

  /** A type-safe reference to the resource referenced by the "bt_below_today_entrust_divide_id" lookup key. */
  @NonNull
  public final View btBelowTodayEntrustDivideId;

  /** A type-safe reference to the resource referenced by the "bt_broker_seat_detail_tab_id" lookup key. */
  @NonNull
  public final UnderlineTextView btBrokerSeatDetailTabId;

  /** A type-safe reference to the resource referenced by the "bt_cycle_day_group_id" lookup key. */
  @NonNull
  public final RadioGroup btCycleDayGroupId;

  /** A type-safe reference to the resource referenced by the "bt_hor_divide_id" lookup key. */
  @NonNull
  public final View btHorDivideId;

  /** A type-safe reference to the resource referenced by the "bt_open_close_id" lookup key. */
  @NonNull
  public final TextView btOpenCloseId;

  /** A type-safe reference to the resource referenced by the "bt_phase_entrust_block1_layout_id" lookup key. */
  @NonNull
  public final LinearLayout btPhaseEntrustBlock1LayoutId;

  /** A type-safe reference to the resource referenced by the "bt_phase_entrust_block1_value1_id" lookup key. */
  @NonNull
  public final TextView btPhaseEntrustBlock1Value1Id;

  /** A type-safe reference to the resource referenced by the "bt_phase_entrust_block1_value2_id" lookup key. */
  @NonNull
  public final TextView btPhaseEntrustBlock1Value2Id;

  /** A type-safe reference to the resource referenced by the "bt_phase_entrust_block2_layout_id" lookup key. */
  @NonNull
  public final LinearLayout btPhaseEntrustBlock2LayoutId;

  /** A type-safe reference to the resource referenced by the "bt_phase_entrust_block2_value1_id" lookup key. */
  @NonNull
  public final TextView btPhaseEntrustBlock2Value1Id;

  /** A type-safe reference to the resource referenced by the "bt_phase_entrust_block2_value2_id" lookup key. */
  @NonNull
  public final TextView btPhaseEntrustBlock2Value2Id;

  /** A type-safe reference to the resource referenced by the "bt_phase_entrust_block3_value1_id" lookup key. */
  @NonNull
  public final TextView btPhaseEntrustBlock3Value1Id;

  /** A type-safe reference to the resource referenced by the "bt_phase_entrust_block3_value2_id" lookup key. */
  @NonNull
  public final TextView btPhaseEntrustBlock3Value2Id;

  /** A type-safe reference to the resource referenced by the "bt_phase_entrust_title_id" lookup key. */
  @NonNull
  public final TextView btPhaseEntrustTitleId;

  /** A type-safe reference to the resource referenced by the "bt_phase_entrust_title_side_id" lookup key. */
  @NonNull
  public final TextView btPhaseEntrustTitleSideId;

  /** A type-safe reference to the resource referenced by the "bt_phase_entrust_total_num_id" lookup key. */
  @NonNull
  public final TextView btPhaseEntrustTotalNumId;

  /** A type-safe reference to the resource referenced by the "bt_phase_entrust_total_num_title_id" lookup key. */
  @NonNull
  public final TextView btPhaseEntrustTotalNumTitleId;

  /** A type-safe reference to the resource referenced by the "bt_phase_ranking_tab_id" lookup key. */
  @NonNull
  public final UnderlineTextView btPhaseRankingTabId;

  /** A type-safe reference to the resource referenced by the "bt_today_block1_layout_id" lookup key. */
  @NonNull
  public final LinearLayout btTodayBlock1LayoutId;

  /** A type-safe reference to the resource referenced by the "bt_today_block1_value1_id" lookup key. */
  @NonNull
  public final TextView btTodayBlock1Value1Id;

  /** A type-safe reference to the resource referenced by the "bt_today_block1_value2_id" lookup key. */
  @NonNull
  public final TextView btTodayBlock1Value2Id;

  /** A type-safe reference to the resource referenced by the "bt_today_block2_layout_id" lookup key. */
  @NonNull
  public final LinearLayout btTodayBlock2LayoutId;

  /** A type-safe reference to the resource referenced by the "bt_today_block2_value1_id" lookup key. */
  @NonNull
  public final TextView btTodayBlock2Value1Id;

  /** A type-safe reference to the resource referenced by the "bt_today_block2_value2_id" lookup key. */
  @NonNull
  public final TextView btTodayBlock2Value2Id;

  /** A type-safe reference to the resource referenced by the "bt_today_block3_layout_id" lookup key. */
  @NonNull
  public final LinearLayout btTodayBlock3LayoutId;

  /** A type-safe reference to the resource referenced by the "bt_today_block3_value1_id" lookup key. */
  @NonNull
  public final TextView btTodayBlock3Value1Id;

  /** A type-safe reference to the resource referenced by the "bt_today_block3_value2_id" lookup key. */
  @NonNull
  public final TextView btTodayBlock3Value2Id;

  /** A type-safe reference to the resource referenced by the "bt_today_phase_layout_id" lookup key. */
  @NonNull
  public final ConstraintLayout btTodayPhaseLayoutId;

  /** A type-safe reference to the resource referenced by the "bt_today_total_num_id" lookup key. */
  @NonNull
  public final TextView btTodayTotalNumId;

  /** A type-safe reference to the resource referenced by the "bt_today_total_num_title_id" lookup key. */
  @NonNull
  public final TextView btTodayTotalNumTitleId;

  /** A type-safe reference to the resource referenced by the "bt_today_tracking_title_id" lookup key. */
  @NonNull
  public final TextView btTodayTrackingTitleId;

  /** A type-safe reference to the resource referenced by the "bt_today_tracking_title_side_id" lookup key. */
  @NonNull
  public final TextView btTodayTrackingTitleSideId;

  /** A type-safe reference to the resource referenced by the "bt_view_switcher_id" lookup key. */
  @NonNull
  public final ViewSwitcher btViewSwitcherId;

  /** A type-safe reference to the resource referenced by the "cycle_day10_id" lookup key. */
  @NonNull
  public final RadioButton cycleDay10Id;

  /** A type-safe reference to the resource referenced by the "cycle_day20_id" lookup key. */
  @NonNull
  public final RadioButton cycleDay20Id;

  /** A type-safe reference to the resource referenced by the "cycle_day30_id" lookup key. */
  @NonNull
  public final RadioButton cycleDay30Id;

  /** A type-safe reference to the resource referenced by the "cycle_day5_id" lookup key. */
  @NonNull
  public final RadioButton cycleDay5Id;

  /** A type-safe reference to the resource referenced by the "cycle_today_id" lookup key. */
  @NonNull
  public final RadioButton cycleTodayId;

  /** A type-safe reference to the resource referenced by the "loading_layout_id" lookup key. */
  @NonNull
  public final FrameLayout loadingLayoutId;

  /** A type-safe reference to the resource referenced by the "phase_broker_num_id" lookup key. */
  @NonNull
  public final TextView phaseBrokerNumId;

  /** A type-safe reference to the resource referenced by the "search_id" lookup key. */
  @NonNull
  public final ImageView searchId;

  /** A type-safe reference to the resource referenced by the "stock_code_id" lookup key. */
  @NonNull
  public final TextView stockCodeId;

  /** A type-safe reference to the resource referenced by the "stock_name_id" lookup key. */
  @NonNull
  public final TextView stockNameId;

  /** A type-safe reference to the resource referenced by the "today_broker_num_id" lookup key. */
  @NonNull
  public final TextView todayBrokerNumId;

  /**
   * This constructor is private, so instances come only from bind after all 45 child lookups
   * succeed. Every public field is therefore non-null for the life of the binding.
   */
  private ItemBrokerTrackingBaseBinding(@NonNull LinearLayout rootView,
      @NonNull View btBelowCycleDivideId, @NonNull View btBelowTodayEntrustDivideId,
      @NonNull UnderlineTextView btBrokerSeatDetailTabId,
      @NonNull RadioGroup btCycleDayGroupId, @NonNull View btHorDivideId,
      @NonNull TextView btOpenCloseId, @NonNull LinearLayout btPhaseEntrustBlock1LayoutId,
      @NonNull TextView btPhaseEntrustBlock1Value1Id,
      @NonNull TextView btPhaseEntrustBlock1Value2Id,
      @NonNull LinearLayout btPhaseEntrustBlock2LayoutId,
      @NonNull TextView btPhaseEntrustBlock2Value1Id,
      @NonNull TextView btPhaseEntrustBlock2Value2Id,
      @NonNull TextView btPhaseEntrustBlock3Value1Id,
      @NonNull TextView btPhaseEntrustBlock3Value2Id, @NonNull TextView btPhaseEntrustTitleId,
      @NonNull TextView btPhaseEntrustTitleSideId, @NonNull TextView btPhaseEntrustTotalNumId,
      @NonNull TextView btPhaseEntrustTotalNumTitleId,
      @NonNull UnderlineTextView btPhaseRankingTabId,
      @NonNull LinearLayout btTodayBlock1LayoutId, @NonNull TextView btTodayBlock1Value1Id,
      @NonNull TextView btTodayBlock1Value2Id, @NonNull LinearLayout btTodayBlock2LayoutId,
      @NonNull TextView btTodayBlock2Value1Id, @NonNull TextView btTodayBlock2Value2Id,
      @NonNull LinearLayout btTodayBlock3LayoutId, @NonNull TextView btTodayBlock3Value1Id,
      @NonNull TextView btTodayBlock3Value2Id, @NonNull ConstraintLayout btTodayPhaseLayoutId,
      @NonNull TextView btTodayTotalNumId, @NonNull TextView btTodayTotalNumTitleId,
      @NonNull TextView btTodayTrackingTitleId, @NonNull TextView btTodayTrackingTitleSideId,
      @NonNull ViewSwitcher btViewSwitcherId, @NonNull RadioButton cycleDay10Id,
      @NonNull RadioButton cycleDay20Id, @NonNull RadioButton cycleDay30Id,
      @NonNull RadioButton cycleDay5Id, @NonNull RadioButton cycleTodayId,
      @NonNull FrameLayout loadingLayoutId, @NonNull TextView phaseBrokerNumId,
      @NonNull ImageView searchId, @NonNull TextView stockCodeId, @NonNull TextView stockNameId,
      @NonNull TextView todayBrokerNumId) {
    // The parameters are positional and many share the TextView type. Two swapped arguments in the
    // call at the end of bind would still compile and silently bind the wrong views, so this list
    // and that call must stay in the same order.
    this.rootView = rootView;
    this.btBelowCycleDivideId = btBelowCycleDivideId;
    this.btBelowTodayEntrustDivideId = btBelowTodayEntrustDivideId;
    this.btBrokerSeatDetailTabId = btBrokerSeatDetailTabId;
    this.btCycleDayGroupId = btCycleDayGroupId;
    this.btHorDivideId = btHorDivideId;
    this.btOpenCloseId = btOpenCloseId;
    this.btPhaseEntrustBlock1LayoutId = btPhaseEntrustBlock1LayoutId;
    this.btPhaseEntrustBlock1Value1Id = btPhaseEntrustBlock1Value1Id;
    this.btPhaseEntrustBlock1Value2Id = btPhaseEntrustBlock1Value2Id;
    this.btPhaseEntrustBlock2LayoutId = btPhaseEntrustBlock2LayoutId;
    this.btPhaseEntrustBlock2Value1Id = btPhaseEntrustBlock2Value1Id;
    this.btPhaseEntrustBlock2Value2Id = btPhaseEntrustBlock2Value2Id;
    this.btPhaseEntrustBlock3Value1Id = btPhaseEntrustBlock3Value1Id;
    this.btPhaseEntrustBlock3Value2Id = btPhaseEntrustBlock3Value2Id;
    this.btPhaseEntrustTitleId = btPhaseEntrustTitleId;
    this.btPhaseEntrustTitleSideId = btPhaseEntrustTitleSideId;
    this.btPhaseEntrustTotalNumId = btPhaseEntrustTotalNumId;
    this.btPhaseEntrustTotalNumTitleId = btPhaseEntrustTotalNumTitleId;
    this.btPhaseRankingTabId = btPhaseRankingTabId;
    this.btTodayBlock1LayoutId = btTodayBlock1LayoutId;
    this.btTodayBlock1Value1Id = btTodayBlock1Value1Id;
    this.btTodayBlock1Value2Id = btTodayBlock1Value2Id;
    this.btTodayBlock2LayoutId = btTodayBlock2LayoutId;
    this.btTodayBlock2Value1Id = btTodayBlock2Value1Id;
    this.btTodayBlock2Value2Id = btTodayBlock2Value2Id;
    this.btTodayBlock3LayoutId = btTodayBlock3LayoutId;
    this.btTodayBlock3Value1Id = btTodayBlock3Value1Id;
    this.btTodayBlock3Value2Id = btTodayBlock3Value2Id;
    this.btTodayPhaseLayoutId = btTodayPhaseLayoutId;
    this.btTodayTotalNumId = btTodayTotalNumId;
    this.btTodayTotalNumTitleId = btTodayTotalNumTitleId;
    this.btTodayTrackingTitleId = btTodayTrackingTitleId;
    this.btTodayTrackingTitleSideId = btTodayTrackingTitleSideId;
    this.btViewSwitcherId = btViewSwitcherId;
    this.cycleDay10Id = cycleDay10Id;
    this.cycleDay20Id = cycleDay20Id;
    this.cycleDay30Id = cycleDay30Id;
    this.cycleDay5Id = cycleDay5Id;
    this.cycleTodayId = cycleTodayId;
    this.loadingLayoutId = loadingLayoutId;
    this.phaseBrokerNumId = phaseBrokerNumId;
    this.searchId = searchId;
    this.stockCodeId = stockCodeId;
    this.stockNameId = stockNameId;
    this.todayBrokerNumId = todayBrokerNumId;
  }

  /**
   * This returns the same LinearLayout that was passed to bind. It is the view to hand to a list
   * cell or a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This overload inflates without a parent, so the root gets no layout params from a container
   * until it is added to one.
   */
  @NonNull
  public static ItemBrokerTrackingBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBrokerTrackingBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent is passed only so that layout params are resolved against it. Attachment is always
    // done below by hand, so inflate never attaches on its own.
    View root = inflater.inflate(R.layout.item_broker_tracking_base, parent, false);
    // A true flag with a null parent throws NullPointerException here, before any child lookup
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView. If a child is missing, the exception is thrown while the root is
    // already inside the parent.
    return bind(root);
  }

  /**
   * This binds a view already inflated from item_broker_tracking_base. Children are looked up
   * under rootView one at a time, in alphabetical order of resource name, and the method fails on
   * the first one that is absent. A view with several missing children reports only the first.
   */
  @NonNull
  public static ItemBrokerTrackingBaseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this labeled block to the shared throw below. Only a
    // complete set of 45 children reaches the return inside it.
    missingId: {
      // id is assigned before each lookup, so that after a break it still holds the ID that
      // failed. The error message depends on that.
      id = R.id.bt_below_cycle_divide_id;
      View btBelowCycleDivideId = ViewBindings.findChildViewById(rootView, id);
      if (btBelowCycleDivideId == null) {
        break missingId;
      }

      id = R.id.bt_below_today_entrust_divide_id;
      View btBelowTodayEntrustDivideId = ViewBindings.findChildViewById(rootView, id);
      if (btBelowTodayEntrustDivideId == null) {
        break missingId;
      }

      // findChildViewById is generic, so the assignment target fixes the expected type. A view
      // with this ID that is not an UnderlineTextView fails with ClassCastException rather than
      // the missing-view error.
      id = R.id.bt_broker_seat_detail_tab_id;
      UnderlineTextView btBrokerSeatDetailTabId = ViewBindings.findChildViewById(rootView, id);
      if (btBrokerSeatDetailTabId == null) {
        break missingId;
      }

      // The cycle radio buttons looked up further down are bound separately from this group.
      // Holding the group gives no access to them through these fields, and they get no access to
      // it.
      id = R.id.bt_cycle_day_group_id;
      RadioGroup btCycleDayGroupId = ViewBindings.findChildViewById(rootView, id);
      if (btCycleDayGroupId == null) {
        break missingId;
      }

      id = R.id.bt_hor_divide_id;
      View btHorDivideId = ViewBindings.findChildViewById(rootView, id);
      if (btHorDivideId == null) {
        break missingId;
      }

      id = R.id.bt_open_close_id;
      TextView btOpenCloseId = ViewBindings.findChildViewById(rootView, id);
      if (btOpenCloseId == null) {
        break missingId;
      }

      id = R.id.bt_phase_entrust_block1_layout_id;
      LinearLayout btPhaseEntrustBlock1LayoutId = ViewBindings.findChildViewById(rootView, id);
      if (btPhaseEntrustBlock1LayoutId == null) {
        break missingId;
      }

      id = R.id.bt_phase_entrust_block1_value1_id;
      TextView btPhaseEntrustBlock1Value1Id = ViewBindings.findChildViewById(rootView, id);
      if (btPhaseEntrustBlock1Value1Id == null) {
        break missingId;
      }

      id = R.id.bt_phase_entrust_block1_value2_id;
      TextView btPhaseEntrustBlock1Value2Id = ViewBindings.findChildViewById(rootView, id);
      if (btPhaseEntrustBlock1Value2Id == null) {
        break missingId;
      }

      id = R.id.bt_phase_entrust_block2_layout_id;
      LinearLayout btPhaseEntrustBlock2LayoutId = ViewBindings.findChildViewById(rootView, id);
      if (btPhaseEntrustBlock2LayoutId == null) {
        break missingId;
      }

      id = R.id.bt_phase_entrust_block2_value1_id;
      TextView btPhaseEntrustBlock2Value1Id = ViewBindings.findChildViewById(rootView, id);
      if (btPhaseEntrustBlock2Value1Id == null) {
        break missingId;
      }

      id = R.id.bt_phase_entrust_block2_value2_id;
      TextView btPhaseEntrustBlock2Value2Id = ViewBindings.findChildViewById(rootView, id);
      if (btPhaseEntrustBlock2Value2Id == null) {
        break missingId;
      }

      // The phase entrust section binds a layout for blocks 1 and 2 only. For block 3 just its two
      // value views are required, while the today section binds a layout for all three blocks.
      id = R.id.bt_phase_entrust_block3_value1_id;
      TextView btPhaseEntrustBlock3Value1Id = ViewBindings.findChildViewById(rootView, id);
      if (btPhaseEntrustBlock3Value1Id == null) {
        break missingId;
      }

      id = R.id.bt_phase_entrust_block3_value2_id;
      TextView btPhaseEntrustBlock3Value2Id = ViewBindings.findChildViewById(rootView, id);
      if (btPhaseEntrustBlock3Value2Id == null) {
        break missingId;
      }

      id = R.id.bt_phase_entrust_title_id;
      TextView btPhaseEntrustTitleId = ViewBindings.findChildViewById(rootView, id);
      if (btPhaseEntrustTitleId == null) {
        break missingId;
      }

      id = R.id.bt_phase_entrust_title_side_id;
      TextView btPhaseEntrustTitleSideId = ViewBindings.findChildViewById(rootView, id);
      if (btPhaseEntrustTitleSideId == null) {
        break missingId;
      }

      id = R.id.bt_phase_entrust_total_num_id;
      TextView btPhaseEntrustTotalNumId = ViewBindings.findChildViewById(rootView, id);
      if (btPhaseEntrustTotalNumId == null) {
        break missingId;
      }

      id = R.id.bt_phase_entrust_total_num_title_id;
      TextView btPhaseEntrustTotalNumTitleId = ViewBindings.findChildViewById(rootView, id);
      if (btPhaseEntrustTotalNumTitleId == null) {
        break missingId;
      }

      id = R.id.bt_phase_ranking_tab_id;
      UnderlineTextView btPhaseRankingTabId = ViewBindings.findChildViewById(rootView, id);
      if (btPhaseRankingTabId == null) {
        break missingId;
      }

      id = R.id.bt_today_block1_layout_id;
      LinearLayout btTodayBlock1LayoutId = ViewBindings.findChildViewById(rootView, id);
      if (btTodayBlock1LayoutId == null) {
        break missingId;
      }

      id = R.id.bt_today_block1_value1_id;
      TextView btTodayBlock1Value1Id = ViewBindings.findChildViewById(rootView, id);
      if (btTodayBlock1Value1Id == null) {
        break missingId;
      }

      id = R.id.bt_today_block1_value2_id;
      TextView btTodayBlock1Value2Id = ViewBindings.findChildViewById(rootView, id);
      if (btTodayBlock1Value2Id == null) {
        break missingId;
      }

      id = R.id.bt_today_block2_layout_id;
      LinearLayout btTodayBlock2LayoutId = ViewBindings.findChildViewById(rootView, id);
      if (btTodayBlock2LayoutId == null) {
        break missingId;
      }

      id = R.id.bt_today_block2_value1_id;
      TextView btTodayBlock2Value1Id = ViewBindings.findChildViewById(rootView, id);
      if (btTodayBlock2Value1Id == null) {
        break missingId;
      }

      id = R.id.bt_today_block2_value2_id;
      TextView btTodayBlock2Value2Id = ViewBindings.findChildViewById(rootView, id);
      if (btTodayBlock2Value2Id == null) {
        break missingId;
      }

      id = R.id.bt_today_block3_layout_id;
      LinearLayout btTodayBlock3LayoutId = ViewBindings.findChildViewById(rootView, id);
      if (btTodayBlock3LayoutId == null) {
        break missingId;
      }

      id = R.id.bt_today_block3_value1_id;
      TextView btTodayBlock3Value1Id = ViewBindings.findChildViewById(rootView, id);
      if (btTodayBlock3Value1Id == null) {
        break missingId;
      }

      id = R.id.bt_today_block3_value2_id;
      TextView btTodayBlock3Value2Id = ViewBindings.findChildViewById(rootView, id);
      if (btTodayBlock3Value2Id == null) {
        break missingId;
      }

      // This is the only ConstraintLayout among the children. A view carrying this ID in any other
      // container type fails the assignment cast.
      id = R.id.bt_today_phase_layout_id;
      ConstraintLayout btTodayPhaseLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (btTodayPhaseLayoutId == null) {
        break missingId;
      }

      id = R.id.bt_today_total_num_id;
      TextView btTodayTotalNumId = ViewBindings.findChildViewById(rootView, id);
      if (btTodayTotalNumId == null) {
        break missingId;
      }

      id = R.id.bt_today_total_num_title_id;
      TextView btTodayTotalNumTitleId = ViewBindings.findChildViewById(rootView, id);
      if (btTodayTotalNumTitleId == null) {
        break missingId;
      }

      id = R.id.bt_today_tracking_title_id;
      TextView btTodayTrackingTitleId = ViewBindings.findChildViewById(rootView, id);
      if (btTodayTrackingTitleId == null) {
        break missingId;
      }

      id = R.id.bt_today_tracking_title_side_id;
      TextView btTodayTrackingTitleSideId = ViewBindings.findChildViewById(rootView, id);
      if (btTodayTrackingTitleSideId == null) {
        break missingId;
      }

      id = R.id.bt_view_switcher_id;
      ViewSwitcher btViewSwitcherId = ViewBindings.findChildViewById(rootView, id);
      if (btViewSwitcherId == null) {
        break missingId;
      }

      // The order of these lookups follows the resource names as strings, not the day counts.
      // "cycle_day10_id" sorts before "cycle_day5_id", so the order 10, 20, 30, 5 says nothing
      // about the buttons' order on screen.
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

      // This ID is read from dz.astock.huiyangzhg.R, not com.cyvivio.R. The lookup succeeds only
      // if the view in the inflated layout carries that exact integer.
      id = dz.astock.huiyangzhg.R.id.loading_layout_id;
      FrameLayout loadingLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayoutId == null) {
        break missingId;
      }

      id = R.id.phase_broker_num_id;
      TextView phaseBrokerNumId = ViewBindings.findChildViewById(rootView, id);
      if (phaseBrokerNumId == null) {
        break missingId;
      }

      id = R.id.search_id;
      ImageView searchId = ViewBindings.findChildViewById(rootView, id);
      if (searchId == null) {
        break missingId;
      }

      // stock_code_id and stock_name_id are also read from dz.astock.huiyangzhg.R. Each must match
      // the integer on the inflated view, or bind stops here.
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

      id = R.id.today_broker_num_id;
      TextView todayBrokerNumId = ViewBindings.findChildViewById(rootView, id);
      if (todayBrokerNumId == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every child is found. A wrong root type with a
      // missing child therefore reports the missing child first.
      return new ItemBrokerTrackingBaseBinding((LinearLayout) rootView, btBelowCycleDivideId,
          btBelowTodayEntrustDivideId, btBrokerSeatDetailTabId, btCycleDayGroupId, btHorDivideId,
          btOpenCloseId, btPhaseEntrustBlock1LayoutId, btPhaseEntrustBlock1Value1Id,
          btPhaseEntrustBlock1Value2Id, btPhaseEntrustBlock2LayoutId, btPhaseEntrustBlock2Value1Id,
          btPhaseEntrustBlock2Value2Id, btPhaseEntrustBlock3Value1Id, btPhaseEntrustBlock3Value2Id,
          btPhaseEntrustTitleId, btPhaseEntrustTitleSideId, btPhaseEntrustTotalNumId,
          btPhaseEntrustTotalNumTitleId, btPhaseRankingTabId, btTodayBlock1LayoutId,
          btTodayBlock1Value1Id, btTodayBlock1Value2Id, btTodayBlock2LayoutId,
          btTodayBlock2Value1Id, btTodayBlock2Value2Id, btTodayBlock3LayoutId,
          btTodayBlock3Value1Id, btTodayBlock3Value2Id, btTodayPhaseLayoutId, btTodayTotalNumId,
          btTodayTotalNumTitleId, btTodayTrackingTitleId, btTodayTrackingTitleSideId,
          btViewSwitcherId, cycleDay10Id, cycleDay20Id, cycleDay30Id, cycleDay5Id, cycleTodayId,
          loadingLayoutId, phaseBrokerNumId, searchId, stockCodeId, stockNameId, todayBrokerNumId);
    }
    // getResourceName turns the failed integer into a name of the form package:type/entry for the
    // message. It throws Resources.NotFoundException instead if the ID is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so callers that want to recover must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
