/*
 * Binds the fragment_financial_wisdom_throw layout, whose root is a LinearLayout, to twenty-two
 * required descendant views: text and image views, five RadioButtons, a RadioGroup, several
 * containers, a RecyclerView and a ScrollTabView. inflate creates the view tree and passes it to
 * bind, which looks the views up one by one in a fixed order. Only if all are found does it hand
 * them to the private constructor, which stores them in public final fields. A single missing view
 * aborts the whole binding with an exception naming that view's id.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.widget.ScrollTabView;

public final class FragmentFinancialWisdomThrowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is assigned once in the constructor and keeps pointing at the view bind
   * found for the lifetime of the binding; none of them is the root, which is held separately in
   * rootView.
   */
  @NonNull
  public final ImageView aiStrategyCalendarId;

  @NonNull
  public final FrameLayout aiStrategyCalendarParentId;

  @NonNull
  public final TextView aiStrategyCalendarTextId;

  @NonNull
  public final TextView aiStrategyNameTitleId;

  @NonNull
  public final TextView aiStrategyNewPriceTitleId;

  @NonNull
  public final TextView aiStrategyPriceChangeTitleId;

  @NonNull
  public final TextView aiStrategyPriceTitleId;

  @NonNull
  public final TextView aiStrategyPriceTitleId1;

  @NonNull
  public final ConstraintLayout aiStrategyStocksHeaderLayoutId;

  @NonNull
  public final LinearLayout appBaseContentLayoutId;

  @NonNull
  public final FrameLayout borCycleLayoutId;

  /**
   * The five RadioButtons are looked up individually by their own ids, so the binding fails if any
   * one of them is absent, not only if the group is.
   */
  @NonNull
  public final RadioButton cycleDay10Id;

  @NonNull
  public final RadioButton cycleDay1Id;

  @NonNull
  public final RadioButton cycleDay30Id;

  @NonNull
  public final RadioButton cycleDay3Id;

  @NonNull
  public final RadioButton cycleDay5Id;

  /**
   * The scroll view, RadioGroup and RelativeLayout are separate required lookups; bind does not
   * check how they nest.
   */
  @NonNull
  public final HorizontalScrollView cycleDayGroupHorId;

  @NonNull
  public final RadioGroup cycleDayGroupId;

  @NonNull
  public final RelativeLayout cycleDayGroupParentId;

  @NonNull
  public final RecyclerView hasScrollViewId;

  @NonNull
  public final LinearLayout llScrollTab;

  /**
   * ScrollTabView comes from the app's own widget package; the generic lookup casts to it at the
   * assignment in bind, so a view of another class under scrollTabId fails with ClassCastException
   * rather than at a null check.
   */
  @NonNull
  public final ScrollTabView scrollTabId;

  /**
   * Private: instances are built only from bind after every argument has passed its null check,
   * which is what makes the NonNull annotations hold.
   */
  private FragmentFinancialWisdomThrowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView aiStrategyCalendarId, @NonNull FrameLayout aiStrategyCalendarParentId,
      @NonNull TextView aiStrategyCalendarTextId, @NonNull TextView aiStrategyNameTitleId,
      @NonNull TextView aiStrategyNewPriceTitleId, @NonNull TextView aiStrategyPriceChangeTitleId,
      @NonNull TextView aiStrategyPriceTitleId, @NonNull TextView aiStrategyPriceTitleId1,
      @NonNull ConstraintLayout aiStrategyStocksHeaderLayoutId,
      @NonNull LinearLayout appBaseContentLayoutId, @NonNull FrameLayout borCycleLayoutId,
      @NonNull RadioButton cycleDay10Id, @NonNull RadioButton cycleDay1Id,
      @NonNull RadioButton cycleDay30Id, @NonNull RadioButton cycleDay3Id,
      @NonNull RadioButton cycleDay5Id, @NonNull HorizontalScrollView cycleDayGroupHorId,
      @NonNull RadioGroup cycleDayGroupId, @NonNull RelativeLayout cycleDayGroupParentId,
      @NonNull RecyclerView hasScrollViewId, @NonNull LinearLayout llScrollTab,
      @NonNull ScrollTabView scrollTabId) {
    this.rootView = rootView;
    this.aiStrategyCalendarId = aiStrategyCalendarId;
    this.aiStrategyCalendarParentId = aiStrategyCalendarParentId;
    this.aiStrategyCalendarTextId = aiStrategyCalendarTextId;
    this.aiStrategyNameTitleId = aiStrategyNameTitleId;
    this.aiStrategyNewPriceTitleId = aiStrategyNewPriceTitleId;
    this.aiStrategyPriceChangeTitleId = aiStrategyPriceChangeTitleId;
    this.aiStrategyPriceTitleId = aiStrategyPriceTitleId;
    this.aiStrategyPriceTitleId1 = aiStrategyPriceTitleId1;
    this.aiStrategyStocksHeaderLayoutId = aiStrategyStocksHeaderLayoutId;
    this.appBaseContentLayoutId = appBaseContentLayoutId;
    this.borCycleLayoutId = borCycleLayoutId;
    this.cycleDay10Id = cycleDay10Id;
    this.cycleDay1Id = cycleDay1Id;
    this.cycleDay30Id = cycleDay30Id;
    this.cycleDay3Id = cycleDay3Id;
    this.cycleDay5Id = cycleDay5Id;
    this.cycleDayGroupHorId = cycleDayGroupHorId;
    this.cycleDayGroupId = cycleDayGroupId;
    this.cycleDayGroupParentId = cycleDayGroupParentId;
    this.hasScrollViewId = hasScrollViewId;
    this.llScrollTab = llScrollTab;
    this.scrollTabId = scrollTabId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root that bind cast from the view it was given.
    return rootView;
  }

  @NonNull
  public static FragmentFinancialWisdomThrowBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinancialWisdomThrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to derive layout params here; the add happens below and requires parent
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_financial_wisdom_throw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinancialWisdomThrowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before looking it up, so when a lookup returns null the break leaves
    // id naming that view. For example, if cycle_day3_id were missing, the fourteen lookups before
    // it succeed, the fifteenth returns null, and the exception names cycle_day3_id.
    missingId: {
      id = dz.astock.huiyangzhg.R.id.ai_strategy_calendar_id;
      ImageView aiStrategyCalendarId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyCalendarId == null) {
        break missingId;
      }

      id = R.id.ai_strategy_calendar_parent_id;
      FrameLayout aiStrategyCalendarParentId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyCalendarParentId == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.ai_strategy_calendar_text_id;
      TextView aiStrategyCalendarTextId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyCalendarTextId == null) {
        break missingId;
      }

      id = R.id.ai_strategy_name_title_id;
      TextView aiStrategyNameTitleId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyNameTitleId == null) {
        break missingId;
      }

      id = R.id.ai_strategy_new_price_title_id;
      TextView aiStrategyNewPriceTitleId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyNewPriceTitleId == null) {
        break missingId;
      }

      id = R.id.ai_strategy_price_change_title_id;
      TextView aiStrategyPriceChangeTitleId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyPriceChangeTitleId == null) {
        break missingId;
      }

      id = R.id.ai_strategy_price_title_id;
      TextView aiStrategyPriceTitleId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyPriceTitleId == null) {
        break missingId;
      }

      id = R.id.ai_strategy_price_title_id1;
      TextView aiStrategyPriceTitleId1 = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyPriceTitleId1 == null) {
        break missingId;
      }

      id = R.id.ai_strategy_stocks_header_layout_id;
      ConstraintLayout aiStrategyStocksHeaderLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyStocksHeaderLayoutId == null) {
        break missingId;
      }

      id = R.id.app_base_content_layout_id;
      LinearLayout appBaseContentLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (appBaseContentLayoutId == null) {
        break missingId;
      }

      id = R.id.bor_cycle_layout_id;
      FrameLayout borCycleLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (borCycleLayoutId == null) {
        break missingId;
      }

      // The RadioButtons are checked in the order cycle_day10_id, cycle_day1_id, cycle_day30_id,
      // cycle_day3_id, cycle_day5_id, which decides which one is reported when several are
      // missing.
      id = R.id.cycle_day10_id;
      RadioButton cycleDay10Id = ViewBindings.findChildViewById(rootView, id);
      if (cycleDay10Id == null) {
        break missingId;
      }

      id = R.id.cycle_day1_id;
      RadioButton cycleDay1Id = ViewBindings.findChildViewById(rootView, id);
      if (cycleDay1Id == null) {
        break missingId;
      }

      id = R.id.cycle_day30_id;
      RadioButton cycleDay30Id = ViewBindings.findChildViewById(rootView, id);
      if (cycleDay30Id == null) {
        break missingId;
      }

      id = R.id.cycle_day3_id;
      RadioButton cycleDay3Id = ViewBindings.findChildViewById(rootView, id);
      if (cycleDay3Id == null) {
        break missingId;
      }

      id = R.id.cycle_day5_id;
      RadioButton cycleDay5Id = ViewBindings.findChildViewById(rootView, id);
      if (cycleDay5Id == null) {
        break missingId;
      }

      id = R.id.cycle_day_group_hor_id;
      HorizontalScrollView cycleDayGroupHorId = ViewBindings.findChildViewById(rootView, id);
      if (cycleDayGroupHorId == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.cycle_day_group_id;
      RadioGroup cycleDayGroupId = ViewBindings.findChildViewById(rootView, id);
      if (cycleDayGroupId == null) {
        break missingId;
      }

      id = R.id.cycle_day_group_parent_id;
      RelativeLayout cycleDayGroupParentId = ViewBindings.findChildViewById(rootView, id);
      if (cycleDayGroupParentId == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.has_scroll_view_id;
      RecyclerView hasScrollViewId = ViewBindings.findChildViewById(rootView, id);
      if (hasScrollViewId == null) {
        break missingId;
      }

      // llScrollTab is looked up just before scrollTabId, so a layout lacking both reports
      // llScrollTab.
      id = R.id.llScrollTab;
      LinearLayout llScrollTab = ViewBindings.findChildViewById(rootView, id);
      if (llScrollTab == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.scrollTabId;
      ScrollTabView scrollTabId = ViewBindings.findChildViewById(rootView, id);
      if (scrollTabId == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeed; the root cast throws ClassCastException
      // if the bound view is not a LinearLayout.
      return new FragmentFinancialWisdomThrowBinding((LinearLayout) rootView, aiStrategyCalendarId,
          aiStrategyCalendarParentId, aiStrategyCalendarTextId, aiStrategyNameTitleId,
          aiStrategyNewPriceTitleId, aiStrategyPriceChangeTitleId, aiStrategyPriceTitleId,
          aiStrategyPriceTitleId1, aiStrategyStocksHeaderLayoutId, appBaseContentLayoutId,
          borCycleLayoutId, cycleDay10Id, cycleDay1Id, cycleDay30Id, cycleDay3Id, cycleDay5Id,
          cycleDayGroupHorId, cycleDayGroupId, cycleDayGroupParentId, hasScrollViewId, llScrollTab,
          scrollTabId);
    }
    // Reached only by a break, with id holding the first id that returned null; its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
