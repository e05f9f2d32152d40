/*
 * Binds the eight views of the item_abnormal_fluctuation_stock_analysis layout, whose root is a
 * ConstraintLayout. Both inflate methods end in bind. bind finds each child by id in a fixed
 * order, then either builds the binding through the private constructor or throws a
 * NullPointerException naming the first id it could not find. All fields are final and set once,
 * so a binding always points at the view tree it was built from.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class ItemAbnormalFluctuationStockAnalysisBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView afsaListItemCodeId;

  @NonNull
  public final TextView afsaListItemDescId;

  @NonNull
  public final ImageView afsaListItemNameCodeMoreId;

  @NonNull
  public final TextView afsaListItemNameId;

  @NonNull
  public final TextView afsaListItemPctId;

  @NonNull
  public final TextView afsaListItemPctTitleId;

  @NonNull
  public final TextView afsaListItemTimeId;

  /**
   * divide_id also appears in the handicap analysis binding. findChildViewById searches only below
   * the root passed to bind, so each binding finds the divide_id view in its own tree.
   */
  @NonNull
  public final View divideId;

  private ItemAbnormalFluctuationStockAnalysisBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView afsaListItemCodeId, @NonNull TextView afsaListItemDescId,
      @NonNull ImageView afsaListItemNameCodeMoreId, @NonNull TextView afsaListItemNameId,
      @NonNull TextView afsaListItemPctId, @NonNull TextView afsaListItemPctTitleId,
      @NonNull TextView afsaListItemTimeId, @NonNull View divideId) {
    this.rootView = rootView;
    this.afsaListItemCodeId = afsaListItemCodeId;
    this.afsaListItemDescId = afsaListItemDescId;
    this.afsaListItemNameCodeMoreId = afsaListItemNameCodeMoreId;
    this.afsaListItemNameId = afsaListItemNameId;
    this.afsaListItemPctId = afsaListItemPctId;
    this.afsaListItemPctTitleId = afsaListItemPctTitleId;
    this.afsaListItemTimeId = afsaListItemTimeId;
    this.divideId = divideId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAbnormalFluctuationStockAnalysisBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAbnormalFluctuationStockAnalysisBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns this layout's root. When
    // attachToParent is true, parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.item_abnormal_fluctuation_stock_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAbnormalFluctuationStockAnalysisBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break means a lookup returned null, and id names that view. For
    // example, if the time text is missing, the six earlier lookups succeed and
    // afsa_list_item_time_id is the id reported.
    missingId: {
      id = R.id.afsa_list_item_code_id;
      TextView afsaListItemCodeId = ViewBindings.findChildViewById(rootView, id);
      if (afsaListItemCodeId == null) {
        break missingId;
      }

      id = R.id.afsa_list_item_desc_id;
      TextView afsaListItemDescId = ViewBindings.findChildViewById(rootView, id);
      if (afsaListItemDescId == null) {
        break missingId;
      }

      id = R.id.afsa_list_item_name_code_more_id;
      ImageView afsaListItemNameCodeMoreId = ViewBindings.findChildViewById(rootView, id);
      if (afsaListItemNameCodeMoreId == null) {
        break missingId;
      }

      id = R.id.afsa_list_item_name_id;
      TextView afsaListItemNameId = ViewBindings.findChildViewById(rootView, id);
      if (afsaListItemNameId == null) {
        break missingId;
      }

      id = R.id.afsa_list_item_pct_id;
      TextView afsaListItemPctId = ViewBindings.findChildViewById(rootView, id);
      if (afsaListItemPctId == null) {
        break missingId;
      }

      id = R.id.afsa_list_item_pct_title_id;
      TextView afsaListItemPctTitleId = ViewBindings.findChildViewById(rootView, id);
      if (afsaListItemPctTitleId == null) {
        break missingId;
      }

      id = R.id.afsa_list_item_time_id;
      TextView afsaListItemTimeId = ViewBindings.findChildViewById(rootView, id);
      if (afsaListItemTimeId == null) {
        break missingId;
      }

      id = R.id.divide_id;
      View divideId = ViewBindings.findChildViewById(rootView, id);
      if (divideId == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root type throws ClassCastException even
      // when all eight children were found.
      return new ItemAbnormalFluctuationStockAnalysisBinding((ConstraintLayout) rootView,
          afsaListItemCodeId, afsaListItemDescId, afsaListItemNameCodeMoreId, afsaListItemNameId,
          afsaListItemPctId, afsaListItemPctTitleId, afsaListItemTimeId, divideId);
    }
    // Resolves the id to its resource name so the exception names the view instead of showing a
    // raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
