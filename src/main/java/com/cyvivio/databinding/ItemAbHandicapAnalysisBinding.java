/*
 * Holds typed references to the views of the item_ab_handicap_analysis layout, whose root is a
 * LinearLayout. Callers either inflate the layout through one of the two inflate methods, which
 * both end in bind, or pass an already inflated root straight to bind. bind looks up each of the
 * 25 required children by resource id in a fixed order. Only when every one is found does it call
 * the private constructor, which stores them in final fields that are never reassigned. If any
 * lookup fails, no binding is made and a NullPointerException naming the missing id is thrown
 * instead.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.main.market.feature.widget.VolumePriceView;

/**
 * The class is final and its constructor private, so instances come only from bind, either
 * directly or through inflate, and each one is tied to the single view tree it was bound to.
 */
public final class ItemAbHandicapAnalysisBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot so that getRoot can declare LinearLayout as its
   * return type; bind casts the passed root to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six cycle-day buttons are looked up in bind before the RadioGroup that follows them. The
   * binding keeps each as its own field and sets no checked state or group link itself.
   */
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

  @NonNull
  public final View divideId;

  /**
   * VolumePriceView is a custom view from the app's market feature package. bind fetches it with
   * the same generic lookup as the platform widgets, so the view under this id must really be a
   * VolumePriceView, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final VolumePriceView featureAbChartId;

  @NonNull
  public final FrameLayout featureAbChartLayoutId;

  @NonNull
  public final TextView featureAbLineMark1Id;

  @NonNull
  public final TextView featureAbLineMark2Id;

  @NonNull
  public final TextView featureAbLineMark3Id;

  @NonNull
  public final FrameLayout featureAbListLayoutId;

  @NonNull
  public final CheckBox featureAbMark1Id;

  @NonNull
  public final CheckBox featureAbMark2Id;

  @NonNull
  public final CheckBox featureAbMark3Id;

  @NonNull
  public final CheckBox featureAbMark4Id;

  @NonNull
  public final TextView featureAbTitleId;

  @NonNull
  public final CheckBox featureAbTrendId;

  @NonNull
  public final ProgressBar progressBarId;

  @NonNull
  public final FrameLayout progressBarLayoutId;

  @NonNull
  public final ImageView searchId;

  @NonNull
  public final TextView stockCodeId;

  @NonNull
  public final TextView stockNameId;

  /**
   * Only stores the references and performs no null checks of its own; it relies on bind having
   * already rejected any missing view before calling it.
   */
  private ItemAbHandicapAnalysisBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton cycleDay10Id, @NonNull RadioButton cycleDay1Id,
      @NonNull RadioButton cycleDay20Id, @NonNull RadioButton cycleDay30Id,
      @NonNull RadioButton cycleDay3Id, @NonNull RadioButton cycleDay5Id,
      @NonNull RadioGroup cycleDayGroupId, @NonNull View divideId,
      @NonNull VolumePriceView featureAbChartId, @NonNull FrameLayout featureAbChartLayoutId,
      @NonNull TextView featureAbLineMark1Id, @NonNull TextView featureAbLineMark2Id,
      @NonNull TextView featureAbLineMark3Id, @NonNull FrameLayout featureAbListLayoutId,
      @NonNull CheckBox featureAbMark1Id, @NonNull CheckBox featureAbMark2Id,
      @NonNull CheckBox featureAbMark3Id, @NonNull CheckBox featureAbMark4Id,
      @NonNull TextView featureAbTitleId, @NonNull CheckBox featureAbTrendId,
      @NonNull ProgressBar progressBarId, @NonNull FrameLayout progressBarLayoutId,
      @NonNull ImageView searchId, @NonNull TextView stockCodeId, @NonNull TextView stockNameId) {
    this.rootView = rootView;
    this.cycleDay10Id = cycleDay10Id;
    this.cycleDay1Id = cycleDay1Id;
    this.cycleDay20Id = cycleDay20Id;
    this.cycleDay30Id = cycleDay30Id;
    this.cycleDay3Id = cycleDay3Id;
    this.cycleDay5Id = cycleDay5Id;
    this.cycleDayGroupId = cycleDayGroupId;
    this.divideId = divideId;
    this.featureAbChartId = featureAbChartId;
    this.featureAbChartLayoutId = featureAbChartLayoutId;
    this.featureAbLineMark1Id = featureAbLineMark1Id;
    this.featureAbLineMark2Id = featureAbLineMark2Id;
    this.featureAbLineMark3Id = featureAbLineMark3Id;
    this.featureAbListLayoutId = featureAbListLayoutId;
    this.featureAbMark1Id = featureAbMark1Id;
    this.featureAbMark2Id = featureAbMark2Id;
    this.featureAbMark3Id = featureAbMark3Id;
    this.featureAbMark4Id = featureAbMark4Id;
    this.featureAbTitleId = featureAbTitleId;
    this.featureAbTrendId = featureAbTrendId;
    this.progressBarId = progressBarId;
    this.progressBarLayoutId = progressBarLayoutId;
    this.searchId = searchId;
    this.stockCodeId = stockCodeId;
    this.stockNameId = stockNameId;
  }

  /**
   * Returns the same LinearLayout that was passed to bind, which is the view callers place on
   * screen.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent and no attaching, so the root gets no
   * layout params from a parent container.
   */
  @NonNull
  public static ItemAbHandicapAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAbHandicapAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is wanted. parent is passed only so
    // the inflater can build layout params for the root. Attaching is done separately below so
    // that the value returned is always the new root and not parent.
    View root = inflater.inflate(R.layout.item_ab_handicap_analysis, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been attached, so a missing view still throws even though the
    // root is already a child of parent.
    return bind(root);
  }

  @NonNull
  public static ItemAbHandicapAnalysisBinding bind(@NonNull View rootView) {
    // Set to each view's id just before its lookup, so when a lookup fails and control leaves the
    // labeled block, id still holds the id that was not found.
    int id;
    // Every failed lookup breaks out of this block to the exception code below; the only normal
    // exit is the return at its end. Lookups run in the listed order, so if both cycle_day10_id
    // and divide_id are absent, only cycle_day10_id is reported.
    missingId: {
      id = R.id.cycle_day10_id;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself. The
      // result type comes from the variable, so a view of another class under this id throws
      // ClassCastException here.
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

      // This id is read from dz.astock.huiyangzhg.R, not com.cyvivio.R, as are the ids for
      // progress_bar_id, stock_code_id and stock_name_id. Each must be the id the layout gives
      // that view, or the lookup returns null and bind throws.
      id = dz.astock.huiyangzhg.R.id.cycle_day_group_id;
      RadioGroup cycleDayGroupId = ViewBindings.findChildViewById(rootView, id);
      if (cycleDayGroupId == null) {
        break missingId;
      }

      id = R.id.divide_id;
      View divideId = ViewBindings.findChildViewById(rootView, id);
      if (divideId == null) {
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

      id = R.id.feature_ab_line_mark1_id;
      TextView featureAbLineMark1Id = ViewBindings.findChildViewById(rootView, id);
      if (featureAbLineMark1Id == null) {
        break missingId;
      }

      id = R.id.feature_ab_line_mark2_id;
      TextView featureAbLineMark2Id = ViewBindings.findChildViewById(rootView, id);
      if (featureAbLineMark2Id == null) {
        break missingId;
      }

      id = R.id.feature_ab_line_mark3_id;
      TextView featureAbLineMark3Id = ViewBindings.findChildViewById(rootView, id);
      if (featureAbLineMark3Id == null) {
        break missingId;
      }

      id = R.id.feature_ab_list_layout_id;
      FrameLayout featureAbListLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (featureAbListLayoutId == null) {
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

      id = R.id.feature_ab_title_id;
      TextView featureAbTitleId = ViewBindings.findChildViewById(rootView, id);
      if (featureAbTitleId == null) {
        break missingId;
      }

      id = R.id.feature_ab_trend_id;
      CheckBox featureAbTrendId = ViewBindings.findChildViewById(rootView, id);
      if (featureAbTrendId == null) {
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

      id = R.id.search_id;
      ImageView searchId = ViewBindings.findChildViewById(rootView, id);
      if (searchId == null) {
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

      // Reached only when all 25 lookups succeeded. The cast requires the layout's root to be a
      // LinearLayout; otherwise ClassCastException is thrown instead of the missing-view error.
      return new ItemAbHandicapAnalysisBinding((LinearLayout) rootView, cycleDay10Id, cycleDay1Id,
          cycleDay20Id, cycleDay30Id, cycleDay3Id, cycleDay5Id, cycleDayGroupId, divideId,
          featureAbChartId, featureAbChartLayoutId, featureAbLineMark1Id, featureAbLineMark2Id,
          featureAbLineMark3Id, featureAbListLayoutId, featureAbMark1Id, featureAbMark2Id,
          featureAbMark3Id, featureAbMark4Id, featureAbTitleId, featureAbTrendId, progressBarId,
          progressBarLayoutId, searchId, stockCodeId, stockNameId);
    }
    // Converts the numeric id to its resource name in package:type/entry form, so a missing
    // search_id is reported by name and not as a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
