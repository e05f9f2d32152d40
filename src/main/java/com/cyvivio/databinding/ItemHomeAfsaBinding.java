/*
 * Binds the item_home_afsa layout, whose root must be a ConstraintLayout, into public fields: six
 * TextViews, a divider View and the root. inflate creates the layout and passes its root to bind.
 * bind looks up seven child ids in order and throws at the first one it cannot find, naming it.
 * afsaRootLayoutId is never looked up: it is the root itself, so it holds the same object that
 * getRoot returns.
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

public final class ItemHomeAfsaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView afsaChangePctId;

  @NonNull
  public final TextView afsaContentId;

  @NonNull
  public final TextView afsaDelayTimeId;

  @NonNull
  public final View afsaDivideId;

  /**
   * The same object as rootView, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout afsaRootLayoutId;

  @NonNull
  public final TextView afsaStockCodeId;

  @NonNull
  public final TextView afsaStockNameId;

  @NonNull
  public final TextView afsaTimeId;

  private ItemHomeAfsaBinding(@NonNull ConstraintLayout rootView, @NonNull TextView afsaChangePctId,
      @NonNull TextView afsaContentId, @NonNull TextView afsaDelayTimeId,
      @NonNull View afsaDivideId, @NonNull ConstraintLayout afsaRootLayoutId,
      @NonNull TextView afsaStockCodeId, @NonNull TextView afsaStockNameId,
      @NonNull TextView afsaTimeId) {
    this.rootView = rootView;
    this.afsaChangePctId = afsaChangePctId;
    this.afsaContentId = afsaContentId;
    this.afsaDelayTimeId = afsaDelayTimeId;
    this.afsaDivideId = afsaDivideId;
    this.afsaRootLayoutId = afsaRootLayoutId;
    this.afsaStockCodeId = afsaStockCodeId;
    this.afsaStockNameId = afsaStockNameId;
    this.afsaTimeId = afsaTimeId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeAfsaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no LayoutParams come from the root's layout_ attributes until a caller
    // adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeAfsaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the item root; a true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.item_home_afsa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeAfsaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.afsa_change_pct_id;
      TextView afsaChangePctId = ViewBindings.findChildViewById(rootView, id);
      if (afsaChangePctId == null) {
        break missingId;
      }

      id = R.id.afsa_content_id;
      TextView afsaContentId = ViewBindings.findChildViewById(rootView, id);
      if (afsaContentId == null) {
        break missingId;
      }

      id = R.id.afsa_delay_time_id;
      TextView afsaDelayTimeId = ViewBindings.findChildViewById(rootView, id);
      if (afsaDelayTimeId == null) {
        break missingId;
      }

      id = R.id.afsa_divide_id;
      // Typed as plain View, so any kind of widget with afsa_divide_id is accepted.
      View afsaDivideId = ViewBindings.findChildViewById(rootView, id);
      if (afsaDivideId == null) {
        break missingId;
      }

      // A cast, not a lookup. It runs only after the first four lookups succeed, so a root of the
      // wrong type fails here with ClassCastException instead of the missing-view error.
      ConstraintLayout afsaRootLayoutId = (ConstraintLayout) rootView;

      id = R.id.afsa_stock_code_id;
      TextView afsaStockCodeId = ViewBindings.findChildViewById(rootView, id);
      if (afsaStockCodeId == null) {
        break missingId;
      }

      id = R.id.afsa_stock_name_id;
      TextView afsaStockNameId = ViewBindings.findChildViewById(rootView, id);
      if (afsaStockNameId == null) {
        break missingId;
      }

      id = R.id.afsa_time_id;
      TextView afsaTimeId = ViewBindings.findChildViewById(rootView, id);
      if (afsaTimeId == null) {
        break missingId;
      }

      // rootView is passed twice: once as the root and once as afsaRootLayoutId, as the same
      // object.
      return new ItemHomeAfsaBinding((ConstraintLayout) rootView, afsaChangePctId, afsaContentId,
          afsaDelayTimeId, afsaDivideId, afsaRootLayoutId, afsaStockCodeId, afsaStockNameId,
          afsaTimeId);
    }
    // id holds the last id assigned before the break, so the message names the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
