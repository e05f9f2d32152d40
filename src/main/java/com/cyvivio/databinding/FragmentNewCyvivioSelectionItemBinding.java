/*
 * Binds the nine child views of fragment_new_cyvivio_selection_item to public fields for direct
 * access. Either inflate overload inflates the layout without attaching it, optionally adds it to
 * parent with addView, and then calls bind; bind can also be called on an existing tree. bind
 * checks the nine IDs in field order and throws a NullPointerException naming the first absent
 * one, so the constructor runs only when all are found.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

/**
 * Holds a typed reference to each view in fragment_new_cyvivio_selection_item, with a
 * ConstraintLayout as the root. bind checks every field for null before the constructor runs.
 */
public final class FragmentNewCyvivioSelectionItemBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with baseline_id passes its check.
   */
  @NonNull
  public final View baselineId;

  @NonNull
  public final TextView maxPctId;

  @NonNull
  public final TextView optimizationMarkId;

  @NonNull
  public final TextView selectedTimeId;

  @NonNull
  public final TextView selectedTimeTitleId;

  @NonNull
  public final TextView selectedTypeId;

  @NonNull
  public final TextView stockCodeId;

  @NonNull
  public final TextView stockNameId;

  @NonNull
  public final TextView stockNewPriceId;

  /**
   * Only bind calls this private constructor, after every argument has passed its null check.
   */
  private FragmentNewCyvivioSelectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View baselineId, @NonNull TextView maxPctId, @NonNull TextView optimizationMarkId,
      @NonNull TextView selectedTimeId, @NonNull TextView selectedTimeTitleId,
      @NonNull TextView selectedTypeId, @NonNull TextView stockCodeId,
      @NonNull TextView stockNameId, @NonNull TextView stockNewPriceId) {
    this.rootView = rootView;
    this.baselineId = baselineId;
    this.maxPctId = maxPctId;
    this.optimizationMarkId = optimizationMarkId;
    this.selectedTimeId = selectedTimeId;
    this.selectedTimeTitleId = selectedTimeTitleId;
    this.selectedTypeId = selectedTypeId;
    this.stockCodeId = stockCodeId;
    this.stockNameId = stockNameId;
    this.stockNewPriceId = stockNewPriceId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewCyvivioSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout params declared on the root element are dropped and the
    // view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewCyvivioSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root. parent, if given, only
    // supplies layout params, and it must be non-null when attachToParent is true because addView
    // is then called on it.
    View root = inflater.inflate(R.layout.fragment_new_cyvivio_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each child found is cast to its local's type, so a view of another class at one of these IDs
   * throws ClassCastException. A root that is not a ViewGroup yields null on the first lookup and
   * so fails on baseline_id.
   */
  @NonNull
  public static FragmentNewCyvivioSelectionItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.baseline_id;
      View baselineId = ViewBindings.findChildViewById(rootView, id);
      if (baselineId == null) {
        break missingId;
      }

      id = R.id.max_pct_id;
      TextView maxPctId = ViewBindings.findChildViewById(rootView, id);
      if (maxPctId == null) {
        break missingId;
      }

      id = R.id.optimization_mark_id;
      TextView optimizationMarkId = ViewBindings.findChildViewById(rootView, id);
      if (optimizationMarkId == null) {
        break missingId;
      }

      id = R.id.selected_time_id;
      TextView selectedTimeId = ViewBindings.findChildViewById(rootView, id);
      if (selectedTimeId == null) {
        break missingId;
      }

      id = R.id.selected_time_title_id;
      TextView selectedTimeTitleId = ViewBindings.findChildViewById(rootView, id);
      if (selectedTimeTitleId == null) {
        break missingId;
      }

      id = R.id.selected_type_id;
      TextView selectedTypeId = ViewBindings.findChildViewById(rootView, id);
      if (selectedTypeId == null) {
        break missingId;
      }

      // The stock code and stock name IDs come from the fully qualified R class, not
      // com.cyvivio.R. They must match the IDs in the inflated layout, or bind fails here.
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

      id = R.id.stock_new_price_id;
      TextView stockNewPriceId = ViewBindings.findChildViewById(rootView, id);
      if (stockNewPriceId == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a ConstraintLayout, even after
      // all nine children were found.
      return new FragmentNewCyvivioSelectionItemBinding((ConstraintLayout) rootView, baselineId,
          maxPctId, optimizationMarkId, selectedTimeId, selectedTimeTitleId, selectedTypeId,
          stockCodeId, stockNameId, stockNewPriceId);
    }
    // Only the first absent ID is reported. For example, with stock_name_id missing the message
    // ends in ":id/stock_name_id", and stock_new_price_id is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
