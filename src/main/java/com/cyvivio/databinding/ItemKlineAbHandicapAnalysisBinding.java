/*
 * Holds typed references to the views of the item_kline_ab_handicap_analysis layout, whose root is
 * a LinearLayout. Both inflate overloads create the layout and hand its root to bind. bind looks
 * up each required child by id in a fixed order. It either builds the binding with every reference
 * filled or throws a NullPointerException naming the first view it could not find. The fields are
 * final and set once by the private constructor, and only bind calls it, so a binding never exists
 * with a missing view.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.main.market.feature.widget.VolumePriceView;

public final class ItemKlineAbHandicapAnalysisBinding implements ViewBinding {
  /**
   * This is the inflated root. bind casts it to LinearLayout, so a layout with any other root type
   * fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton cycleDay10Id;

  @NonNull
  public final RadioButton cycleDay1Id;

  @NonNull
  public final RadioButton cycleDay20Id;

  @NonNull
  public final RadioButton cycleDay30Id;

  @NonNull
  public final RadioButton cycleDay3Id;

  @NonNull
  public final RadioButton cycleDay5Id;

  @NonNull
  public final RadioGroup cycleDayGroupId;

  /**
   * The lookup in bind is generic, so the view with feature_ab_chart_id must really be a
   * VolumePriceView. Otherwise the assignment throws ClassCastException.
   */
  @NonNull
  public final VolumePriceView featureAbChartId;

  @NonNull
  public final FrameLayout featureAbChartLayoutId;

  @NonNull
  public final CheckBox featureAbMark1Id;

  @NonNull
  public final CheckBox featureAbMark2Id;

  @NonNull
  public final CheckBox featureAbMark3Id;

  @NonNull
  public final CheckBox featureAbMark4Id;

  @NonNull
  public final CheckBox featureAbTrendId;

  @NonNull
  public final ImageView klineAbHandicapCloseId;

  /**
   * This is the same object as rootView. bind fills it with a cast of the root instead of an id
   * lookup.
   */
  @NonNull
  public final LinearLayout klineAbhRootLayoutId;

  @NonNull
  public final View maskViewId;

  @NonNull
  public final ProgressBar progressBarId;

  @NonNull
  public final FrameLayout progressBarLayoutId;

  /**
   * bind calls this only after every lookup has returned non-null, which is what makes the NonNull
   * annotations hold.
   */
  private ItemKlineAbHandicapAnalysisBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton cycleDay10Id, @NonNull RadioButton cycleDay1Id,
      @NonNull RadioButton cycleDay20Id, @NonNull RadioButton cycleDay30Id,
      @NonNull RadioButton cycleDay3Id, @NonNull RadioButton cycleDay5Id,
      @NonNull RadioGroup cycleDayGroupId, @NonNull VolumePriceView featureAbChartId,
      @NonNull FrameLayout featureAbChartLayoutId, @NonNull CheckBox featureAbMark1Id,
      @NonNull CheckBox featureAbMark2Id, @NonNull CheckBox featureAbMark3Id,
      @NonNull CheckBox featureAbMark4Id, @NonNull CheckBox featureAbTrendId,
      @NonNull ImageView klineAbHandicapCloseId, @NonNull LinearLayout klineAbhRootLayoutId,
      @NonNull View maskViewId, @NonNull ProgressBar progressBarId,
      @NonNull FrameLayout progressBarLayoutId) {
    this.rootView = rootView;
    this.cycleDay10Id = cycleDay10Id;
    this.cycleDay1Id = cycleDay1Id;
    this.cycleDay20Id = cycleDay20Id;
    this.cycleDay30Id = cycleDay30Id;
    this.cycleDay3Id = cycleDay3Id;
    this.cycleDay5Id = cycleDay5Id;
    this.cycleDayGroupId = cycleDayGroupId;
    this.featureAbChartId = featureAbChartId;
    this.featureAbChartLayoutId = featureAbChartLayoutId;
    this.featureAbMark1Id = featureAbMark1Id;
    this.featureAbMark2Id = featureAbMark2Id;
    this.featureAbMark3Id = featureAbMark3Id;
    this.featureAbMark4Id = featureAbMark4Id;
    this.featureAbTrendId = featureAbTrendId;
    this.klineAbHandicapCloseId = klineAbHandicapCloseId;
    this.klineAbhRootLayoutId = klineAbhRootLayoutId;
    this.maskViewId = maskViewId;
    this.progressBarId = progressBarId;
    this.progressBarLayoutId = progressBarLayoutId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params derived from a container. Use the
   * three-argument form when the target ViewGroup is known.
   */
  @NonNull
  public static ItemKlineAbHandicapAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKlineAbHandicapAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view. The add happens separately below so that bind always receives the
    // layout's own root, not the parent that an attached inflate would return.
    View root = inflater.inflate(R.layout.item_kline_ab_handicap_analysis, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKlineAbHandicapAnalysisBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding its resource id.
    int id;
    missingId: {
      // The lookups run in this order, so when several views are missing only the first is
      // reported. For example, if both cycle_day10_id and mask_view_id are absent, the message
      // names cycle_day10_id.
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

      // This id is read from a different R class than most lookups here. It still has to equal the
      // id the inflated layout uses, or this step reports the view as missing.
      id = dz.astock.huiyangzhg.R.id.cycle_day_group_id;
      RadioGroup cycleDayGroupId = ViewBindings.findChildViewById(rootView, id);
      if (cycleDayGroupId == null) {
        break missingId;
      }

      id = R.id.feature_ab_chart_id;
      VolumePriceView featureAbChartId = ViewBindings.findChildViewById(rootView, id);
      if (featureAbChartId == null) {
        break missingId;
      }

      id = R.id.feature_ab_chart_layout_id;
      FrameLayout featureAbChartLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (featureAbChartLayoutId == null) {
        break missingId;
      }

      id = R.id.feature_ab_mark1_id;
      CheckBox featureAbMark1Id = ViewBindings.findChildViewById(rootView, id);
      if (featureAbMark1Id == null) {
        break missingId;
      }

      id = R.id.feature_ab_mark2_id;
      CheckBox featureAbMark2Id = ViewBindings.findChildViewById(rootView, id);
      if (featureAbMark2Id == null) {
        break missingId;
      }

      id = R.id.feature_ab_mark3_id;
      CheckBox featureAbMark3Id = ViewBindings.findChildViewById(rootView, id);
      if (featureAbMark3Id == null) {
        break missingId;
      }

      id = R.id.feature_ab_mark4_id;
      CheckBox featureAbMark4Id = ViewBindings.findChildViewById(rootView, id);
      if (featureAbMark4Id == null) {
        break missingId;
      }

      id = R.id.feature_ab_trend_id;
      CheckBox featureAbTrendId = ViewBindings.findChildViewById(rootView, id);
      if (featureAbTrendId == null) {
        break missingId;
      }

      id = R.id.kline_ab_handicap_close_id;
      ImageView klineAbHandicapCloseId = ViewBindings.findChildViewById(rootView, id);
      if (klineAbHandicapCloseId == null) {
        break missingId;
      }

      // The root gets no lookup because findChildViewById searches only the descendants of
      // rootView. id keeps its previous value here, but no break can happen before the next
      // assignment.
      LinearLayout klineAbhRootLayoutId = (LinearLayout) rootView;

      id = R.id.mask_view_id;
      View maskViewId = ViewBindings.findChildViewById(rootView, id);
      if (maskViewId == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.progress_bar_id;
      ProgressBar progressBarId = ViewBindings.findChildViewById(rootView, id);
      if (progressBarId == null) {
        break missingId;
      }

      id = R.id.progress_bar_layout_id;
      FrameLayout progressBarLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayoutId == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast here repeats the one made for
      // klineAbhRootLayoutId, so both fields point at one LinearLayout.
      return new ItemKlineAbHandicapAnalysisBinding((LinearLayout) rootView, cycleDay10Id,
          cycleDay1Id, cycleDay20Id, cycleDay30Id, cycleDay3Id, cycleDay5Id, cycleDayGroupId,
          featureAbChartId, featureAbChartLayoutId, featureAbMark1Id, featureAbMark2Id,
          featureAbMark3Id, featureAbMark4Id, featureAbTrendId, klineAbHandicapCloseId,
          klineAbhRootLayoutId, maskViewId, progressBarId, progressBarLayoutId);
    }
    // getResourceName turns the saved int into a readable resource name for the message. If id is
    // not a known resource, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing rather than by returning null, so callers never get a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
