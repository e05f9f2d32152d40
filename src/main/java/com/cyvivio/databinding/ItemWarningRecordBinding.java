/*
 * Binds the item_warning_record layout, a ConstraintLayout with three image views and two text
 * views. inflate builds the view tree and passes it to bind, which looks up the five children in a
 * fixed order and constructs the binding only after all are found. The fields are final and set
 * once in the private constructor, so a holder can keep the binding and read them repeatedly
 * without new lookups.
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

public final class ItemWarningRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteId;

  @NonNull
  public final TextView nameId;

  @NonNull
  public final ImageView setupId;

  @NonNull
  public final TextView stockCodeId;

  @NonNull
  public final ImageView warnMarketId;

  /**
   * Private, so callers get instances only through bind, after every lookup has passed.
   */
  private ItemWarningRecordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView deleteId,
      @NonNull TextView nameId, @NonNull ImageView setupId, @NonNull TextView stockCodeId,
      @NonNull ImageView warnMarketId) {
    this.rootView = rootView;
    this.deleteId = deleteId;
    this.nameId = nameId;
    this.setupId = setupId;
    this.stockCodeId = stockCodeId;
    this.warnMarketId = warnMarketId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWarningRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWarningRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params; attaching happens below, and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_warning_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWarningRecordBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the ID that was not found.
    int id;
    // For example, if delete_id and name_id resolve but setup_id does not, id still holds setup_id
    // at the break and the exception reports it; stock_code_id and warn_market_id are then never
    // searched.
    missingId: {
      id = R.id.delete_id;
      ImageView deleteId = ViewBindings.findChildViewById(rootView, id);
      if (deleteId == null) {
        break missingId;
      }

      id = R.id.name_id;
      TextView nameId = ViewBindings.findChildViewById(rootView, id);
      if (nameId == null) {
        break missingId;
      }

      id = R.id.setup_id;
      ImageView setupId = ViewBindings.findChildViewById(rootView, id);
      if (setupId == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.stock_code_id;
      TextView stockCodeId = ViewBindings.findChildViewById(rootView, id);
      if (stockCodeId == null) {
        break missingId;
      }

      id = R.id.warn_market_id;
      ImageView warnMarketId = ViewBindings.findChildViewById(rootView, id);
      if (warnMarketId == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new ItemWarningRecordBinding((ConstraintLayout) rootView, deleteId, nameId, setupId,
          stockCodeId, warnMarketId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
