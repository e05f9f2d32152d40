/*
 * Binds the item_ai_strategy_list_left layout, whose root is a ConstraintLayout, to a check box
 * and three text views found by id. The root itself also serves as the title layout. bind looks up
 * the four children in order and either builds the binding through the private constructor or
 * throws a NullPointerException naming the first missing id. inflate creates the tree and then
 * calls bind.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class ItemAiStrategyListLeftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox aiStrategyAddOptionalId;

  @NonNull
  public final TextView aiStrategyStockCodeId;

  @NonNull
  public final TextView aiStrategyStockNameId;

  /**
   * Refers to the same object as rootView, because bind takes it from the root instead of from a
   * child lookup.
   */
  @NonNull
  public final ConstraintLayout aiStrategyTitleLayoutId;

  @NonNull
  public final TextView aiStrategyTypeId;

  private ItemAiStrategyListLeftBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox aiStrategyAddOptionalId, @NonNull TextView aiStrategyStockCodeId,
      @NonNull TextView aiStrategyStockNameId,
      @NonNull ConstraintLayout aiStrategyTitleLayoutId, @NonNull TextView aiStrategyTypeId) {
    this.rootView = rootView;
    this.aiStrategyAddOptionalId = aiStrategyAddOptionalId;
    this.aiStrategyStockCodeId = aiStrategyStockCodeId;
    this.aiStrategyStockNameId = aiStrategyStockNameId;
    this.aiStrategyTitleLayoutId = aiStrategyTitleLayoutId;
    this.aiStrategyTypeId = aiStrategyTypeId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiStrategyListLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiStrategyListLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the layout root. Attaching happens
    // through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ai_strategy_list_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiStrategyListLeftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ai_strategy_add_optional_id;
      CheckBox aiStrategyAddOptionalId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyAddOptionalId == null) {
        break missingId;
      }

      id = R.id.ai_strategy_stock_code_id;
      TextView aiStrategyStockCodeId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyStockCodeId == null) {
        break missingId;
      }

      id = R.id.ai_strategy_stock_name_id;
      TextView aiStrategyStockNameId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyStockNameId == null) {
        break missingId;
      }

      // The title layout is the root view itself.
      ConstraintLayout aiStrategyTitleLayoutId = (ConstraintLayout) rootView;

      // Runs after the title layout has been cast from the root, so a root of another type throws
      // ClassCastException before this last lookup and never reaches the missing-view error.
      id = R.id.ai_strategy_type_id;
      TextView aiStrategyTypeId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyTypeId == null) {
        break missingId;
      }

      // The first and fifth arguments are the same ConstraintLayout, so getRoot and
      // aiStrategyTitleLayoutId return one view.
      return new ItemAiStrategyListLeftBinding((ConstraintLayout) rootView, aiStrategyAddOptionalId,
          aiStrategyStockCodeId, aiStrategyStockNameId, aiStrategyTitleLayoutId, aiStrategyTypeId);
    }
    // Only the check box or one of the three text views can be reported here, since the title
    // layout needs no lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
